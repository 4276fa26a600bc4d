package com.elraro.tv.framework.externalapk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.elraro.tv.utils.SkyTVDebug;

/**
 * Loads a class from another installed package and creates one object of it.
 */
public class ExternalApkLoader {
	private static ExternalApkLoader instance = null;

	/** What a load gives: the created object, the package's context and the host's context. */
	public static class ExternalApk {
		public Object obj;
		public Context apkContext;
		public Context hostContext;
	}

	public static synchronized ExternalApkLoader getInstance() {
		if (instance == null)
			instance = new ExternalApkLoader();
		return instance;
	}

	/** Returns null when the package is absent, is not signed like the host, or the class cannot be loaded or created. */
	public ExternalApk load(Context host, String pkg, String cls) {
		try {
			if (host.getPackageManager().checkSignatures(host.getPackageName(), pkg) != PackageManager.SIGNATURE_MATCH) {
				SkyTVDebug.debug("ExternalApkLoader", "cannot load " + cls + " from " + pkg + ": signature mismatch");
				return null;
			}
			Context apkContext = host.createPackageContext(pkg,
					Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			ExternalApk apk = new ExternalApk();
			apk.obj = apkContext.getClassLoader().loadClass(cls).getDeclaredConstructor().newInstance();
			apk.apkContext = apkContext;
			apk.hostContext = host;
			return apk;
		} catch (Throwable e) {
			SkyTVDebug.debug("ExternalApkLoader", "cannot load " + cls + " from " + pkg + ": " + e);
			return null;
		}
	}
}
