/*
 * Robolectric tests for EmojiInputConnection: the metadata version it writes into EditorInfo
 * extras, and deletions that remove an EmojiSpan's text whole. The tests set the static
 * EmojiManager instance themselves.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.text.Spanned;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import emoji.EmojiManager;
import emoji.EmojiSpan;
import metadata.MetadataList;
import metadata.MetadataRepo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiInputConnectionTest {

	private final EditText editText = new EditText(RuntimeEnvironment.getApplication());

	/**
	 * Resets the static instance so that a loaded manager never leaks into the next test.
	 */
	@After
	public void clearManager() {
		EmojiManager.instance = null;
	}

	/** A root table whose vtable (at 4) has vtableSize bytes; field 0 sits at table + 4 and holds 7. */
	private EditorInfo extrasWith(int vtableSize) {
		// The root offset 12 puts the table at 12, and its soffset 8 puts the vtable at 4. Entry 8
		// gives field 0 an offset of 4, read at 16. A vtableSize of 4 ends the vtable before that
		// entry.
		ByteBuffer buffer = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(0, 12).putShort(4, (short) vtableSize).putShort(6, (short) 8).putShort(8, (short) 4);
		buffer.putInt(12, 8).putInt(16, 7);
		// The caller must set EmojiManager.instance first.
		EmojiManager.instance.load(new MetadataRepo(new MetadataList(buffer)));
		EditorInfo info = new EditorInfo();
		new EmojiInputConnection(editText, editText.onCreateInputConnection(new EditorInfo()), info);
		return info;
	}

	/**
	 * No manager, and then an unloaded one, must both leave extras null without throwing. A loaded
	 * repo writes version 7 and replaceAll false, and a vtable too short for field 0 writes
	 * version 0.
	 */
	@Test
	public void editorExtrasCarryTheMetadataVersion() {
		EditorInfo info = new EditorInfo();
		new EmojiInputConnection(editText, editText.onCreateInputConnection(new EditorInfo()), info);
		EmojiManager.instance = new EmojiManager();
		new EmojiInputConnection(editText, editText.onCreateInputConnection(new EditorInfo()), info);
		assertNull(info.extras);
		info = extrasWith(6);
		assertEquals(7, info.extras.getInt("android.support.text.emoji.emojiCompat_metadataVersion"));
		assertFalse(info.extras.getBoolean("android.support.text.emoji.emojiCompat_replaceAll", true));
		assertEquals(0, extrasWith(4).extras.getInt("android.support.text.emoji.emojiCompat_metadataVersion", -1));
	}

	/**
	 * When requested, the span covers everything after the first character; the cursor sits at the
	 * end, and one unit or one code point before it is deleted.
	 */
	private String deleteOneBefore(String text, boolean withSpan, boolean inCodePoints) {
		editText.setText(text);
		if (withSpan) {
			editText.getText().setSpan(new EmojiSpan(), 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		editText.setSelection(text.length());
		EmojiInputConnection connection = new EmojiInputConnection(editText, editText.onCreateInputConnection(new EditorInfo()), null);
		if (inCodePoints) {
			connection.deleteSurroundingTextInCodePoints(1, 0);
		} else {
			connection.deleteSurroundingText(1, 0);
		}
		return editText.getText().toString();
	}

	/**
	 * A span over two surrogate pairs goes in one delete in both modes; without a span only c
	 * goes; a span over a lone low surrogate survives code-point deletion.
	 */
	@Test
	public void deletionRemovesWholeEmoji() {
		assertEquals("a", deleteOneBefore("a\uD83C\uDDEB\uD83C\uDDF7", true, false));
		assertEquals("a", deleteOneBefore("a\uD83C\uDDEB\uD83C\uDDF7", true, true));
		assertEquals("ab", deleteOneBefore("abc", false, false));
		assertEquals("a\uDE00", deleteOneBefore("a\uDE00", true, true));
	}

}
