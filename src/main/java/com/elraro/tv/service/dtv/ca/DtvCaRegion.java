/*
 * Lists the conditional-access operators for a location and stores the user's choice of one,
 * through a single shared RegionControl. getCaOperatorList packs up to three location strings into
 * a Parcel, asks get_CAbyArea for matching regions, and keeps that list in regionList. setCaRegion
 * then chooses an entry by its position in that list, so it must follow getCaOperatorList.
 * initDtvCaRegion has to run before the first call that creates the RegionControl, because the
 * controller is built with the context saved there.
 */
package com.elraro.tv.service.dtv.ca;

import android.content.Context;
import android.os.Parcel;

import com.skyworthdigital.stb.RegionControl;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvRegionInfo;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

public class DtvCaRegion
{
	private static DtvCaRegion instance = null;
	private Context mContext = null;
	private RegionControl mRegionControl = null;
	List<RegionControl.RegionEntity> regionList = null;
	
	private DtvCaRegion() {
	}

	/**
	 * Lazily creates one shared instance on first call.
	 */
	public static DtvCaRegion getInstance() {
		if (instance == null) {
			instance = new DtvCaRegion();
		}
		return instance;
	}

	public void initDtvCaRegion(Context context) 
	{
		mContext = context;	
	}

	/**
	 * Returns false until getCaOperatorList has filled regionList, or when index is past its end;
	 * index must not be negative, because get would throw.
	 */
	public Boolean setCaRegion(int index)
	{
		Boolean iRet = false;
		SkyTVDebug.debug("!@# setCaRegion index = " + index);
		if (mRegionControl == null)
		{
			mRegionControl = new RegionControl(mContext);
		}
		if (regionList != null && regionList.size()>index)
		{
			SkyTVDebug.debug("!@# SetRegionIndex = " + regionList.get(index).city_index);
			mRegionControl.SetRegionIndex(regionList.get(index).city_index);
			iRet = true;
		}
		return iRet;
	}
	
	public List<DVBCApiParamsDtvRegionInfo> getCaOperatorList(List<String> location) 
	{
		SkyTVDebug.debug("!@# getCaOperatorList");
		if (mRegionControl == null)
		{
			mRegionControl = new RegionControl(mContext);
		}
		Parcel area = Parcel.obtain();
		String tempstr = null;
		for(int i = 0; i < location.size(); i++)
		{
			if(i == 0){
				// The first entry contributes only its first two characters and must have at least
				// two.
				tempstr="" +(location.get(0).charAt(0)) + (location.get(0).charAt(1));
				area.writeString(tempstr);
			}else if(i == 1){
				tempstr=location.get(1);
				tempstr = tempstr.replace("市", "");
				area.writeString(tempstr);
			}else{
				tempstr=location.get(2);
				// Keeps location.size() - 1 characters; with a three-entry list this is the first
				// two characters of the third entry.
				tempstr=tempstr.substring(0, location.size() - 1);
				area.writeString(tempstr);
			}
			SkyTVDebug.debug("!@# tempstr = " + tempstr);
		}
		int[] count = new int[1];
		regionList = mRegionControl.get_CAbyArea(area, count);  // get all Ca 
		area.recycle();
		List<DVBCApiParamsDtvRegionInfo> infoList = new ArrayList<DVBCApiParamsDtvRegionInfo>();		
		SkyTVDebug.debug("!@# |langlang| regionList = " + regionList.size());
		int curCityIndex = 0;
		if (regionList.size() == 0){
			String str = "无CA运营商";
			infoList.add(new DVBCApiParamsDtvRegionInfo(str, "", 0, curCityIndex));
		}else{
			// Loads the saved city name and CA type into the controller's fields, which the loop
			// below compares with each entry.
			mRegionControl.get(); //get current position
			String sCityName = mRegionControl.sCityName;
			SkyTVDebug.debug("!@# sCityName = " + sCityName +" ca_type = "+ mRegionControl.ca_type);
			for (int i=0; i<regionList.size(); i++ )
			{
				int tempCaType = regionList.get(i).CAType;
				String OperatorName = GetRegionCAType(tempCaType);
				String cityName = regionList.get(i).city_name;
				int cityIndex = regionList.get(i).city_index;
				if(sCityName.equals(cityName) && tempCaType == mRegionControl.ca_type) //find the target city
				{
					// Each entry stores curCityIndex as it stands when it is added, so entries
					// before the match carry 0; with a match at i = 2 of four, entries 0 and 1
					// carry 0 and entries 2 and 3 carry 2.
					curCityIndex = i;
				}
				SkyTVDebug.debug("!@#  OperatorName = " + OperatorName + " cityName " + cityName + " cityIndex = " + cityIndex
					+ " curCityIndex = " + curCityIndex);
				infoList.add(new DVBCApiParamsDtvRegionInfo(OperatorName + " " + cityName, cityName, cityIndex, curCityIndex));
			}
		}
		return infoList;
	}

	
	public RegionControl getRegionControl()
	{
		if (mRegionControl == null)
		{
			mRegionControl = new RegionControl(mContext);
		}
		return mRegionControl;
	}
	/**
	 * Compares against the ordinals of IDVBC.DtvCaType, not the bit flags used in DtvInfo, so the
	 * two naming methods take different inputs.
	 */
	public String GetRegionCAType(int catype)
	{
		String type;
		SkyTVDebug.debug("!@# langlang getRegionCAType = " + catype);
		if(catype == IDVBC.DtvCaType.SKY_CONFIG_CA_DVN.ordinal())
			type = "天柏";
		else if(catype == IDVBC.DtvCaType.SKY_CONFIG_CA_IRDETO.ordinal())
			type = "爱迪德";
		else if(catype == IDVBC.DtvCaType.SKY_CONFIG_CA_QHTF.ordinal())
			type = "永新视博";
		else if(catype == IDVBC.DtvCaType.SKY_CONFIG_CA_SMSX.ordinal())
			type = "数码视讯";
		else if(catype == IDVBC.DtvCaType.SKY_CONFIG_CA_CONAX.ordinal())
			type = "Conax";
		else if(catype == IDVBC.DtvCaType.SKY_CONFIG_CA_NAGRA.ordinal())
			type = "NAGRA";
		else if(catype == IDVBC.DtvCaType.SKY_CONFIG_CA_NDS.ordinal())
			type = "NDS";
		else
			type = "其他";
		return type;
	}

}
