// Stands in for the middleware's transponder record in search results (frequency Hz, symbol rate or DTMB band, QAM code).
package com.skyworthdigital.stb;

public class TpItem {
	public int mFrequency, mSymbolRate, mPolarQam;

	public TpItem(int frequency, int symbolRate, int polarQam) {
		mFrequency = frequency;
		mSymbolRate = symbolRate;
		mPolarQam = polarQam;
	}
}
