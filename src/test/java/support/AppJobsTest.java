/*
 * Robolectric tests for the jobs PlayerFactory does by type: preference summaries, work-record
 * conversion, view-model creation, display-mode bundles, native library lookup in APKs and quiet
 * closing. The number passed to PlayerFactory picks the role under test.
 */
package support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Parcel;

import androidx.fragment.app.FragmentManagerViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import collect.RegularReadOnlyList;
import core.NativeLoader;
import loader.LoaderModel;
import model.WorkSpecRecord;
import source.SharedHelper;
import work.WorkData;
import work.WorkStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

	/**
	 * A new directory for each test holds the fake APK files and is deleted afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * With no text or value chosen, both summary types fall back to Not set.
	 */
	@Test
	public void preferenceSummaryIsNotSet() {
		assertEquals("Not set", new PlayerFactory(27).getSummaryText(new EditTextPreference(context)));
		assertEquals("Not set", new PlayerFactory(3).getSummaryText(new ListPreference(context)));
	}

	/**
	 * Type 27 shows the EditText text itself; type 3 shows the entry whose index matches the
	 * value, so value 1 shows High.
	 */
	@Test
	public void preferenceSummaryShowsTheValue() {
		EditTextPreference text = new EditTextPreference(context);
		text.setText("Alice");
		assertEquals("Alice", new PlayerFactory(27).getSummaryText(text));
		ListPreference list = new ListPreference(context);
		list.setEntries(new CharSequence[] {"Low", "High"});
		list.setEntryValues(new CharSequence[] {"0", "1"});
		list.setValue("1");
		assertEquals("High", new PlayerFactory(3).getSummaryText(list));
	}

	/**
	 * The first record becomes a WorkStatus: the id string is parsed as a UUID, the tags are
	 * copied into a set, the output is kept by identity, and progress comes from the first
	 * progress entry, or is WorkData.EMPTY when that list is null. An empty or null list gives
	 * null, and an id that is not a UUID throws IllegalArgumentException.
	 */
	@Test
	public void workStatusComesFromFirstRecord() {
		WorkSpecRecord record = new WorkSpecRecord();
		record.id = "123e4567-e89b-12d3-a456-426614174000";
		record.state = 2;
		record.output = new WorkData();
		record.tags = new ArrayList(Arrays.asList("sync"));
		record.attemptCount = 3;
		WorkStatus status = (WorkStatus) new PlayerFactory().apply(Collections.singletonList(record));
		assertEquals(record.id, status.id.toString());
		assertEquals(2, status.state);
		assertSame(record.output, status.outputData);
		assertEquals(new HashSet(Arrays.asList("sync")), status.tags);
		assertEquals(3, status.attemptCount);
		assertSame(WorkData.EMPTY, status.progress);
		WorkData progress = new WorkData();
		record.progress = Arrays.asList(progress);
		assertSame(progress, ((WorkStatus) new PlayerFactory().apply(Arrays.asList(record))).progress);
		assertNull(new PlayerFactory().apply(Collections.emptyList()));
		assertNull(new PlayerFactory().apply(null));
		record.id = "not-a-uuid";
		assertThrows(IllegalArgumentException.class, () -> new PlayerFactory().apply(Arrays.asList(record)));
	}

	/**
	 * Type 5 makes a FragmentManagerViewModel and type 8 makes a LoaderModel.
	 */
	@Test
	public void viewModelFactoryChoosesByType() {
		assertTrue(new ViewModelProvider(new ViewModelStore(), new PlayerFactory(5)).get(FragmentManagerViewModel.class) instanceof FragmentManagerViewModel);
		assertTrue(new ViewModelProvider(new ViewModelStore(), new PlayerFactory(8)).get(LoaderModel.class) instanceof LoaderModel);
	}

	/**
	 * A mode's bundle carries KEY_ID 0. marshallBundle writes a bundle whose c key holds one
	 * bundle per mode and whose d key holds the long argument, here 7.
	 */
	@Test
	public void displayModesAreMarshalledAsBundles() {
		assertEquals(0, new PlayerFactory(0).toBundle().getInt("androidx.browser.trusted.displaymode.KEY_ID", -1));
		byte[] bytes = PlayerFactory.marshallBundle(7, new RegularReadOnlyList(new Object[] { new PlayerFactory(0), new PlayerFactory(1) }));
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(bytes, 0, bytes.length);
		// Rewinds the parcel so that readBundle starts at the first byte.
		parcel.setDataPosition(0);
		Bundle bundle = parcel.readBundle(getClass().getClassLoader());
		parcel.recycle();
		ArrayList<Bundle> modes = bundle.getParcelableArrayList("c");
		assertEquals(2, modes.size());
		assertEquals(0, modes.get(1).getInt("androidx.browser.trusted.displaymode.KEY_ID", -1));
		assertEquals(7, bundle.getLong("d"));
	}

	/**
	 * Writes a zip whose entries have the given names and no content, then returns its path.
	 */
	private String apk(String name, String... entries) throws IOException {
		File file = folder.newFile(name);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			for (String entry : entries) {
				zip.putNextEntry(new ZipEntry(entry));
				zip.closeEntry();
			}
		}
		return file.getPath();
	}

	/**
	 * Paths list the base APK first and then its splits. listNativeLibraries reports each ABI
	 * folder that holds the name, in any order. findNativeLibrary tries the ABIs in the given
	 * order, and the first log shows its search starting in the base APK. It returns the split zip
	 * with its entry, or null for an ABI that no APK has.
	 */
	@Test
	public void nativeLibrariesAreFoundInApks() throws IOException {
		ApplicationInfo info = context.getApplicationInfo();
		info.sourceDir = apk("base.apk", "lib/x86/libfoo.so", "classes.dex");
		info.splitSourceDirs = new String[] { apk("split.apk", "lib/arm64-v8a/libfoo.so", "lib/arm64-v8a/libbar.so") };
		assertArrayEquals(new String[] { info.sourceDir, info.splitSourceDirs[0] }, PlayerFactory.getApkPaths(context));
		assertEquals(new HashSet(Arrays.asList("x86", "arm64-v8a")), new HashSet(Arrays.asList(PlayerFactory.listNativeLibraries(context, "libfoo.so"))));
		SharedHelper found = PlayerFactory.findNativeLibrary(context, new String[] { "arm64-v8a", "x86" }, "libbar.so", new NativeLoader());
		assertEquals(info.splitSourceDirs[0], found.zipFile.getName());
		assertEquals("lib/arm64-v8a/libbar.so", found.zipEntry.getName());
		// The returned zip is still open, so the test closes it.
		found.zipFile.close();
		assertEquals("Looking for lib/arm64-v8a/libbar.so in APK " + info.sourceDir + "...", ShadowLog.getLogsForTag("NativeLoader").get(0).msg);
		assertNull(PlayerFactory.findNativeLibrary(context, new String[] { "mips" }, "libfoo.so", new NativeLoader()));
	}

	/**
	 * closeQuietly closes once, ignores null and swallows the IOException, which leaves exactly
	 * one counted close.
	 */
	@Test
	public void closeQuietlySwallowsIOException() {
		int[] closed = new int[1];
		PlayerFactory.closeQuietly(() -> closed[0]++);
		PlayerFactory.closeQuietly(null);
		PlayerFactory.closeQuietly(() -> {
			throw new IOException("closing failed");
		});
		assertEquals(1, closed[0]);
	}

}
