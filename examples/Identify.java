/*
 * Loads the native music-ID library, builds one query from argument pairs and runs an album lookup
 * on it. It then prints either the result bytes as text or the error code. The callback only
 * prints each status value.
 */
import static jni.musicid.GnsdkMusicID.*;

import jni.manager.GnsdkHandle;

/**
 * Finds albums by pairs of arguments: toc and a TOC, or a text field and its value.
 */
public class Identify {
	public static void main(String[] args) {
		System.loadLibrary("gnsdk_musicid");
		System.out.println("initialize: " + gnsdk_musicid_initialize(new byte[0]));
		GnsdkHandle handle = new GnsdkHandle();
		gnsdk_musicid_query_create(null, (data, q, status, percent, sent, got) -> System.out.println("status " + status), null, handle);
		byte[] query = handle.getHandle();
		// Reads two arguments at a time and skips an odd trailing one. For example, "artist X"
		// sets field gnsdk_musicid_field_artist.
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("toc")) gnsdk_musicid_query_set_toc_string(query, args[i + 1]);
			else gnsdk_musicid_query_set_text(query, "gnsdk_musicid_field_" + args[i], args[i + 1]);
		}
		int error = gnsdk_musicid_query_find_albums(query, handle);
		System.out.print(error == 0 ? new String(handle.getHandle()) : "error " + error + "\n");
		gnsdk_musicid_query_release(query);
	}
}//Identify.java
