// Stand-in for the web-service client: only the session string is kept.
package com.obbetia.webSDK.webservice;

public class RestClient {
	private static volatile String session;

	public static void setSession(String s) {
		session = s;
	}

	public static String getSession() {
		return session;
	}
}
