package com.elraro.tv.define;

/**
 * Shared TV enums. Enum names double as text-key suffixes (e.g. "TV_STRING_" + COLORSYSTEM.PAL).
 */
public class SkyTvDefine {
	/** Signal state of a source. */
	public enum SOURCE_SIGNAL_STATE {
		PLAY, NET, NOSIGNAL, NONET, CURRENTCHANNEL_NO_PLAY, NOEPG
	}

	/** What started a source switch. */
	public enum SwitchSourceType {
		BY_COMMON, BY_KEY_SOURCE
	}

	/** Analog colour systems. */
	public enum COLORSYSTEM {
		AUTO, PAL, NTSC, SECAM, PAL_BGHI, NTSC_M, NTSC_44, PAL_M, PAL_N, PAL_60, NOTSTANDARD
	}

	/** Analog sound systems. */
	public enum SOUNDSYSTEM {
		AUTO, DK, I, BG, M, L
	}

	/** Analog NICAM audio modes. */
	public enum ATVAUDIONICAM {
		NICAM_MONO, NICAM_STEREO, NICAM_DUAL_A, NICAM_DUAL_B, NICAM_DUAL_AB
	}
}
