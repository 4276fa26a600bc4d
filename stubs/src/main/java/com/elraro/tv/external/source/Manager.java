// Stand-in for an external source apk, an outside program that the TV loads by name from each installed package
// com.elraro.tv.external.source.*: here the package com.elraro.tv.external.source.cast, a screen-cast receiver
// that offers one source. Its input is prepared, run and released as the platform's inputs are.
package com.elraro.tv.external.source;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.plugin.third.apk.ExternalSourceApk;
import com.elraro.tv.framework.plugin.third.apk.ExternalSourceApkManager;

import java.util.Collections;
import java.util.List;

public class Manager extends ExternalSourceApkManager {
	public static final String PACKAGE = "com.elraro.tv.external.source.cast";
	private final Cast cast = new Cast();

	@Override
	public List<ExternalSourceApk> getExternalSourceApks() {
		return Collections.<ExternalSourceApk> singletonList(cast);
	}

	/** The receiver: "released" until prepared, then "prepared", then "running" until released. */
	public static class Cast extends ExternalSourceApk {
		private final Source source = new Source("CAST", -1);
		private String state = "released";

		Cast() {
			source.isApk = true;
			source.pkgName = PACKAGE;
		}

		@Override
		public Source getSource() {
			return source;
		}

		@Override
		public String getDisplayName() {
			return "Cast";
		}

		@Override
		public synchronized String prepare() {
			state = "prepared";
			return TVPLUGIN_RET_OK;
		}

		@Override
		public synchronized String run(Source source) {
			if (state.equals("released")) {
				return TVPLUGIN_RET_FAIL;
			}
			state = "running";
			return TVPLUGIN_RET_OK;
		}

		@Override
		public String run(Source source, Channel channel) {
			return run(source);
		}

		@Override
		public String run(Channel channel) {
			return run(source);
		}

		@Override
		public synchronized void release() {
			state = "released";
		}
	}
}
