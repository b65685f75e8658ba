/*
 * Build-time settings that pick the app variant and toggle features. Other classes compare APP
 * against ConfigureUtil names to choose their behaviour. devAvailable is indexed by the device
 * type codes 0 to 5 from ConfigureUtil, so its order must match them. Entry 5 (GX_ANYKA) is false,
 * which makes WiFiDeviceRecognition discard handlers for that device type.
 */
package com.telnotra;

import java.util.ArrayList;

/**
 * Extends DefaultConfigureParameters so the default flags can also be reached through this class.
 */
public class ConfigureParameter extends DefaultConfigureParameters{
	/**
	 * 应用程序名称
	 */
	public static String APP = ConfigureUtil.SJ_RC;
	
	/**
	 * 是否开启多语言开关，是则在全局设置中可选择语言，否则默认位置序号为DEFAULT_LANGUAGE的语言
	 */
	public static final boolean
	IS_MULTI_LANGUAGE_SWITCH = false
	;
	
	/**
	 * 默认语言设置参数：ConfigureUtil.LANGUAGE_CHINESE中文、LANGUAGE_ENGLISH英文、LANGUAGE_FRENCH法语、LANGUAGE_SPANISH西班牙语
	 */
	public static final int
	DEFAULT_LANGUAGE = ConfigureUtil.LANGUAGE_ENGLISH
	;
	
	/**
	 * 当设置多语言开关为开启时，该开关有效，true为根据系统语言而改变，否则为手动设置
	 * 如果系统中的语言不在当前版本该应用程序支持的语言之列，则显示默认设置的语言
	 */
	public static final boolean
	languageFollowSystem = false
	;
	
	/**
	 * 当设置多语言开关为开启时，该语言列表有效
	 */
	public static final ArrayList<Integer> SupportLanguageConfigureList;
	static{
		// Only English is listed, which matches DEFAULT_LANGUAGE.
		SupportLanguageConfigureList = new ArrayList<Integer>();
		SupportLanguageConfigureList.add(ConfigureUtil.LANGUAGE_ENGLISH);
	}
	
	/**
	 * 是否采用模式2
	 */
	public static final boolean 
	IS_AD_MODE = false;
	
	
	/**
	 * 设置界面是否有wifi设置
	 */
	public static final boolean WIFI_SETTING = false;
	
	/**
	 * 如果当前sd卡不可用，开启本模式
	 */
	public static final boolean 
	isSD = false
	;
	
	/**
	 * 是否开启一键返航功能
	 */
	public static final boolean
	IS_A_KEY_RETURN = false
	;
	
	/**
	 * 拍照分辨率是否为100w像素配置项,默认为200万
	 */
	public static final boolean
	isPhoto100W = false
	;
	/**
	 * 是否开启半油门起飞功能
	 */
	public static final boolean
	isHalfThrovalueStart = false
	;
	/**
	 * 视频回放是gxv还是fh
	 * false gxv
	 * true  fh
	 */
	public static final boolean
	isFHVideoPlayer = false
	;
	
	/**
	 * 可用开发设备
	 */
	protected static final boolean[] devAvailable = {
		true, // 0-W60
		true, // 1-W10
		true, // 2-CX-W10
		true, // 3-E58，LS系列
		true, // 4-H18不带摄像头版本系列
		false, // 5-安凯
	};
	
}
