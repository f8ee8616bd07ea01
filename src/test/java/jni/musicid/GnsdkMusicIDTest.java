/*
 * Tests the native music-ID query calls against a fixed data set. Each test gets a fresh query,
 * and its handle bytes are saved into q before any lookup, because lookups overwrite response with
 * result lines. The callback records every status.
 */
package jni.musicid;

import static jni.musicid.GnsdkMusicID.*;
import static org.junit.Assert.*;

import java.util.*;
import jni.manager.*;
import org.junit.*;

public class GnsdkMusicIDTest {
	static {
		System.loadLibrary("gnsdk_musicid");
	}
	/**
	 * Expected album line. Its offset field matches the TOC built in tocFindsAlbum, and
	 * albumLineFindsItsTracks feeds it back as input.
	 */
	static final String ALBUM = "album|Lanterns|Harbour|||150 18000 41000|\n";
	final List<Integer> statuses = new ArrayList<>();
	final GnsdkHandle response = new GnsdkHandle();
	byte[] q;

	@Before
	public void create() {
		gnsdk_musicid_query_create(null, (data, handle, status, percent, sent, got) -> statuses.add(status), null, response);
		q = response.getHandle();
	}

	@After
	public void release() {
		gnsdk_musicid_query_release(q);
		// The last status must be 999 after release, even in tests that never run a lookup.
		assertEquals(999, (int) statuses.get(statuses.size() - 1));
	}

	/**
	 * Fails on any nonzero code, then returns the result text the lookup wrote into response.
	 */
	String found(int code) {
		assertEquals(0, code);
		return new String(response.getHandle());
	}

	@Test
	public void refusesLicenceAndGivesVersion() {
		assertNotEquals(0, gnsdk_musicid_initialize("key".getBytes()));
		assertEquals("1.0", gnsdk_musicid_get_version());
	}

	@Test
	public void tocFindsAlbum() {
		assertNotEquals(0, gnsdk_musicid_query_find_albums(q, response));
		gnsdk_musicid_query_set_toc_string(q, "150 18000");
		// Appends the third offset, so the TOC becomes 150 18000 41000, which matches ALBUM.
		gnsdk_musicid_query_add_toc_offset(q, 41000);
		assertEquals(ALBUM, found(gnsdk_musicid_query_find_albums(q, response)));
		// Only the successful lookup reports statuses, 10 then 100. The failed lookup adds none.
		assertEquals(Arrays.asList(10, 100), statuses);
	}

	@Test
	public void textFindsTracks() {
		assertNotEquals(0, gnsdk_musicid_query_set_text(q, "gnsdk_musicid_field_genre", "jazz"));
		gnsdk_musicid_query_set_text(q, GNSDK_MUSICID_FIELD_TRACK_ARTIST, "lanterns");
		gnsdk_musicid_query_set_text(q, GNSDK_MUSICID_FIELD_COMPOSER, "REYES");
		assertEquals(2, found(gnsdk_musicid_query_find_tracks(q, response)).split("\n").length);
	}

	@Test
	public void audioFindsTrack() {
		GnsdkHandle data = new GnsdkHandle();
		GnsdkInt written = new GnsdkInt();
		String[] fp = new String[1];
		gnsdk_musicid_query_fingerprint_begin(q, GNSDK_MUSICID_FP_DATA_TYPE_FILE, 2, 44100, 16);
		data.setHandle("Hello, audio!".getBytes());
		// Asks for 99 bytes from a 13-byte array, and written reports 13, so a write is capped at
		// the data length.
		gnsdk_musicid_query_fingerprint_write(q, data, 99, written);
		assertEquals(13, written.getValue());
		gnsdk_musicid_query_fingerprint_write(q, data, 5, written);
		gnsdk_musicid_query_fingerprint_end(q);
		gnsdk_musicid_query_get_fp_data(q, fp);
		assertEquals("b1d67a8e", fp[0]);
		assertTrue(found(gnsdk_musicid_query_find_matches(q, response)).contains("|Low Tide|"));
	}

	@Test
	public void albumLineFindsItsTracks() {
		gnsdk_musicid_query_set_gdo(q, ALBUM.getBytes());
		// The ALBUM line used as query input yields three track lines.
		assertEquals(3, found(gnsdk_musicid_query_find_tracks(q, response)).split("\n").length);
	}

	@Test
	public void singleResultOption() {
		String[] value = new String[1];
		assertNotEquals(0, gnsdk_musicid_query_option_get(q, GNSDK_MUSICID_OPTION_LOOKUP_MODE, value));
		gnsdk_musicid_query_option_set(q, GNSDK_MUSICID_OPTION_RESULT_SINGLE, "true");
		gnsdk_musicid_query_option_get(q, GNSDK_MUSICID_OPTION_RESULT_SINGLE, value);
		assertEquals("true", value[0]);
		gnsdk_musicid_query_set_text(q, GNSDK_MUSICID_FIELD_ARTIST, "e");
		// With single-result on, the artist text "e" returns only the ALBUM line.
		assertEquals(ALBUM, found(gnsdk_musicid_query_find_matches(q, response)));
	}
}
