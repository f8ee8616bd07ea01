/*
 * A mutable int box filled by native calls, such as bytes written.
 */
package jni.manager;

/**
 * Holds an int that a native call hands back.
 */
public class GnsdkInt {
	private int value;
	
	public int getValue() {
		return value;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
}//jni.manager.GnsdkInt.java
