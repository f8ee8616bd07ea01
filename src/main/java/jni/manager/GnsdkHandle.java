/*
 * Carries byte arrays across native calls, such as query handles, input audio or result text.
 */
package jni.manager;

/**
 * Holds a native handle's bytes; the native side reads and writes the field by its name.
 */
public class GnsdkHandle {
	private byte[] handle;
	
	public byte[] getHandle() {
		return handle;
	}
	
	public void setHandle(byte[] handle) {
		this.handle = handle;
	}
}//jni.manager.GnsdkHandle.java
