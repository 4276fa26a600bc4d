package com.elraro.tv.api.epg;

import com.elraro.tv.define.object.Source;

/** Told when the EPG data of a source changed; the returned bytes are ignored. */
public interface SkyTvEPGListener {
	byte[] onSkyTvEPGUpdate(Source source);
}
