// Stands in for the middleware's transponder row (frequency Hz, symbol rate Sym/s or DTMB band MHz, QAM code 1..5).
package com.skyworthdigital.stb.dataprovider.databaseprovider;

public class TpEntity extends BaseDataEntity {
	public int tsid, freq, symbol_rate, polar_qam;
}
