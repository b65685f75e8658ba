/*
 * Shared constants: variant names for ConfigureParameter.APP, language codes 0 to 3, and device
 * type codes 0 to 5. WiFiDeviceRecognition returns the device type codes and also uses them as
 * indexes into devAvailable.
 */
package com.telnotra;

/**
 * The variant names are compile-time constant strings, so the == comparisons against APP elsewhere
 * match when APP holds one of these constants. A new device type code needs a matching entry in
 * ConfigureParameter.devAvailable at the same position.
 */
public class ConfigureUtil {
	public static final String 
	RC_LEADING = "RC_LEADING",
	GD_WIFIUFO = "GD_WIFIUFO",
	FLT_UFO = "FLT_UFO",
	TW_UFO = "TW_UFO",
	HD_UFO = "HD_UFO",
	RASTAR_WIFIUFO = "RASTAR_WIFIUFO",
	KY_UFO = "KY_UFO",
	ANYKA_WIFI_CAM = "ANYKA_WIFI_CAM",				 				//安凯方案
	E_DRONE= "E_DRONE",
	CX_WiFiUFO = "CX_WiFiUFO",
	AEROWING = "AEROWING",
	SKYLINE = "SKYLINE",
	SPYFORCE1 = "SPYFORCE1",		
	SJ_RC = "SJ_RC",
	SMARTFLY = "SMARTFLY",
	EXPLORATION_UFO = "EXPLORATION_UFO",
	REVELL_X_SPY = "REVELL_X_SPY",
	GM_WIFIUFO = "GX_WIFIUFO",
	MERLIN_UFO = "MERLIN_UFO",
	LRP_UFO = "LRP_UFO",
	PNJ_DRONE = "PNJ_DRONE",
	QUAD_COPTER="QUAD_COPTER",
	LS_UFO = "LS_UFO",
	ABE_UFO ="ABE_UFO",
	ABE_720P_UFO = "ABE_720P_UFO",
	POLAROID_DRONE="POLAROID_DRONE",
	SWIFT_STREAM="SWIFT_STREAM",
	SM_UFO="SM_UFO",
	GX_UFO="GX_UFO",
	TOYLIBRC="TOYLIBRC",
	HX_UFO="HX_UFO",
	GX_SD_UFO="GX_SD_UFO",
	PNJ_FLY="PNJ_FLY"
	;
	
	/**
	 * 中文
	 */
	public static final int LANGUAGE_CHINESE = 0;
	
	/**
	 * 英文
	 */
	public static final int LANGUAGE_ENGLISH = 1;
	
	/**
	 * 法语
	 */
	public static final int LANGUAGE_FRENCH = 2;
	
	/**
	 * 西班牙语
	 */
	public static final int LANGUAGE_SPANISH = 3;
	
	/**
	 * 标准版
	 */
	public static final int GX_W60 = 0;
	/**
	 * W10
	 */
	public static final int GX_W10 = 1;
	/**
	 * cx双模
	 */
	public static final int CX_W10 = 2;
	/**
	 * e58双模
	 */
	public static final int CX_W60 = 3;
	/**
	 * H18不带摄像头
	 */
	public static final int MJX = 4;
	/**
	 * 安凯
	 */
	public static final int GX_ANYKA = 5;
	
}
