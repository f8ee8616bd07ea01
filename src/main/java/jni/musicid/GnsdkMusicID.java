/*
 * Declares the Java side of a native music identification library and holds no logic of its own.
 * String constants name the query text fields, the fingerprint data types and the query option
 * keys and values. Native methods create, configure, run and release queries, and create a query
 * with an object implementing the nested callback interface. Handles cross the boundary as byte
 * arrays, or as GnsdkHandle and GnsdkInt objects where the signature allows the native side to
 * fill them in.
 */
package jni.musicid;

import jni.manager.GnsdkHandle;
import jni.manager.GnsdkInt;

public class GnsdkMusicID {
	/**
	 * Field keys for the field argument of gnsdk_musicid_query_set_text, which takes the field as
	 * a plain String, so a misspelled key is not caught by the compiler.
	 */
	public static final String GNSDK_MUSICID_FIELD_ARTIST = "gnsdk_musicid_field_artist";
	public static final String GNSDK_MUSICID_FIELD_ALBUM = "gnsdk_musicid_field_album";
	public static final String GNSDK_MUSICID_FIELD_TITLE = "gnsdk_musicid_field_title";
	public static final String GNSDK_MUSICID_FIELD_COMPOSER = "gnsdk_musicid_field_composer";
	public static final String GNSDK_MUSICID_FIELD_ALBUM_ARTIST = "gnsdk_musicid_field_album_artist";
	public static final String GNSDK_MUSICID_FIELD_TRACK_ARTIST = "gnsdk_musicid_field_track_artist";
	
	/**
	 * Fingerprint type keys, passed as the String fp argument of gnsdk_musicid_query_set_fp_data
	 * and gnsdk_musicid_query_fingerprint_begin.
	 */
	public static final String GNSDK_MUSICID_FP_DATA_TYPE_GNFPX = "gnsdk_musicid_fp_gnfpx";
	public static final String GNSDK_MUSICID_FP_DATA_TYPE_STREAM3 = "gnsdk_musicid_fp_3stream";
	public static final String GNSDK_MUSICID_FP_DATA_TYPE_STREAM6 = "gnsdk_musicid_fp_6stream";
	public static final String GNSDK_MUSICID_FP_DATA_TYPE_FILE = "gnsdk_musicid_fp_file";
	public static final String GNSDK_MUSICID_FP_DATA_TYPE_CMX = "gnsdk_musicid_fp_cmx";
	
	/**
	 * Option keys for gnsdk_musicid_query_option_set and gnsdk_musicid_query_option_get; both key
	 * and value are Strings.
	 */
	public static final String GNSDK_MUSICID_OPTION_ENABLE_CLASSICAL_DATA = "gnsdk_musicid_option_enable_classical";
	public static final String GNSDK_MUSICID_OPTION_ENABLE_DSP_DATA = "gnsdk_musicid_option_enable_dsp";
	public static final String GNSDK_MUSICID_OPTION_ENABLE_LINK_DATA = "gnsdk_musicid_option_enable_link";
	public static final String GNSDK_MUSICID_OPTION_PREFERRED_LANG = "gnsdk_musicid_preferred_lang";
	public static final String GNSDK_MUSICID_OPTION_RESULT_SINGLE = "gnsdk_musicid_single_result";
	public static final String GNSDK_MUSICID_OPTION_RESULT_RANGE_START = "gnsdk_musicid_result_range_start";
	public static final String GNSDK_MUSICID_OPTION_RESULT_RANGE_SIZE = "gnsdk_musicid_result_range_size";
	public static final String GNSDK_MUSICID_OPTION_REVISION_CHECK = "gnsdk_musicid_option_revision_check";
	public static final String GNSDK_MUSICID_OPTION_ENABLE_GLOBALIDS = "gnsdk_musicid_option_enable_globalids";
	public static final String GNSDK_MUSICID_OPTION_RESULT_PREFER_XID = "gnsdk_musicid_result_prefer_xid";
	public static final String GNSDK_MUSICID_OPTION_RESULT_PREFER_COVERART = "gnsdk_musicid_result_prefer_coverart";
	/**
	 * Boolean options take these strings, "true" or "false", rather than a Java boolean, because
	 * option_set only accepts a String value.
	 */
	public static final String GNSDK_MUSICID_OPTION_VALUE_TRUE = "true";
	public static final String GNSDK_MUSICID_OPTION_VALUE_FALSE = "false";
	
	
	public static final String GNSDK_MUSICID_OPTION_ENABLE_PLAYLIST = "gnsdk_musicid_option_enable_playlist";
	public static final String GNSDK_MUSICID_OPTION_LOOKUP_MODE = "gnsdk_musicid_option_lookupmode";
	
	
	public static final String GNSDK_MUSICID_OPTION_ENABLE_SONIC_DATA = "gnsdk_musicid_option_enable_sonic";
	
	/**
	 * Every native method here returns an int except gnsdk_musicid_get_version and
	 * gnsdk_musicid_get_build_date, which return a String.
	 */
	public static native int gnsdk_musicid_initialize(byte[] license);
	
	public static native int gnsdk_musicid_shutdown();
	
	public static native String gnsdk_musicid_get_version();
	public static native String gnsdk_musicid_get_build_date();
	/**
	 * The new query arrives through the GnsdkHandle argument, while every later query method takes
	 * the query as byte[].
	 */
	public static native int gnsdk_musicid_query_create(byte[] userHandle, gnsdk_musicid_callback_fn callback, byte[] musicIdHandle, GnsdkHandle query);
	public static native int gnsdk_musicid_query_release(byte[] query);
	public static native int gnsdk_musicid_query_set_toc_string(byte[] query, String toc_string);
	public static native int gnsdk_musicid_query_add_toc_offset(byte[] query, int toc_offset);
	public static native int gnsdk_musicid_query_set_text(byte[] query, String field, String value);
	public static native int gnsdk_musicid_query_set_fp_data(byte[] query, String fp, String data);
	/**
	 * Java passes references by value, so a String array is the only way this signature lets the
	 * native side hand back a String besides the int result.
	 */
	public static native int gnsdk_musicid_query_get_fp_data(byte[] query, String[] fp);
	public static native int gnsdk_musicid_query_set_gdo(byte[] query, byte[] gdo);
	/**
	 * The fingerprint type and the audio format, given as channel, samplerate and samplesize, are
	 * passed only here, not to fingerprint_write or fingerprint_end.
	 */
	public static native int gnsdk_musicid_query_fingerprint_begin(byte[] query, String fp, int channel, int samplerate, int samplesize);
	public static native int gnsdk_musicid_query_fingerprint_write (byte[] query, GnsdkHandle data, int data_length_bytes, GnsdkInt bytes_written);
	public static native int gnsdk_musicid_query_fingerprint_end (byte[] query);
	public static native int gnsdk_musicid_query_option_set(byte[] query, String option_key, String option_value);
	public static native int gnsdk_musicid_query_option_get(byte[] query, String option_key, String[] option_value);
	/**
	 * The three find methods share one shape: the query bytes in, and a GnsdkHandle the native
	 * side can fill with the response.
	 */
	public static native int gnsdk_musicid_query_find_albums(byte[] query, GnsdkHandle response_album);
	public static native int gnsdk_musicid_query_find_tracks (byte[] query, GnsdkHandle result_track);
	public static native int gnsdk_musicid_query_find_matches(byte[] query, GnsdkHandle result_match);
	public static native int gnsdk_musicid_release_callback();
			
	/**
	 * A single method, so a lambda can implement it; byte counts come as an int for bytes sent but
	 * as a byte[] for bytes received.
	 */
	public interface gnsdk_musicid_callback_fn{
		public void callback_fn(byte[] response_context_data, byte[] status_data, int status, int percent_complete, int bytes_total_sent, byte[] bytes_total_received);
	}
	
	/**
	 * Plain int constants rather than an enum, spaced in tens up to 100 with 999 set apart, so a
	 * status outside this list is still a legal int.
	 */
	public interface gnsdk_musicid_query_status_t {
		public static final int gnsdk_musicid_status_unknown = 0;
		public static final int gnsdk_musicid_status_query_begin = 10;
		public static final int gnsdk_musicid_status_connecting = 20;
		public static final int gnsdk_musicid_status_sending = 30;
		public static final int gnsdk_musicid_status_receiving = 40;		
		public static final int gnsdk_musicid_status_disconnected = 50;		
		public static final int gnsdk_musicid_status_query_complete = 100;
		public static final int gnsdk_musicid_status_query_delete = 999;		

	}
	
}//jni.musicid.GnsdkMusicID.java
