// Stand-in for the host bus address: elraro://<package>/<class>?cmd=<CMD>.
package com.obbetia.framework.skysdk.ipc;

import java.net.URI;
import java.net.URISyntaxException;

public class SkyCmdURI {

	public static class SkyCmdPathErrorException extends Exception {
		public SkyCmdPathErrorException(String msg) {
			super(msg);
		}
	}

	private final String packageName;
	private final String targetClass;
	private final String cmd;

	private SkyCmdURI(String packageName, String targetClass, String cmd) {
		this.packageName = packageName;
		this.targetClass = targetClass;
		this.cmd = cmd;
	}

	public SkyCmdURI(String uri) throws URISyntaxException, SkyCmdPathErrorException {
		URI u = new URI(uri);
		String path = u.getPath();
		String query = u.getQuery();
		if (path == null || path.length() <= 1 || path.indexOf('/', 1) >= 0)
			throw new SkyCmdPathErrorException("no target class in " + uri);
		if (query == null || !query.startsWith("cmd=") || query.length() == 4)
			throw new SkyCmdPathErrorException("no cmd in " + uri);
		packageName = u.getAuthority();
		targetClass = path.substring(1);
		cmd = query.substring(4);
	}

	public static SkyCmdURI generalBroadcastCmdUri(String cmd) {
		return new SkyCmdURI(null, null, cmd);
	}

	public String getCmd() {
		return cmd;
	}

	/** The class part of the address; null for a broadcast uri. */
	public String getTargetClass() {
		return targetClass;
	}

	@Override
	public String toString() {
		return targetClass == null ? "elraro://broadcast?cmd=" + cmd : "elraro://" + packageName + "/" + targetClass + "?cmd=" + cmd;
	}
}
