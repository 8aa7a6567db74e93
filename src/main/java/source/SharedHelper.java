/*
 * The role is fixed by type at construction; the two constructors differ only in argument order.
 */
package source;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import text.SubtitleParser;

/**
 * Serves several roles selected by type, as PlayerFactory does: a WebVTT parser (6) and the holder
 * of a native library found in an APK (4).
 */
public final class SharedHelper implements SubtitleParser {

	public SharedHelper(int i, byte unused) {
		type = i;
	}

	public SharedHelper(char unused, int i) {
		type = i;
	}

	public final int type;

	/**
	 * Both zipFile and zipEntry start null and are filled after construction with the APK zip and
	 * the entry found in it.
	 */
	public ZipFile zipFile;

	public ZipEntry zipEntry;

}
