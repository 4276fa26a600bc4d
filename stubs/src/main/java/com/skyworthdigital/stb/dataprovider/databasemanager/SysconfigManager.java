// Stands in for the middleware's system config table of one DTV type: NIT/NVOD/loader frequencies (MHz), NIT symbol
// rate (Sym/s) and QAM code, channel change type, subtitle language. Getters fill slot 0 of the array.
package com.skyworthdigital.stb.dataprovider.databasemanager;

import android.content.Context;

import com.skyworthdigital.stb.StbHost;

public class SysconfigManager {
	private final StbHost.Db db;

	public SysconfigManager(Context context, String type) {
		db = StbHost.db(type);
	}

	public void getNitTp(int[] v) {
		v[0] = db.nitTp;
	}

	public void setNitTp(int v) {
		db.nitTp = v;
	}

	public void getNvodTp(int[] v) {
		v[0] = db.nvodTp;
	}

	public void setNvodTp(int v) {
		db.nvodTp = v;
	}

	public void getLoaderTp(int[] v) {
		v[0] = db.loaderTp;
	}

	public void setLoaderTp(int v) {
		db.loaderTp = v;
	}

	public void getNitSymbolRate(int[] v) {
		v[0] = db.nitSymbolRate;
	}

	public void setNitSymbolRate(int v) {
		db.nitSymbolRate = v;
	}

	public void getNitQam(byte[] v) {
		v[0] = db.nitQam;
	}

	public void setNitQam(byte v) {
		db.nitQam = v;
	}

	public boolean getChannelChangeType(byte[] v) {
		v[0] = db.changeType;
		return true;
	}

	public boolean setChannelChangeType(byte v) {
		db.changeType = v;
		return true;
	}

	public void getSubtLangSet(byte[] v) {
		v[0] = db.subtLang;
	}

	public void setSubtLangSet(byte v) {
		db.subtLang = v;
	}
}
