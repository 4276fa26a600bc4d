package com.elraro.tv.framework.plugin.interfaces;

import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;

import java.util.List;

/**
 * Analog tuner. Frequencies are kHz, progress is a percent. Every started search or fine tune
 * ends with exactly one End event, also when it is stopped.
 */
public interface IATV {
	interface IATVAutoSearchListener {
		void onATVAutoSearchStart();

		void onATVAutoSearchProcess(int numOfProgram, int curProcess, float curFrequency);

		void onATVAutoSearchEnd();
	}

	interface IATVManualSearchListener {
		void onATVManualSearchStart();

		void onATVManualSearchStart(int progress, float freq);

		void onATVManualSearchProcess(int count, int progress, float freq);

		void onATVManualSearchEnd();
	}

	interface IATVFrequencyTrimListener {
		void onFrequencyTrimStart();

		void onFrequencyTrimStart(int progress, float freq);

		void onFrequencyTrimProcess(int progress, float freq);

		void onFrequencyTrimEnd();
	}

	boolean startAutoSearch(IATVAutoSearchListener listener);

	boolean stopAutoSearch();

	boolean startManualSearch(IATVManualSearchListener listener);

	/**
	 * Seeks the next station toward higher (forward) or lower frequencies and stores it on the
	 * current channel.
	 */
	boolean processManualSearch(boolean forward, float step);

	boolean stopManualSearch();

	boolean startFrequencyTrim(IATVFrequencyTrimListener listener);

	boolean processFrequencyTrim(boolean forward, float step);

	boolean stopFrequencyTrim();

	float getFrequencyPoint();

	List<SkyTvDefine.COLORSYSTEM> getColorSystemValues();

	SkyTvDefine.COLORSYSTEM getColorSystem();

	SkyTvDefine.COLORSYSTEM getRealColorSystem();

	boolean setColorSystem(SkyTvDefine.COLORSYSTEM colorSystem);

	List<SkyTvDefine.ATVAUDIONICAM> getAtvAudioNicam();

	SkyTvDefine.ATVAUDIONICAM getCurAtvAudioNicam();

	boolean setAtvAudioNicam(SkyTvDefine.ATVAUDIONICAM nicam);

	List<SkyTvDefine.SOUNDSYSTEM> getSoundSystemValues();

	SkyTvDefine.SOUNDSYSTEM getSoundSystem();

	boolean setSoundSystem(SkyTvDefine.SOUNDSYSTEM soundSystem);

	boolean setSkipChannel(Channel channel, boolean bSkip);

	int getVolumeCompensation();

	boolean setVolumeCompensation(int value);
}
