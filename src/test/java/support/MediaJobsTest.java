/*
 * Robolectric tests that drive one PlayerFactory through several roles: picking subtitle parsers
 * by MIME type, refusing DRM, listing codecs, seeking, parsing HLS playlists and parsing date-time
 * text. Each test builds its own factory, so no state is shared between tests. The two helpers
 * build the inputs: format makes a TrackFormat from a MIME type, and stream turns text into a
 * SourceInputStream.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import drm.SessionReference;
import drm.UnsupportedException;
import drmsession.ErrorSession;
import extractor.UnseekableSeekMap;
import media.TrackFormat;
import playlist.MainPlaylist;
import playlist.MediaPlaylist;
import source.SharedHelper;
import source.SourceInputStream;
import upstream.Parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

	/**
	 * Always gives one byte of init data and a null third argument, which the DRM test treats as
	 * clear (unprotected) content.
	 */
	private static TrackFormat format(String mimeType) {
		return new TrackFormat(mimeType, Arrays.asList(new byte[] { 1 }), null);
	}

	/**
	 * Text is encoded as UTF-8 before the parsers read it as bytes.
	 */
	private static SourceInputStream stream(String text) {
		return new SourceInputStream(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void subtitleParserFactoryServesEightFormats() {
		PlayerFactory factory = new PlayerFactory(14);
		String[] mimeTypes = { "application/dvbsubs", "application/pgs", "application/x-mp4-vtt", "application/x-quicktime-tx3g",
				"text/vtt", "text/x-ssa", "application/x-subrip", "application/ttml+xml" };
		Class[] parsers = { dvb.DvbParser.class, constraints.PgsParser.class, extractor.Mp4VttParser.class, tx3g.Tx3gParser.class,
				SharedHelper.class, ssa.SsaParser.class, subrip.SubripParser.class, ttml.TtmlParser.class };
		// mimeTypes and parsers are matched by index, so both arrays must keep the same order.
		for (int i = 0; i < mimeTypes.length; i++) {
			assertSame(parsers[i], factory.createParser(format(mimeTypes[i])).getClass());
			// The four binary and MP4-boxed formats at indices 0 to 3 expect replacement behaviour
			// 2, and the four text formats expect 1.
			assertEquals(i < 4 ? 2 : 1, factory.getReplacementBehavior(format(mimeTypes[i])));
			assertTrue(factory.supportsFormat(format(mimeTypes[i])));
		}
		TrackFormat ssa = format("text/x-ssa");
		// assertSame checks that the SSA parser keeps the caller's initData list itself, not an
		// equal copy.
		assertSame(ssa.initData, ((ssa.SsaParser) factory.createParser(ssa)).initializationData);
		assertEquals(6, ((SharedHelper) factory.createParser(format("text/vtt"))).type);
		// A null MIME type is reported as unsupported by supportsFormat, but
		// getReplacementBehavior throws on it instead.
		assertFalse(factory.supportsFormat(format(null)));
		assertEquals("Unsupported MIME type: text/plain",
				assertThrows(IllegalArgumentException.class, () -> factory.createParser(format("text/plain"))).getMessage());
		assertThrows(IllegalArgumentException.class, () -> factory.getReplacementBehavior(format(null)));
		// The same MIME type behaves differently with constructor argument 3: createParser throws
		// IllegalStateException and supportsFormat reports false.
		PlayerFactory other = new PlayerFactory(3);
		assertThrows(IllegalStateException.class, () -> other.createParser(format("text/vtt")));
		assertFalse(other.supportsFormat(format("text/vtt")));
	}

	@Test
	public void drmIsUnsupported() {
		PlayerFactory manager = new PlayerFactory(0);
		TrackFormat clear = format("video/avc");
		TrackFormat protectedFormat = new TrackFormat("video/avc", null, new Object());
		// Clear content gets no session and DRM type 0, while content with a non-null third
		// argument gets an ErrorSession with code 6001 and type 1.
		assertNull(manager.acquireSession(null, clear));
		assertEquals(0, manager.getDrmType(clear));
		ErrorSession session = manager.acquireSession(null, protectedFormat);
		assertEquals(6001, session.error.errorCode);
		assertTrue(session.error.getCause() instanceof UnsupportedException);
		assertEquals(1, manager.getDrmType(protectedFormat));
		assertSame(SessionReference.EMPTY, manager.reserveSession(null, protectedFormat));
	}

	@Test
	public void codecListReadsMediaCodecList() {
		MediaFormat aac = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
		// Registers exactly one AAC decoder with the shadow codec list, so the factory should
		// report a count of 1.
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.aac.decoder")
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).build()).build());
		PlayerFactory codecs = new PlayerFactory(0);
		assertEquals(1, codecs.getCodecCount());
		MediaCodecInfo info = codecs.getCodecInfoAt(0);
		assertEquals("test.aac.decoder", info.getName());
		// Only secure-playback for video/avc is reported as supported; the same feature for HEVC
		// and tunneled-playback for AVC are both false.
		assertTrue(codecs.isFeatureSupported("secure-playback", "video/avc", null));
		assertFalse(codecs.isFeatureSupported("secure-playback", "video/hevc", null));
		assertFalse(codecs.isFeatureSupported("tunneled-playback", "video/avc", null));
		assertFalse(codecs.isFeatureRequired("secure-playback", null));
		assertFalse(codecs.secureDecodersExplicit());
	}

	@Test
	public void seekerNeverSeeks() {
		PlayerFactory seeker = new PlayerFactory(0);
		assertEquals(-1L, seeker.read(null));
		// The seek map reports a duration of Long.MIN_VALUE + 1.
		assertEquals(-9223372036854775807L, ((UnseekableSeekMap) seeker.createSeekMap()).durationUs);
	}

	@Test
	public void playlistParserReadsHls() throws IOException {
		PlayerFactory factory = new PlayerFactory(0);
		Parser parser = factory.createPlaylistParser();
		// The blank line between the two variants is skipped, and the variant URIs keep their
		// input order.
		MainPlaylist main = (MainPlaylist) parser.parse(null,
				stream("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nlow.m3u8\n\n#EXT-X-STREAM-INF:BANDWIDTH=2000000\nhigh.m3u8\n"));
		assertEquals(Arrays.asList("low.m3u8", "high.m3u8"), main.variants);
		// The media-playlist parser is built from the parsed main playlist.
		MediaPlaylist media = (MediaPlaylist) factory.createPlaylistParser(main, null).parse(null,
				stream("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nsegment0.ts\n#EXTINF:10,\nsegment1.ts\n#EXT-X-ENDLIST\n"));
		assertEquals(Arrays.asList("segment0.ts", "segment1.ts"), media.segments);
		// Text without the #EXTM3U header is rejected with an IOException.
		assertThrows(IOException.class, () -> parser.parse(null, stream("segment0.ts\n")));
	}

	@Test
	public void timeParserReadsXsDateTime() throws IOException {
		PlayerFactory parser = new PlayerFactory(0);
		// Only the first line is parsed, so the text after the newline does not change the result.
		assertEquals(1797414942000L, parser.parse(null, stream("2026-12-16T09:55:42Z\nignored")));
		// The +01:00 offset moves 10:55:42 back to 09:55:42 UTC, the same instant as above, and
		// the .25 fraction adds 250 ms.
		assertEquals(1797414942250L, parser.parse(null, stream("2026-12-16T10:55:42.25+01:00")));
		assertThrows(RuntimeException.class, () -> parser.parse(null, stream("not a date")));
	}

}
