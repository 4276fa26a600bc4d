package com.elraro.tv.api.epg;

import java.util.List;

/** Told when booked programmes are due; the returned bytes are ignored. */
public interface EpgBookProgrammerListener {
	byte[] onBookProgrammerCallBack(List<EPGApiParamsEpgBookProgramme> list);
}
