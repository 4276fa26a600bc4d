// Stand-in for the host SDK's Base64 helper; java.util.Base64 does the work.
package com.obbetia.framework.skysdk.util;

public class Base64 {
	public static byte[] decode(byte[] data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}

	public static String encodeToString(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
