/*
 * Follows which app task is on top by reading ActivityManager log output on a background thread,
 * and tells a listener to resume or release TV resources. start launches a reader thread only when
 * none is alive and stores the listener that thread calls. The thread reads TaskRecord lines in
 * pairs. The first line of each pair names the new top package, which triggers a resume or release
 * and is pushed onto a recency stack. The second line resets the pair and copies the stack into
 * currentTask.
 */
package com.elraro.tv.service.resconflictsolve;

import com.elraro.tv.utils.SkyTVDebug;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedHashSet;
import java.util.Stack;

public class ResConflictMonitor {

	private static ResConflictMonitor instance = null;

	private Thread resConflictMonitorThread = null;

	private IResConflictMonitor listener = null;
	private Boolean bPaused = false;

	public static synchronized ResConflictMonitor getInstance() {
		if (instance == null) {
			instance = new ResConflictMonitor();
		}
		return instance;
	}

	public void start(IResConflictMonitor listener) {
		// The listener and thread are set only when no live thread exists; other calls only clear the
		// paused flag.
		if (resConflictMonitorThread == null || !resConflictMonitorThread.isAlive()) {
			synchronized (bPaused) {
				if (resConflictMonitorThread == null || !resConflictMonitorThread.isAlive()) {
					this.listener = listener;
					resConflictMonitorThread = new Thread(new ResConflictMonitorTimerTask(), "ResConflictMonitorTimerTask");
					resConflictMonitorThread.start();
				}
				bPaused = false;
			}
		}
	}

	public interface IResConflictMonitor {

		public boolean tvRelease();

		public boolean tvResume();

		public boolean needRelease();
	}

	private class ResConflictMonitorTimerTask implements Runnable {

		private Stack<String> stack = new Stack<String>();

		/**
		 * Rebuilt after every second TaskRecord line; iterating a Stack runs from bottom to top,
		 * so this is oldest-first.
		 */
		private LinkedHashSet<String> currentTask = new LinkedHashSet<String>();

		@Override
		public void run() {
			SkyTVDebug.debug("X-monitor", "--->  start ---> --->");
			String[] cmdLine = { "logcat", "-s", "ActivityManager" };
			try {
				// 以logcat命令运行，-s指定tag
				java.lang.Process logcatProcess = Runtime.getRuntime().exec(cmdLine);
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));
				String line;
				// 每个循环读一行log日志
				int i = 0;
				SkyTVDebug.debug("X-monitor", "ResConflictMonitorTimerTask before while");
				// readLine blocks until logcat writes, so the loop ends only when the logcat
				// stream closes or an exception is thrown, which ends the thread.
				while ((line = bufferedReader.readLine()) != null) {
					SkyTVDebug.debug("X-monitor", "line:" + line);
					if (line.contains("TaskRecord")) {
						SkyTVDebug.debug("X-monitor", "X-XXX line = " + line);
						String[] strs = line.trim().split(" ");
						if (strs.length == 8)
						// TaskRecord{49b1d6e0 #14
						// A=com.android.launcher U=0 sz=1}
						{
							// Token 5 has the form "A=<package>", and substring(2) drops the "A="
							// prefix, so "A=com.android.launcher" gives "com.android.launcher".
							if (i == 0) {
								// pkgName is the top task;
								String pkgName = strs[5].substring(2);
								SkyTVDebug.debug("X-monitor", "top pkgname ===== [" + pkgName + "]");
								// Only an exact match of the TV app's package resumes; any other
								// top package causes a release, and only when the listener reports
								// that one is needed.
								if ("com.elraro.tv".equals(pkgName)) {
									listener.tvResume();
								} else {
									if (listener.needRelease())
										listener.tvRelease();
								}

								// This package empties the history before it is pushed, so it
								// becomes the only entry.
								if ("com.sky.androidbg".equals(pkgName)) {
									stack.clear();
								}

								// Pops everything down to and including the earlier copy, e.g.
								// stack [A,B,C] with B on top again pops C and B, then pushes B to
								// give [A,B].
								while (stack.contains(pkgName)) {
									stack.pop();
								}
								stack.push(pkgName);
								i++;
							} else if (1 == i) {
								// lastPkgname is the old top task;
								String lastPkgname = strs[5].substring(2);
								SkyTVDebug.debug("X-monitor", "last record ----- [" + lastPkgname + "]");
								// With i reset, the next TaskRecord line is treated as a new top
								// task again.
								i = 0;

								currentTask = new LinkedHashSet<String>();
								SkyTVDebug.debug("X-monitor", "lru ------------->>>>");

								for (String string : stack) {
									SkyTVDebug.debug("X-monitor", "lru >>>>" + string);
									currentTask.add(string);
								}
								SkyTVDebug.debug("X-monitor", "lru -------------<<<<<");
							}
						}

					}
				}
			} catch (Exception e) {
				// Any failure, including a failed logcat start or a listener exception, ends the
				// thread; because it is then no longer alive, the next start() creates a new one.
				SkyTVDebug.debug("X-monitor", "ResConflictMonitorTimerTask Exception");
				e.printStackTrace();
			}
		}
	}

}
