/*
 * Polls a source's signal state on one background thread every 333 ms and reports steady states to
 * a listener, and for most states also to SkyTvController. start() picks the thresholds and a
 * negative starting count (the configured startup delay in polls) and unpauses; pause() stops
 * reporting and resets counting. setCheckSignalStatus() can turn the first start() into a no-op.
 * PLAY or NET is reported on the first steady poll, while NOSIGNAL-type and NOEPG states wait
 * until the count reaches a threshold. An enabled APK source is reported as PLAY once, without
 * polling.
 */
package com.elraro.tv.service.base;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.service.plugin.SkyTvSourceManager;
import com.elraro.tv.utils.SkyTVDebug;

public class NoSignalMonitor {

	/**
	 * Callback pair: signalState is polled on every tick, and onSignalStateChanged receives the
	 * reported states.
	 */
	public static interface INoSignalMonitor {
		public SkyTvDefine.SOURCE_SIGNAL_STATE signalState(Source source);

		public void onSignalStateChanged(final Source source,
				final SkyTvDefine.SOURCE_SIGNAL_STATE state);
	}

	private static NoSignalMonitor instance = null;

	/**
	 * Whether preValue has been seeded since the last reset; clearing it makes the next poll adopt
	 * the current state as its baseline.
	 */
	private boolean preInMonitorState = false;

	private final int HASSIGNAL_MAX_COUNT_DTV = 3;
	private final int NOSIGNAL_MAX_COUNT_DTV = 3;
	private final int HASSIGNAL_MAX_COUNT_OTHER = 3;
	private final int NOSIGNAL_MAX_COUNT_OTHER = 3;
	private final int NOEPG_MAX_COUNT = 3;
	/**
	 * Sleep per poll; the startup delays are divided by this, so 1000 ms becomes 3 polls.
	 */
	private final int CHECK_INTERVAL = 333; // ms

	private INoSignalMonitor listener = null;
	private Boolean bPaused = false;
	private final Object pausedLock = new Object();
	private Source source = null;

	/**
	 * Set by reSendSignalState() and cleared by the loop once the current steady state has been
	 * reported again; it is written outside any lock.
	 */
	private boolean reSendSignalState = false;

	private int hassignal_max_count = HASSIGNAL_MAX_COUNT_DTV;
	private int nosignal_max_count = NOSIGNAL_MAX_COUNT_DTV;
	private int noepg_max_count = NOEPG_MAX_COUNT;
	/**
	 * Startup delays in polls; start() and run() use them to set mTimerTaskCount negative.
	 */
	private int startSignalCheckDelayInCount = 0;
	private int startHdmiSignalCheckDelayInCount = 0;

	/**
	 * Consecutive polls in the same state. With a delay of 3 and a threshold of 3, the count
	 * starts at -3, so NOSIGNAL is reported after 6 steady polls.
	 */
	private volatile int mTimerTaskCount = 0;

	private Boolean bCanCheckSignal = true;
	private final Object checkSignalLock = new Object();
	/**
	 * Only the first start() consults bCanCheckSignal; afterwards this stays false.
	 */
	private boolean bFirstCheck = true;
	private boolean inSetCheckSignalStatus = false;
	private boolean hasSendPlayingState = false;

	private Thread thread = null;

	private NoSignalMonitor() {

		inSetCheckSignalStatus = false;
		hasSendPlayingState = false;

		int startSignalCheckDelayInMs = getStartSignalCheckDelayInMs();
		SkyTVDebug.debug("NoSignalMonitor startSignalCheckDelay:"
				+ startSignalCheckDelayInMs);

		int startHdmiSignalCheckDelayInMs = getStartHdmiSignalCheckDelayInMs();
		SkyTVDebug.debug("NoSignalMonitor startHdmiSignalCheckDelayInMs:"
				+ startHdmiSignalCheckDelayInMs);

		// The HDMI delay property defaults to -1 when unset or unparsable, so it falls back to the
		// general delay.
		if (startHdmiSignalCheckDelayInMs < 0) {
			startHdmiSignalCheckDelayInMs = startSignalCheckDelayInMs;
		}

		startSignalCheckDelayInCount = startSignalCheckDelayInMs
				/ CHECK_INTERVAL;
		startHdmiSignalCheckDelayInCount = startHdmiSignalCheckDelayInMs
				/ CHECK_INTERVAL;
	}

	public static NoSignalMonitor getInstance() {
		if (instance == null) {
			instance = new NoSignalMonitor();
		}

		return instance;
	}

	public void start(INoSignalMonitor listener_, Source source_) {
		synchronized (pausedLock) {
			synchronized (checkSignalLock) {
				SkyTVDebug.debug("langlang >>>>>>>> bCanCheckSignal = "
						+ this.bCanCheckSignal);
				if (bFirstCheck)  {
					bFirstCheck = false;
					if (!bCanCheckSignal) {
						bCanCheckSignal = true;
						// The first start() is skipped and bCanCheckSignal is restored; the
						// monitor stays paused because setCheckSignalStatus() called pause().
						return;
					}
				}
			}

			inSetCheckSignalStatus = false;

			source = source_;

			// DVBC and DTMB use the DTV thresholds; every other source uses the OTHER thresholds.
			if (source.equals(Source.DVBC())
					|| source.equals(Source.DTMB())) {
				SkyTVDebug.debug("NoSignalMonitor START source DTV");
				hassignal_max_count = HASSIGNAL_MAX_COUNT_DTV;

				nosignal_max_count = NOSIGNAL_MAX_COUNT_DTV;
				noepg_max_count = NOEPG_MAX_COUNT;
			} else {
				SkyTVDebug.debug("NoSignalMonitor START  source other");

				hassignal_max_count = HASSIGNAL_MAX_COUNT_OTHER;

				nosignal_max_count = NOSIGNAL_MAX_COUNT_OTHER;
				noepg_max_count = NOEPG_MAX_COUNT;
			}

			// HDMI waits its own startup delay; a negative count postpones threshold-based
			// reports.
			switch (source.getSourceNameEnum()) {
			case HDMI:
				mTimerTaskCount = 0 - startHdmiSignalCheckDelayInCount;
				break;
			default:
				mTimerTaskCount = 0 - startSignalCheckDelayInCount;
				break;
			}

			SkyTVDebug.debug("langlang start = " + mTimerTaskCount);

			hasSendPlayingState = false;
			bPaused = false;

			// The thread is created once and runs forever, so only the first call's listener is
			// kept and later calls only change the source and counters.
			if (thread == null) {
				listener = listener_;

				thread = new Thread(new NoSignalMonitorTimerTask(), "无信号检测thread");
				thread.start();
			}
		}
	}

	public void pause() {
		synchronized (pausedLock) {
			SkyTVDebug.debug("langlang @@@@@@@@ pause " + mTimerTaskCount);
			bPaused = true;
			// The count is held at 0 and the baseline dropped, so resuming starts a fresh steady
			// count without the startup delay.
			mTimerTaskCount = 0;
			preInMonitorState = false;
		}
	}

	/**
	 * Always pauses; it blocks the next start() only if no start() has consumed bFirstCheck yet.
	 */
	public void setCheckSignalStatus() {
		SkyTVDebug.debug("langlang @@@@@@@@ setCheckSignalStatus");
		synchronized (checkSignalLock) {
			if (bFirstCheck) {
				inSetCheckSignalStatus = true;
				bCanCheckSignal = false;
			}
		}
		pause();
	}

	public boolean bSetCheckSignalStatus() {
		SkyTVDebug.debug("langlang @@@@@@@@ getCheckSignalStatus inSetCheckSignalStatus:"
				+ inSetCheckSignalStatus);
		return inSetCheckSignalStatus;
	}

	public void reSendSignalState() {
		SkyTVDebug.debug("langlang get reSendSignalState Cmd in NoSignalMonitor");
		reSendSignalState = true;
	}

	private class NoSignalMonitorTimerTask implements Runnable {
		/**
		 * Evaluated when start() constructs the task; the first unpaused poll overwrites it
		 * anyway.
		 */
		private SkyTvDefine.SOURCE_SIGNAL_STATE preValue = listener.signalState(source);

		public void run() {
			reSendSignalState = false;
			switch (source.getSourceNameEnum()) {
			case HDMI:
				mTimerTaskCount = 0 - startHdmiSignalCheckDelayInCount;
				break;
			default:
				mTimerTaskCount = 0 - startSignalCheckDelayInCount;
				break;
			}
			preInMonitorState = false;
			while (true) {
				synchronized (pausedLock) {
					if (!bPaused) {

						// 如果是ＡＰＫ，默认已有信号，不需要后续检测过程
						if (source.isApk && SkyTvSourceManager.getInstance().getSourceEnable(source)) {
							// PLAY is sent once per start(), or again on a resend request.
							if (!hasSendPlayingState || reSendSignalState) {
								hasSendPlayingState = true;
								reSendSignalState = false;
								listener.onSignalStateChanged(source,
										SkyTvDefine.SOURCE_SIGNAL_STATE.PLAY);
							}
						}

						else {
							SkyTvDefine.SOURCE_SIGNAL_STATE val = listener
									.signalState(source);

							// 首次检测时记录初始状态
							if (!preInMonitorState) {
								preValue = val;
								preInMonitorState = true;
							}

							// On a change to PLAY or NET the count restarts at 0. Other states
							// keep a count below the threshold, so going from NOSIGNAL at count 1
							// to NOEPG continues from 1.
							if (preValue != val) {
								// 信号状态发生变化
								if (val == SkyTvDefine.SOURCE_SIGNAL_STATE.PLAY
										|| val == SkyTvDefine.SOURCE_SIGNAL_STATE.NET) {
									mTimerTaskCount = 0;
								} else {
									if (mTimerTaskCount >= nosignal_max_count) {
										mTimerTaskCount = 0;
									}
								}
								preValue = val;
							} else {
								// The first poll after seeding also lands here, because preValue
								// was just set to val.
								mTimerTaskCount++;
								switch (val) {
								case PLAY:
								case NET:
									if (reSendSignalState) {
										SkyTVDebug.debug("reSendSignalState Play in NoSignalMonitor");
										reSendSignalState = false;
										listener.onSignalStateChanged(source,
												val);
										SkyTvController
												.getInstance()
												.setSourceSignalState(source,
														val);
									} else {
										// Sent once per playing stretch; hasSendPlayingState is
										// cleared by any non-playing steady state and by start().
										if (!hasSendPlayingState) {
											hasSendPlayingState = true;
											SkyTVDebug.debug("listener.onSignalStateChanged Play in NoSignalMonitor currentTimeMillis:"
													+ System.currentTimeMillis());
											listener.onSignalStateChanged(
													source, val);
											SkyTvController.getInstance()
													.setSourceSignalState(
															source, val);
										}
									}
									break;
								case NOSIGNAL:
								case NONET:
								case CURRENTCHANNEL_NO_PLAY:
									hasSendPlayingState = false;
									if (reSendSignalState) {
										// Uses >= so a resend request still fires long after the
										// threshold was passed.
										if (mTimerTaskCount >= nosignal_max_count) {
											SkyTVDebug.debug("reSendSignalState NOSIGNAL in NoSignalMonitor currentTimeMillis:"
													+ System.currentTimeMillis());
											reSendSignalState = false;
											listener.onSignalStateChanged(
													source, val);
											SkyTvController.getInstance()
													.setSourceSignalState(
															source, val);
										}
									} else {
										// Uses == so the report fires exactly once per steady
										// stretch; with a threshold of 3 and a start at 0 it fires
										// on the third poll only.
										if (mTimerTaskCount == nosignal_max_count) {

											listener.onSignalStateChanged(
													source, val);
											SkyTvController.getInstance()
													.setSourceSignalState(
															source, val);
											SkyTVDebug.debug("listener.onSignalStateChanged NOSIGNAL in NoSignalMonitor");
										}
									}
									break;
								// NOEPG goes only to the listener, not to SkyTvController.
								case NOEPG:
									hasSendPlayingState = false;
									if (reSendSignalState) {
										if (mTimerTaskCount >= noepg_max_count) {
											SkyTVDebug.debug("reSendSignalState NOEPG in NoSignalMonitor");
											reSendSignalState = false;
											listener.onSignalStateChanged(
													source, val);
										}
									} else {
										if (mTimerTaskCount == noepg_max_count)
											listener.onSignalStateChanged(
													source, val);
									}
									break;
								default:
									break;
								}
							}
						}
					} else {
						mTimerTaskCount = 0;
						preInMonitorState = false;
					}
				}

				// The sleep happens outside pausedLock so start() and pause() can take the lock
				// between polls; an interrupt is printed and polling continues.
				try {
					Thread.sleep(CHECK_INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A missing or non-numeric property gives 0, meaning no startup delay.
	 */
	private static int getStartSignalCheckDelayInMs() {
		Integer startSignalCheckDelayInMs = 0;
		String startSignalCheckDelayInMsStr = SkyGeneralProperties
				.getProperty("START_SINGAL_CHECK_DELAY");
		if (startSignalCheckDelayInMsStr != null) {
			try {

				startSignalCheckDelayInMs = Integer
						.valueOf(startSignalCheckDelayInMsStr);

			} catch (NumberFormatException e) {

			}
		}

		return startSignalCheckDelayInMs;

	}

	private static int getStartHdmiSignalCheckDelayInMs() {

		// -1 marks the value as unset for the constructor's fallback.
		Integer startHdmiSignalCheckDelayInMs = -1;
		String startHdmiSignalCheckDelayInMsStr = SkyGeneralProperties
				.getProperty("START_HDMISINGAL_CHECK_DELAY");
		if (startHdmiSignalCheckDelayInMsStr != null) {
			try {

				startHdmiSignalCheckDelayInMs = Integer
						.valueOf(startHdmiSignalCheckDelayInMsStr);

			} catch (NumberFormatException e) {

			}
		}

		return startHdmiSignalCheckDelayInMs;
	}
}
