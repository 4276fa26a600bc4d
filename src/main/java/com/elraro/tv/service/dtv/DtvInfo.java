/*
 * Reads set-top-box identity and version details from fixed system files, the native StbContext
 * and a SystemConfig built in the constructor, and turns them into display strings. The hardware
 * version comes from a binary file, the OTA and build numbers from fixed lines of one text list,
 * and the edition from a third text file. Conditional-access types pass through two steps:
 * transCAType turns an index into a bit flag, and GetDVBCCAType turns that flag into a name. The
 * user id lives in a static field filled by the constructor and refreshed by getUserId, and
 * getSTBID reads whatever value was stored there last.
 */
package com.elraro.tv.service.dtv;

import android.content.Context;

import com.skyworthdigital.stb.StbContext;
import com.skyworthdigital.stb.SystemConfig;
import com.elraro.tv.utils.SkyTVDebug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DtvInfo {
	/**
	 * Conditional-access indices; GetDVBCCAType passes the value from stbCurrentCAType through
	 * transCAType, which maps each index to a single bit flag.
	 */
	private static  final int SKY_CA_NO		= 0;  
	private static  final int SKY_CA_IRDETO		= 1;  /*爱迪德*/  
	private static  final int SKY_CA_QHTF		= 2;  /*永新视博*/  
	private static  final int SKY_CA_CTI		= 3;  
	private static  final int SKY_CA_NDS		= 4;  /*NDS*/ 
	private static  final int SKY_CA_BETACRYPT   	= 5;  /*BETA*/  
	private static  final int SKY_CA_VIACCESS   	= 6;
	private static  final int SKY_CA_SECA  		= 7;	/*SECA*/
	private static  final int SKY_CA_NAGRA   	= 8;	/*NAGRA*/
	private static  final int SKY_CA_CONAX   	= 9;	/*CONAX*/  
	private static  final int SKY_CA_SMSX   		= 10;/*数码视讯*/	
	private static  final int SKY_CA_HTDM   		= 11;
	private static  final int SKY_CA_LATENS   	= 12; /*LATENS*/
	private static  final int SKY_CA_DVN   		= 13; /*天柏*/
	private static  final int SKY_CA_COMVENIENT  	= 14; /*CONVENIENT*/
	/**
	 * Static, so it is shared by every instance; getSTBID uses the last value stored by the
	 * constructor or by getUserId.
	 */
	private static int userid = 0;
	
	final int HWCONFIG_OFFSET_HWVERSION = 0x78; //120

	private SystemConfig mSystemConfig = null; 
	private Context mContext = null;

	public DtvInfo(Context context) {
		mContext = context;
		mSystemConfig = new SystemConfig(mContext);
		userid=StbContext.getInstance(null).native_doSystem(StbContext.GET_USERID_FROMDATA, 0);
	}

	public int getHWVersion() {
		RandomAccessFile rfile = null;
		int version = 0;
		int ver_file = 0;
		
		File file = new File("/data/flash/hwconfig");
		try {
			rfile = new RandomAccessFile(file, "r");
			rfile.seek(HWCONFIG_OFFSET_HWVERSION);
			// readInt reads four bytes big-endian; the shifts below reverse them, so the stored
			// bytes are read as little-endian.
			ver_file = rfile.readInt();
			
			// reverse the byte order of the stored value
			version = (ver_file >> 24) & 0x000000ff;		
			version += (ver_file >> 8) & 0x0000ff00;
			version += (ver_file << 8) & 0x00ff0000;
			version += (ver_file << 24) & 0xff000000;
			
			SkyTVDebug.debug("getDtvHardVersion() " + String.format("%d", version)); 
			rfile.close();
		} catch (IOException e) {
			SkyTVDebug.debug("ldflag: getDtvHardVersion() failed.");
			SkyTVDebug.debug("File Exception: " + e.toString());
			// Any read failure, including a missing file or one shorter than offset plus four
			// bytes, reports version 0.
			version = 0;
		} finally {
			if (rfile != null) {
				try {
					rfile.close();
				} catch (IOException e) {
				}
			}
		}
		return version;
	}    

	public String getSoftwareInfo() {
		String info = String.format("%s Build %s", getOtaVersionString(), getSvnVersionString());
		return info;
	}

	public String getOtaVersionString() {
		File skyfilelist = null;
		String verStr = "0.0.0";
		BufferedReader br_skyfilelist = null;
		
		skyfilelist = new File("/system/etc/skyfilelist");
		try {
			int num = 1;
			br_skyfilelist = new BufferedReader(new FileReader(skyfilelist));
			while(((verStr = br_skyfilelist.readLine()) != null)&&(num != 5))
			{
				num++;
			}
			if(verStr != null )
			{
				SkyTVDebug.debug("htx  svn ver: " + verStr);				
			}
			br_skyfilelist.close();			
		} catch (IOException e) {
			SkyTVDebug.debug("getOtaVersionString() failed.");
			SkyTVDebug.debug("File Exception: " + e.toString());
			verStr = "0.0.0";
		} finally {
			if (br_skyfilelist != null) {
				try {
					br_skyfilelist.close();
				} catch (IOException e) {
				}
			}
		}
		return verStr;
	}

	/**
	 * Reads only the third line: "COMMON_VERSION=YES" gives 0, "COMMON_VERSION=NO" gives 1, and
	 * anything else, a missing line, a null path or an IOException gives -1.
	 */
	int getDtvVersionType(String path) {
		int type = -1;
		RandomAccessFile rfile = null;
		String str = null;

		if (path == null) {
			SkyTVDebug.debug("path is null ");
			return type;
		}

		File file = new File(path);
		try {
			rfile = new RandomAccessFile(file, "r");
			str = rfile.readLine();
			str = rfile.readLine();

			str = rfile.readLine();
			SkyTVDebug.debug("getBakDtvVersionType() " + str);
			if ("COMMON_VERSION=YES".equals(str)) {
				type = 0;
			} else if ("COMMON_VERSION=NO".equals(str)) {
				type = 1;
			} else {
				type = -1;
			}
			rfile.close();
		} catch (IOException e) {
			SkyTVDebug.debug("getBakDtvVersionType() failed.");
			SkyTVDebug.debug("File Exception: " + e.toString());
		} finally {
			if (rfile != null) {
				try {
					rfile.close();
				} catch (IOException e) {
				}
			}
		}
		return type;
	}      
	
	public String getDtvVersionTypeInfo() {
		String info = null;
		String path = "/system/etc/dtvinfo";
		// Only result 1 selects the first label; 0 and every -1 failure case fall through to the
		// second.
		if (1 == getDtvVersionType(path)) {
			info = "专用版本";
		} else {
			info = "通用版本";
		}
		return info;
	}

	/**
	 * Pass -1 to use the box's current CA type, or pass a bit flag from transCAType; for example
	 * index 13 becomes 0x1000 = 4096 and matches the first branch. Unlisted flags keep the default
	 * label.
	 */
	public String GetDVBCCAType(int catype) {
		String type = "其他";
		if (catype == -1) {
			catype = transCAType(mSystemConfig.stbCurrentCAType(-1));
		}

		if (catype == 4096)
			type = "天柏";
		else if (catype == 1)
			type = "爱迪德";
		else if (catype == 2)
			type = "永新视博";
		else if (catype == 512)
			type = "数码视讯";
		else if (catype == 256)
			type = "Conax";
		else if (catype == 128)
			type = "NAGRA";
		else if (catype == 8)
			type = "NDS";
		return type;
	}

	/**
	 * Each index n from 1 to 14 maps to 1 << (n - 1), for example SKY_CA_NAGRA (8) to 0x80, and
	 * SKY_CA_NO maps to 0.
	 */
	public int transCAType(int type) {
		int catype;

		switch (type) {
		case SKY_CA_NO:
			catype = 0x00;
			break;
		case SKY_CA_IRDETO:
			catype = 0x01;
			break;
		case SKY_CA_QHTF:
			catype = 0x02;
			break;
		case SKY_CA_CTI:
			catype = 0x04;
			break;
		case SKY_CA_NDS:
			catype = 0x08;
			break;
		case SKY_CA_BETACRYPT:
			catype = 0x10;
			break;
		case SKY_CA_VIACCESS:
			catype = 0x20;
			break;
		case SKY_CA_SECA:
			catype = 0x40;
			break;
		case SKY_CA_NAGRA:
			catype = 0x80;
			break;
		case SKY_CA_CONAX:
			catype = 0x100;
			break;
		case SKY_CA_SMSX:
			catype = 0x200;
			break;
		case SKY_CA_HTDM:
			catype = 0x400;
			break;
		case SKY_CA_LATENS:
			catype = 0x800;
			break;
		case SKY_CA_DVN:
			catype = 0x1000;
			break;
		case SKY_CA_COMVENIENT:
			catype = 0x2000;
			break;
		default:
			// Any index outside 0..14 gets this value, which matches no branch in GetDVBCCAType.
			catype = 0x00ffffff;// max
			break;
		}

		return catype;
	}

	public String getSvnVersionString() {
		String verStr = "1";
		File cfgfile = null;
		File skyfilelist = null;
		BufferedReader br_skyfilelist = null;

		cfgfile = new File("/system/etc/updateinfo");
		if (!cfgfile.exists()) {
			SkyTVDebug.debug("/system/etc/updateinfo not exist.");
			return verStr;
		}

		skyfilelist = new File("/system/etc/skyfilelist");
		try {
			int num = 1;
			br_skyfilelist = new BufferedReader(new FileReader(skyfilelist));
			while (((verStr = br_skyfilelist.readLine()) != null)
					&& (num != 6)) {
				num++;
			}
			if (verStr != null) {

				SkyTVDebug.debug("htx  svn ver: " + verStr);
			}
			br_skyfilelist.close();
		} catch (IOException e) {
			SkyTVDebug.debug("getSvnVersionString() failed.");
			SkyTVDebug.debug("File Exception: " + e.toString());
			verStr = "1";
		} finally {
			if (br_skyfilelist != null) {
				try {
					br_skyfilelist.close();
				} catch (IOException e) {
				}
			}
		}
		return verStr;
	}

	public String getUserId() {
		userid=StbContext.getInstance(null).native_doSystem(StbContext.GET_USERID_FROMDATA, 0);
		return String.valueOf(userid);
	}

	/**
	 * Returns "0000000" when config data or its id bytes are missing; otherwise it returns the id
	 * bytes decoded as a String, with the checks below applied.
	 */
	public String getSTBID() 
	{
		String STBID=null;
		String STBid = null;
		if(mSystemConfig.getStbConfigData()==null)
		{
			SkyTVDebug.debug("getStbConfigData null ......");
			return "0000000";
		}
		else
		{	
			if(mSystemConfig.getStbConfigData().mStbId==null)
			{
				SkyTVDebug.debug("getSTBID NULL ........");
				return "0000000";
			}
			STBID=new String(mSystemConfig.getStbConfigData().mStbId);
			// Needs at least six id bytes. Negative bytes print as two hex digits, so a first byte
			// of 0 followed by five 0xff bytes gives "0ffffffffff", and that id is replaced below.
			STBid=String.format("%x%x%x%x%x%x", mSystemConfig.getStbConfigData().mStbId[0], mSystemConfig.getStbConfigData().mStbId[1], mSystemConfig.getStbConfigData().mStbId[2], mSystemConfig.getStbConfigData().mStbId[3], mSystemConfig.getStbConfigData().mStbId[4], mSystemConfig.getStbConfigData().mStbId[5]);
			SkyTVDebug.debug("++++++++++++STBID: " + STBID);
			if((STBID==null)||(STBid.equals("0ffffffffff")))
			{
				STBID="0000000";
			}
			// For these user ids the raw id is cut to 20 characters; a shorter one stays whole.
			if((userid==7560000)||(userid==7570000)||(userid==7580000))
			{
				STBID=STBID.substring(0,Math.min(20,STBID.length()));
				SkyTVDebug.debug("if(userid == 7560000 || userid == 7570000 || userid == 7580000)STBID1 = "+STBID);
			}
			else
			{
				SkyTVDebug.debug("ELSE" + STBID);
			}
		}
		return STBID;
	}

	public String getDtvReleaseTime() {
		String date = null;
		String time = null;
		date = mSystemConfig.getSoftwareReleaseDate();
		time = mSystemConfig.getSoftwareReleaseTime();
		SkyTVDebug.debug(date + " " + time);
		// Either part may come back null; it is concatenated as "null" rather than rejected.
		return date + " " + time;
	}
	public String getLoaderVersion() {
		return mSystemConfig.getLoaderVersion();
	}

}
