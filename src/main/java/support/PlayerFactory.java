/*
 * Gathers in one class implementations of many player, media, subtitle, DRM, lifecycle and
 * preference interfaces, with the final type field, set by the constructor, choosing behavior
 * where methods differ. Type 5 changes which ViewModel create builds, type 14 turns on the
 * subtitle MIME mapping shared by createParser, getReplacementBehavior and supportsFormat, and
 * type 27 changes how getSummaryText reads a preference; most other interface methods return fixed
 * values or do nothing. Static helpers find native libraries inside the app's base and split APKs,
 * marshal a list into Bundle bytes, and perform the span-aware deletion used by
 * EmojiInputConnection.
 */
package support;

import core.EventDispatcher;
import core.NativeLoader;

import collect.ReadOnlyIterator;
import collect.ReadOnlyList;
import collect.RegularReadOnlyList;

import upstream.Parser;

import extractor.InputReader;
import extractor.Mp4VttParser;
import extractor.SeekMap;
import extractor.UnseekableSeekMap;

import emoji.EmojiSpan;

import com.google.android.exoplayer2.extractor.wav.BundleMapper;

import work.WorkData;
import work.WorkStatus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManagerViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import media.TrackFormat;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import source.SharedHelper;
import source.SourceInputStream;

import menu.MenuCallback;
import menu.MenuModel;

import playlist.MainPlaylist;
import playlist.MediaPlaylist;
import playlist.PlaylistParser;
import playlist.PlaylistParserFactory;

import seek.Seeker;

import arch.Mapper;
import codec.CodecList;
import ui.Delegate;
import text.SubtitleParser;
import text.SubtitleParserFactory;
import drm.SessionException;
import drm.SessionManager;
import drm.SessionReference;
import drm.UnsupportedException;
import trusted.DisplayMode;
import model.WorkSpecRecord;
import loader.LoaderModel;
import dvb.DvbParser;
import constraints.PgsParser;
import tx3g.Tx3gParser;
import ssa.SsaParser;
import subrip.SubripParser;
import ttml.TtmlParser;
import strings.Strings;
import playback.PlayerId;
import drmsession.ErrorSession;
import util.Platform;

public final class PlayerFactory 
implements ViewModelProvider.Factory, Mapper, CodecList, Delegate, SubtitleParserFactory, MenuCallback, Parser, 
SessionManager, DisplayMode, PlaylistParserFactory, Seeker {

	public static PlayerFactory instance;

	public static PlayerFactory alternateInstance;

	/**
	 * The Context constructor always gives type 17 and the no-argument one type 8; the int
	 * constructor takes the type as given.
	 */
	public PlayerFactory(Context context) {
		type = 17;
		context.getApplicationContext();
	}
	
	public PlayerFactory(int i) {
		type = i;
	}
	
	public PlayerFactory() 
	{
		type = 8;
		ReadOnlyIterator emptyIterator = ReadOnlyList.EMPTY_ITERATOR;
		RegularReadOnlyList emptyList = RegularReadOnlyList.EMPTY;
	}
	
	/**
	 * Compared against 5, 14 and 27 by the switching methods; any other value takes their default
	 * branch.
	 */
	public final int type;
	
    /**
     * An empty value gives the not-set resource string, else the value (the list's entry) is
     * shown. The preference must be of the cast class, or ClassCastException is thrown.
     */
    public CharSequence getSummaryText(Preference preference)
    {
    	// Type 27 reads an EditTextPreference's text; every other type reads a ListPreference's
    	// selected entry.
    	switch (type) {
    	case 27:
    		 EditTextPreference editTextPreference = (EditTextPreference) preference;
             String text = editTextPreference.getText();
             return TextUtils.isEmpty(text) ? editTextPreference.getContext().getString(2131886207) : text;
    	default:
    		ListPreference listPreference = (ListPreference) preference;
            CharSequence entry = listPreference.getEntry();
            return TextUtils.isEmpty(entry) ? listPreference.getContext().getString(2131886207) : entry;
    	}
    }

/**
 * Null is ignored and an IOException from close is swallowed; unchecked exceptions still
 * propagate.
 */
public static void closeQuietly(Closeable closeable) {

    if (closeable != null) {

        try {

            closeable.close();

        } catch (IOException ignore) {

            // ignore exception

        }

    }

}

    public static String[] listNativeLibraries(	Context context, String libraryName)
	{
      // Matches entries of the form lib/<one path segment>/<libraryName> and captures that
      // segment; e.g. with libraryName libfoo.so, lib/arm64-v8a/libfoo.so yields arm64-v8a, while
      // lib/x/y/libfoo.so does not match.
      Pattern pattern = Pattern.compile("lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + libraryName);
      // A set, so an ABI found in several APKs is listed once; the array's order follows the set's
      // iteration, not the APK order.
      HashSet abis = new HashSet();
	  String[] result;

      for (String apk:getApkPaths(context))
      {
    	  ZipFile zipFile;
          try
          {
          	// An APK that cannot be opened is skipped instead of failing the whole scan.
          	zipFile = new ZipFile(new File(apk), ZipFile.OPEN_READ);
          }
          catch (IOException ignored)
          {
            
            continue;
          }
          for (Enumeration enumeration = zipFile.entries(); enumeration.hasMoreElements();)
          {
            Matcher matcher = pattern.matcher(((ZipEntry)enumeration.nextElement()).getName());
            if (matcher.matches()) {
              abis.add(matcher.group(1));
            }
          }
          closeQuietly(zipFile);
      }
      	
		// An empty array results when no APK holds the library.
		result = new String[abis.size()];	
	    return (String[])abis.toArray(result);
	}

	@Override
	public Object apply(Object input) {
		// Only the first record is converted; a null or empty list gives null.
		List list = (List) input;
		WorkStatus status;
		if (list != null && list.size() > 0) {
			WorkSpecRecord record = (WorkSpecRecord) list.get(0);
			List progressList = record.progress;
			// A record with no progress entries gets WorkData.EMPTY rather than null.
			WorkData progress = progressList != null && !progressList.isEmpty() ? (WorkData) record.progress.get(0) : WorkData.EMPTY;
			// The stored id must be a valid UUID string, or fromString throws
			// IllegalArgumentException.
			UUID id = UUID.fromString(record.id);
			int state = record.state;
			WorkData output = record.output;
			ArrayList tags = record.tags;
			int attemptCount = record.attemptCount;
			status = new WorkStatus();
			status.id = id;
			status.state = state;
			status.outputData = output;
			// Tags are copied into a new set, so later changes to the record's list do not reach
			// the status.
			status.tags = new HashSet<>(tags);
			status.progress = progress;
			status.attemptCount = attemptCount;
		} else {
			status = null;
		}
		return status;
	}
  
	@Override
	public boolean onMenuOpened(MenuModel menu) {

		// Never consumes the menu opening.
		return false;
	}

	@Override
	public void prepare() {}

  @Override
  public void release() {}

  @Override
  public boolean secureDecodersExplicit() {
      
      // Reports false whatever the codec.
      return false;
  }

@Override
public void startSeek(long timeUs) {}

@Override
public ViewModel create(Class modelClass) {
	
	// modelClass is ignored: type 5 yields FragmentManagerViewModel(true), and every other type yields a LoaderModel.
	switch(type) {
	case 5:
    	return new FragmentManagerViewModel(true);
    default:
    	return new LoaderModel();
    }
}

@Override
public ViewModel create(Class modelClass, CreationExtras extras) 
{
	// Extras are ignored, and both branches give the same result as create(modelClass).
	switch(type) {
	case 5:
    	return create(modelClass);
    default:
    	return create(modelClass);
    }
}

@Override
public Parser createPlaylistParser(MainPlaylist playlist, MediaPlaylist previousPlaylist) {

    // Each call builds a new parser over the given main playlist and the previous media playlist.
    return new PlaylistParser(playlist, previousPlaylist);

  }

  @Override
  public Bundle toBundle()
  {
    Bundle bundle = new Bundle();
    // The bundle only ever carries display mode id 0.
    bundle.putInt("androidx.browser.trusted.displaymode.KEY_ID", 0);
    return bundle;
  }

@Override
public SeekMap createSeekMap() 
{
	// Every extraction gets a seek map that cannot seek, built with the value Long.MIN_VALUE + 1.
	return new UnseekableSeekMap(-9223372036854775807L);
}

@Override
public void attachPlayer(Looper looper, PlayerId playerId) {}

@Override
public SessionReference reserveSession(EventDispatcher dispatcher, TrackFormat format) {
    // No reservation is made; every format gets the shared empty reference.
    return SessionReference.EMPTY;
}

@Override
public ErrorSession acquireSession(EventDispatcher dispatcher, TrackFormat format) {
    // A format without DRM data needs no session, so null is returned.
    if (format.drmData == null) {
        return null;
    }
    // Any format with DRM data gets a session already in error, wrapping an UnsupportedException
    // with code 6001, so no working session is ever opened.
    return new ErrorSession(new SessionException(new UnsupportedException(), 6001));
}

@Override
public int getDrmType(TrackFormat format) {
    // 1 for any format carrying DRM data and 0 otherwise, the same test acquireSession uses.
    return format.drmData != null ? 1 : 0;
}

@Override
public Parser createPlaylistParser() {
    
	// Starts from the empty main playlist with no previous media playlist.
	return new PlaylistParser(MainPlaylist.EMPTY, null);

}

@Override
public boolean isFeatureSupported(String feature, String mime, MediaCodecInfo.CodecCapabilities capabilities) {
    // True only for the secure-playback feature on video/avc; the capabilities are not consulted
    // and every other pair gives false.
    return "secure-playback".equals(feature) && "video/avc".equals(mime);
}

@Override
public int getCodecCount() {

    // Both codec queries go straight to the platform MediaCodecList, so counts and indices follow
    // its ordering.
    return MediaCodecList.getCodecCount();
}

@Override
public boolean isFeatureRequired(String name, MediaCodecInfo.CodecCapabilities capabilities) {
    // No feature is ever treated as required.
    return false;
}

@Override
public void onMenuClosed(MenuModel menu, boolean closing) {}

@Override
public Object parse(Uri uri, SourceInputStream inputStream) throws IOException {
 // Only the first line of the stream is read; an empty stream passes null to Platform.parseValue.
 BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
 return Platform.parseValue(reader.readLine());
}

@Override
public MediaCodecInfo getCodecInfoAt(int index) {
  return MediaCodecList.getCodecInfoAt(index);
}

  @Override
  public long read(InputReader input) {
    // Always -1, and no input is read.
    return -1L;
  }

  @Override
  public SubtitleParser createParser(TrackFormat format) {
      // Only type 14 creates parsers; any other type throws IllegalStateException for every
      // format.
      switch (type) {
      case 14:
          String mimeType = format.mimeType;
          if (mimeType != null) {
              List initData = format.initData;
              // Each supported MIME type maps to its own parser, with initData passed only to the
              // DVB, TX3G and SSA parsers. The accepted set is the same eight types supportsFormat
              // checks, so a format it accepts never reaches the throw below.
              switch (mimeType) {
              case "application/dvbsubs":
                  return new DvbParser(initData);
              case "application/pgs":
                  return new PgsParser(8);
              case "application/x-mp4-vtt":
                  return new Mp4VttParser(1);
              case "text/vtt":
                  return new SharedHelper(6, (byte) 0);
              case "application/x-quicktime-tx3g":
                  return new Tx3gParser(initData);
              case "text/x-ssa":
                  return new SsaParser(initData);
              case "application/x-subrip":
                  return new SubripParser();
              case "application/ttml+xml":
                  return new TtmlParser();
              default:
                  break;
              }
          }
          // Reached for a null MIME type or one not listed above.
          throw new IllegalArgumentException(Strings.concat("Unsupported MIME type: ", mimeType));
      default:
          throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
      }
  }

  @Override
  public int getReplacementBehavior(TrackFormat format) {
      // Type 14 returns 2 for DVB, PGS, MP4 VTT and TX3G, 1 for VTT, SSA, SubRip and TTML, and
      // throws for anything else; every other type returns 1 without reading the format.
      switch (type) {
      case 14:
          String mimeType = format.mimeType;
          if (mimeType != null) {
              switch (mimeType) {
              case "application/dvbsubs":
              case "application/pgs":
              case "application/x-mp4-vtt":
              case "application/x-quicktime-tx3g":
                  return 2;
              case "text/vtt":
              case "text/x-ssa":
              case "application/x-subrip":
              case "application/ttml+xml":
                  return 1;
              default:
                  break;
              }
          }
          throw new IllegalArgumentException(Strings.concat("Unsupported MIME type: ", mimeType));
      default:
          return 1;
      }
  }

  @Override
  public boolean supportsFormat(TrackFormat format) {
      switch (type) {
      case 14:
          String mimeType = format.mimeType;
          // Objects.equals makes a null MIME type unsupported instead of throwing; e.g. text/vtt
          // gives true and null gives false.
          return Objects.equals(mimeType, "text/x-ssa") || Objects.equals(mimeType, "text/vtt")
                  || Objects.equals(mimeType, "application/x-mp4-vtt") || Objects.equals(mimeType, "application/x-subrip")
                  || Objects.equals(mimeType, "application/x-quicktime-tx3g") || Objects.equals(mimeType, "application/pgs")
                  || Objects.equals(mimeType, "application/dvbsubs") || Objects.equals(mimeType, "application/ttml+xml");
      default:
          // Types other than 14 support no format.
          return false;
      }
  }

  public static byte[] marshallBundle(long remaining, ReadOnlyList buffer)

{
  // Each item is converted by the BundleMapper before it is stored.
  BundleMapper function = new BundleMapper(21);
  ArrayList list = new ArrayList(buffer.size());
  for (Iterator iterator = buffer.iterator(); iterator.hasNext();) {
    list.add(function.apply(iterator.next()));
  }
  Bundle bundle = new Bundle();
  // The converted list goes under key c and the remaining count under d.
  bundle.putParcelableArrayList("c", list);
  bundle.putLong("d", remaining);
  Parcel parcel = Parcel.obtain();
  parcel.writeBundle(bundle);
  // The bytes are taken before the parcel is recycled, since a recycled parcel goes back to the
  // pool and must not be used again.
  byte[] b = parcel.marshall();
  parcel.recycle();
  return b;
}

  public static SharedHelper findNativeLibrary(Context context, String[] abis, String libraryName, NativeLoader loader)
  {
    // APKs are searched base first, then splits, and the first APK holding the library wins.
    String[] apkPaths = getApkPaths(context);
    for (String apkPath : apkPaths)
    {
      // opening the APK is tried up to five times
      ZipFile zipFile = null;
      int attempt = 0;
      // A failed open is retried up to five times; if all fail, zipFile stays null and the APK is
      // skipped.
      while (attempt < 5)
      {
        attempt++;
        try
        {
          zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
          break;
        }
        catch (IOException ignored) {}
      }
      if (zipFile != null)
      {
        // the lookup over all ABIs is repeated five times
        for (int pass = 0; pass < 5; pass++)
        {
          // ABIs are tried in the caller's order, so earlier entries take priority; e.g. with
          // arm64-v8a before armeabi-v7a, an APK holding both returns the arm64-v8a entry.
          for (String abi : abis)
          {
            String entryPath = "lib" + File.separatorChar + abi + File.separatorChar + libraryName;
            // A null loader throws NullPointerException, but only once an APK has opened and abis
            // is non-empty.
            Objects.requireNonNull(loader);
            NativeLoader.log("Looking for %s in APK %s...", new Object[] {
                    entryPath,
                    apkPath });
            ZipEntry entry = zipFile.getEntry(entryPath);
            if (entry != null)
            {
              // The returned holder keeps the ZipFile open, so whoever receives it must close it.
              SharedHelper holder = new SharedHelper('\0', 4);
              holder.zipFile = zipFile;
              holder.zipEntry = entry;
              return holder;
            }
          }
        }
        try
        {
          // Only an APK without a match is closed here.
          zipFile.close();
        }
        catch (IOException ignored) {}
      }
    }
    // Null when no APK holds the library under any given ABI.
    return null;
  }

public static String[] getApkPaths(Context context)
  {
    ApplicationInfo info = context.getApplicationInfo();
    // Without splits the result is just the base APK; e.g. two split dirs give a three-element
    // array with the base first.
    if ((info.splitSourceDirs == null) || (info.splitSourceDirs.length == 0)) {
      return new String[] { info.sourceDir };
    }
    String[] paths = new String[info.splitSourceDirs.length + 1];
    paths[0] = info.sourceDir;
    System.arraycopy(info.splitSourceDirs, 0, paths, 1, info.splitSourceDirs.length);
    return paths;
  }

  /**
   * Deletes around a collapsed caret only when the range touches an EmojiSpan, widening it to
   * cover each such span whole. Returns false with the text unchanged when the editable is null, a
   * length is negative, the selection is not a single caret, a code-point walk meets a broken
   * surrogate pair, or no span is found, so the caller can fall back to the default deletion.
   */
  public static boolean deleteSpannedText(EmojiInputConnection connection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints)
  {
    boolean deleted = false;
    if (editable != null && beforeLength >= 0 && afterLength >= 0) {
      int start = Selection.getSelectionStart(editable);
      int end = Selection.getSelectionEnd(editable);
      if (start != -1 && end != -1 && start == end) {
        int rangeEnd;
        if (inCodePoints) {
          // step back by code points; a broken surrogate pair gives -1
          int remaining = Math.max(beforeLength, 0);
          int textLength = editable.length();
          if (start >= 0 && textLength >= start && remaining >= 0) {
            boolean waitingForHigh = false;
            while (remaining != 0) {
              start--;
              if (start < 0) {
                // Asking for more than exists stops at 0, unless the walk ended inside a pair.
                start = waitingForHigh ? -1 : 0;
                break;
              }
              char c = editable.charAt(start);
              if (waitingForHigh) {
                if (!Character.isHighSurrogate(c)) {
                  start = -1;
                  break;
                }
                remaining--;
                waitingForHigh = false;
              } else if (!Character.isSurrogate(c)) {
                remaining--;
              } else if (Character.isHighSurrogate(c)) {
                start = -1;
                break;
              } else {
                waitingForHigh = true;
              }
            }
          } else {
            start = -1;
          }
          // step forward by code points; a broken surrogate pair gives -1
          remaining = Math.max(afterLength, 0);
          textLength = editable.length();
          if (end >= 0 && textLength >= end && remaining >= 0) {
            boolean waitingForLow = false;
            // Mirrors the backward walk: a high surrogate advances and waits for its low half, and
            // running past the end clamps to the text length unless a pair is left open.
            while (true) {
              if (remaining == 0) {
                rangeEnd = end;
                break;
              }
              if (end >= textLength) {
                rangeEnd = waitingForLow ? -1 : textLength;
                break;
              }
              char c = editable.charAt(end);
              if (waitingForLow) {
                if (!Character.isLowSurrogate(c)) {
                  rangeEnd = -1;
                  break;
                }
                remaining--;
                end++;
                waitingForLow = false;
              } else if (!Character.isSurrogate(c)) {
                remaining--;
                end++;
              } else if (Character.isLowSurrogate(c)) {
                rangeEnd = -1;
                break;
              } else {
                end++;
                waitingForLow = true;
              }
            }
          } else {
            rangeEnd = -1;
          }
          // Either walk failing means the text around the caret is malformed, so nothing is
          // deleted.
          if (start == -1 || rangeEnd == -1) {
            return deleted;
          }
        } else {
          // UTF-16 mode just clamps to the text; e.g. caret 5 with beforeLength 10 gives start 0.
          start = Math.max(start - beforeLength, 0);
          rangeEnd = Math.min(end + afterLength, editable.length());
        }
        // Without an EmojiSpan in the range, nothing is deleted and false is returned.
        EmojiSpan[] spans = editable.getSpans(start, rangeEnd, EmojiSpan.class);
        if (spans != null && spans.length > 0) {
          for (EmojiSpan span : spans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            // The range grows to cover each span completely; e.g. a span over 4..6 with the caret
            // at 6 and beforeLength 1 turns 5..6 into 4..6, so the emoji is never cut in half.
            start = Math.min(spanStart, start);
            rangeEnd = Math.max(spanEnd, rangeEnd);
          }
          // Bounds are clamped to the text before deleting.
          int from = Math.max(start, 0);
          int to = Math.min(rangeEnd, editable.length());
          // The deletion is wrapped in a batch edit so the input method sees one change.
          connection.beginBatchEdit();
          editable.delete(from, to);
          connection.endBatchEdit();
          deleted = true;
        }
      }
    }
    return deleted;
  }

}
