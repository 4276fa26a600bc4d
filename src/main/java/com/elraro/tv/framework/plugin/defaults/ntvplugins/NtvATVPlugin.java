/*
 * Analog-TV plugin that forwards play, search, fine tune, colour, sound, NICAM, skip and volume
 * calls to the platform device object, naming the source by Ntv.key. The channel list lives in an
 * AtvLocalEPG that is built on first use, while the current channel is looked up in the device
 * table on every call. Device search callbacks are adapted into the ATV listener callbacks. Enum
 * settings go to the device as constant names, and names coming back go through Ntv.en.
 */
package com.elraro.tv.framework.plugin.defaults.ntvplugins;

import com.elraro.plugins.platform.tv.defaultImp.TVPlatformDefaultImp;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.epg.LocalEPG;
import com.elraro.tv.framework.plugin.interfaces.IResetToFactoryMode;
import com.elraro.tv.framework.plugin.platform.source.ATVPlugin;

import java.util.List;

/**
 * Analog TV over the platform device's tuner.
 */
public class NtvATVPlugin extends ATVPlugin implements IResetToFactoryMode {
	private final TVPlatformDefaultImp device;
	private final Source source;
	/**
	 * There is one instance per plugin, so every EPGManager that createEPGManager builds shares it
	 * and its cached list.
	 */
	private AtvLocalEPG localEPG = null;

	public NtvATVPlugin(TVPlatformDefaultImp device, Source source) {
		this.device = device;
		this.source = source;
	}

	@Override
	protected synchronized LocalEPG getLocalEPGHandler() {
		if (localEPG == null) {
			localEPG = new AtvLocalEPG(device);
		}
		return localEPG;
	}

	@Override
	public String prepare() {
		return Ntv.prepare(device, source);
	}

	/** Plays the tuned channel, or the first stored one when none is tuned. */
	@Override
	public String run(Source source) {
		List<TVPlatformDefaultImp.AtvChannel> list = device.atvGetChannels();
		// A current number of 0 counts as nothing tuned. For example, with a table of numbers 3
		// and 5 and a current number of 0, channel 3 is played. If the table is empty, nothing
		// plays but OK is still returned.
		if (device.atvGetCurrentNumber() == 0 && !list.isEmpty()) {
			device.atvPlay(list.get(0).number);
		}
		return TVPLUGIN_RET_OK;
	}

	@Override
	public String run(Source source, Channel channel) {
		// A null channel falls back to run(source) and its tuned-or-first rule.
		return channel == null ? run(source) : run(channel);
	}

	@Override
	public String run(Channel channel) {
		// channel.index is the device table number, because AtvLocalEPG.toChannel sets index to
		// number.
		return device.atvPlay(channel.index) ? TVPLUGIN_RET_OK : TVPLUGIN_RET_FAIL;
	}

	@Override
	public void release() {
		// Uses the same source key as prepare, so the source that was selected is the one
		// released.
		device.releaseSource(Ntv.key(source));
	}

	@Override
	public String getResolution() {
		return device.getResolution(Ntv.key(source));
	}

	@Override
	public Channel getCurrentChannel() {
		// Builds a new Channel on each call rather than returning one from the cached list.
		// Returns null when the current number, 0 for example, is not in the table.
		int number = device.atvGetCurrentNumber();
		for (TVPlatformDefaultImp.AtvChannel c : device.atvGetChannels()) {
			if (c.number == number) {
				return AtvLocalEPG.toChannel(c);
			}
		}
		return null;
	}

	@Override
	public boolean startAutoSearch(final IATVAutoSearchListener l) {
		// The device's start result is returned. onStart drops its progress and frequency for auto
		// search, while the first onProgress argument is passed on as the count.
		return device.atvStartAutoSearch(new TVPlatformDefaultImp.AtvListener() {
			@Override
			public void onStart(int progress, float kHz) {
				l.onATVAutoSearchStart();
			}

			@Override
			public void onProgress(int count, int progress, float kHz) {
				l.onATVAutoSearchProcess(count, progress, kHz);
			}

			@Override
			public void onEnd() {
				l.onATVAutoSearchEnd();
			}
		});
	}

	@Override
	public boolean stopAutoSearch() {
		return device.atvStopAutoSearch();
	}

	@Override
	public boolean startManualSearch(final IATVManualSearchListener l) {
		// Manual search passes progress and frequency at start. It also passes the first
		// onProgress argument on as the channel number.
		return device.atvStartManualSearch(new TVPlatformDefaultImp.AtvListener() {
			@Override
			public void onStart(int progress, float kHz) {
				l.onATVManualSearchStart(progress, kHz);
			}

			@Override
			public void onProgress(int number, int progress, float kHz) {
				l.onATVManualSearchProcess(number, progress, kHz);
			}

			@Override
			public void onEnd() {
				l.onATVManualSearchEnd();
			}
		});
	}

	@Override
	public boolean processManualSearch(boolean forward, float step) {
		return device.atvManualSeek(forward, step);
	}

	@Override
	public boolean stopManualSearch() {
		return device.atvStopManualSearch();
	}

	@Override
	public boolean startFrequencyTrim(final IATVFrequencyTrimListener l) {
		// Fine-tune progress drops the number argument and passes on only progress and frequency.
		return device.atvStartFineTune(new TVPlatformDefaultImp.AtvListener() {
			@Override
			public void onStart(int progress, float kHz) {
				l.onFrequencyTrimStart(progress, kHz);
			}

			@Override
			public void onProgress(int number, int progress, float kHz) {
				l.onFrequencyTrimProcess(progress, kHz);
			}

			@Override
			public void onEnd() {
				l.onFrequencyTrimEnd();
			}
		});
	}

	@Override
	public boolean processFrequencyTrim(boolean forward, float step) {
		return device.atvFineTune(forward, step);
	}

	@Override
	public boolean stopFrequencyTrim() {
		return device.atvStopFineTune();
	}

	@Override
	public float getFrequencyPoint() {
		return device.atvGetFrequency();
	}

	@Override
	public List<SkyTvDefine.COLORSYSTEM> getColorSystemValues() {
		// Built from the device's name list. Names with no matching COLORSYSTEM constant are left
		// out, so the list can be shorter than the device's.
		return Ntv.ens(SkyTvDefine.COLORSYSTEM.class, TVPlatformDefaultImp.COLOR_SYSTEMS);
	}

	@Override
	public SkyTvDefine.COLORSYSTEM getColorSystem() {
		// A name the enum does not know maps to the first COLORSYSTEM constant, so this never
		// returns null.
		return Ntv.en(SkyTvDefine.COLORSYSTEM.class, device.atvGetColorSystem());
	}

	@Override
	public SkyTvDefine.COLORSYSTEM getRealColorSystem() {
		return Ntv.en(SkyTvDefine.COLORSYSTEM.class, device.atvGetRealColorSystem());
	}

	@Override
	public boolean setColorSystem(SkyTvDefine.COLORSYSTEM colorSystem) {
		// A null value is rejected before the device is called, and the same check applies to
		// NICAM and sound system.
		return colorSystem != null && device.atvSetColorSystem(colorSystem.name());
	}

	@Override
	public List<SkyTvDefine.ATVAUDIONICAM> getAtvAudioNicam() {
		return Ntv.ens(SkyTvDefine.ATVAUDIONICAM.class, TVPlatformDefaultImp.NICAMS);
	}

	@Override
	public SkyTvDefine.ATVAUDIONICAM getCurAtvAudioNicam() {
		return Ntv.en(SkyTvDefine.ATVAUDIONICAM.class, device.atvGetNicam());
	}

	@Override
	public boolean setAtvAudioNicam(SkyTvDefine.ATVAUDIONICAM nicam) {
		return nicam != null && device.atvSetNicam(nicam.name());
	}

	@Override
	public List<SkyTvDefine.SOUNDSYSTEM> getSoundSystemValues() {
		return Ntv.ens(SkyTvDefine.SOUNDSYSTEM.class, TVPlatformDefaultImp.SOUND_SYSTEMS);
	}

	@Override
	public SkyTvDefine.SOUNDSYSTEM getSoundSystem() {
		return Ntv.en(SkyTvDefine.SOUNDSYSTEM.class, device.atvGetSoundSystem());
	}

	@Override
	public boolean setSoundSystem(SkyTvDefine.SOUNDSYSTEM soundSystem) {
		return soundSystem != null && device.atvSetSoundSystem(soundSystem.name());
	}

	/** Kept in the device table, so it survives reloads of the channel list. */
	@Override
	public boolean setSkipChannel(Channel channel, boolean bSkip) {
		// Identifies the entry by channel.index, the table number.
		return channel != null && device.atvSetSkip(channel.index, bSkip);
	}

	@Override
	public int getVolumeCompensation() {
		return device.atvGetVolumeCompensation();
	}

	@Override
	public boolean setVolumeCompensation(int value) {
		return device.atvSetVolumeCompensation(value);
	}

	/** The platform has cleared the table; reload the channel list. */
	@Override
	public void resetToFactoryMode() {
		// Nothing is reloaded when createEPGManager has not been called yet. Otherwise the marker
		// string goes as the update params.
		if (epgManager != null) {
			epgManager.update(new String[] { "resetToFactoryMode" });
		}
	}

	@Override
	public void resetToFactoryModeRestorePreSetChannel() {
		// Does the same reload as a plain factory reset.
		resetToFactoryMode();
	}
}
