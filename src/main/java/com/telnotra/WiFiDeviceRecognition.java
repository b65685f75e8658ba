/*
 * Classifies the connected Wi-Fi network into a device type code using its gateway address and
 * SSID. It then builds the matching WiFiHandler, and drops it when ConfigureParameter.devAvailable
 * disables that type. getWiFiHandler stores the code in the static currentDeviceType field.
 * getCurrentDevType reads that field and disconnect resets it to -1. isDevAvailable queries the
 * same table by code.
 */
package com.telnotra;

import android.content.Context;

import com.evroRix.WiFiHandler;
import com.evroRix.WiFiHandlerAnyka;
import com.evroRix.WiFiHandlerMJXDev;
import com.evroRix.WiFiHandlerW10Dev;
import com.evroRix.WiFiHandlerW60Dev;

public class WiFiDeviceRecognition {

	/**
	 * 根据网络名字和ID识别设备类型,创建不同类型的WiFi连接处理
	 * 
	 * @param context 上下文
	 * @param netGateway 网关
	 * @param netSSID	SSID
	 * @return WiFiDev实例
	 */
	public static WiFiHandler getWiFiHandler(Context context, String netGateway, String netSSID) {
		WiFiHandler mWiFiHandler = null;
		// The code is stored before the handler is built. So even when null is returned because
		// the type is disabled, getCurrentDevType still reports the detected type; it reports -1
		// when nothing matched.
		currentDeviceType = getDevTpye(netGateway, netSSID);
		switch (currentDeviceType) {
		case ConfigureUtil.GX_W60:
			// For W60 networks these variants get a W60 handler tagged CX_W10, while the others
			// are tagged GX_W60. With APP set to SJ_RC, the first branch is taken.
			if(ConfigureParameter.APP == ConfigureUtil.GX_UFO||
			   ConfigureParameter.APP == ConfigureUtil.GM_WIFIUFO||
			   ConfigureParameter.APP == ConfigureUtil.PNJ_DRONE||
			   ConfigureParameter.APP == ConfigureUtil.LRP_UFO||
			   ConfigureParameter.APP == ConfigureUtil.EXPLORATION_UFO||
			   ConfigureParameter.APP == ConfigureUtil.ANYKA_WIFI_CAM||
			   ConfigureParameter.APP == ConfigureUtil.HD_UFO||
			   ConfigureParameter.APP == ConfigureUtil.SJ_RC){
				mWiFiHandler = new WiFiHandlerW60Dev(context,ConfigureUtil.CX_W10);
			}else{
				mWiFiHandler = new WiFiHandlerW60Dev(context,ConfigureUtil.GX_W60);
			}
			break;
			
		case ConfigureUtil.GX_W10:
			// Both W10 cases build the same handler type with the same ports and the GX_W10 tag;
			// they differ only in the fixed host address.
			mWiFiHandler = new WiFiHandlerW10Dev(context, "192.168.10.99", "7060", "60034",ConfigureUtil.GX_W10);
			break;
			
		case ConfigureUtil.CX_W10:
			mWiFiHandler = new WiFiHandlerW10Dev(context, "192.168.10.123", "7060", "60034",ConfigureUtil.GX_W10);
			break;
			
		case ConfigureUtil.CX_W60:
			if(ConfigureParameter.APP == ConfigureUtil.GM_WIFIUFO){
				mWiFiHandler = new WiFiHandlerW60Dev(context,ConfigureUtil.CX_W10);
			}else{
				mWiFiHandler = new WiFiHandlerW60Dev(context,ConfigureUtil.GX_W60);
			}
			break;
			
		case ConfigureUtil.MJX:
			// Unlike the W10 cases, MJX passes the detected gateway itself as the host.
			mWiFiHandler = new WiFiHandlerMJXDev(context, netGateway, "80", "0",ConfigureUtil.GX_W60);
			break;
		
		case ConfigureUtil.GX_ANYKA:
			mWiFiHandler = new WiFiHandlerAnyka(context,ConfigureUtil.CX_W10);
			break;
		
		// For type -1 the handler stays null, so the availability check below never indexes the
		// array with -1.
		default:
			break;
		}
		
		//设置是否为可用设备
		if(mWiFiHandler != null){
			if(!devAvailable[currentDeviceType]){
				mWiFiHandler = null;
			}
		}
		
		return mWiFiHandler;
	}

	/**
	 * 获取设备类型
	 * 
	 * @param netGateway
	 *            网关
	 * @param netSSID
	 *            网络ID
	 * @return 设备类型
	 */
	private static int getDevTpye(String netGateway, String netSSID) {
		int type = -1;
		if(netSSID == null || netSSID.equals("")){
			return type;
		}else if(netGateway.indexOf("192.168.10.123") != -1) {
			type = ConfigureUtil.CX_W10;
		} else if (netGateway.indexOf("192.168.10.99") != -1) {
			type = ConfigureUtil.GX_W10;
		} else if (netGateway.indexOf("172.16.10.1") != -1) {
			if(netSSID.toLowerCase().indexOf("cx") != -1
					 || netSSID.toLowerCase().indexOf("x-spy") != -1
					 || netSSID.toLowerCase().indexOf("spyforce") != -1
					 || netSSID.toLowerCase().indexOf("ls") != -1
					 || netSSID.toLowerCase().indexOf("smartfly") != -1){
				type = ConfigureUtil.CX_W60;
			}else{
				type = ConfigureUtil.GX_W60;
			}
		} else if (netGateway.indexOf("192.168.1.1") != -1 && netSSID.toLowerCase().indexOf("mjx") != -1){
			type = ConfigureUtil.MJX;
		}else if (netGateway.indexOf("192.168.0.1") != -1 ){
			type = ConfigureUtil.GX_ANYKA;
		}
		
		return type;
	}
	
	/**
	 * 
	 * @return 返回当前设备类型
	 */
	public static int getCurrentDevType(){
		return currentDeviceType;
	}
	
	public static void disconnect(){
		// Only the recorded type is cleared; any handler already returned is left alone.
		currentDeviceType = -1;
	}
	
	/**
	 * 设备类型,0-W60 1-W10 2-CX-W10 3-E58，4-不带摄像头系列，5-安凯
	 */
	private static int currentDeviceType = -1;
	
	/**
	 * 可用开发设备
	 */
	private static final boolean[] devAvailable = ConfigureParameter.devAvailable;
	
	/**
	 * 查询某个设备的使用配置，返回true为可用，返回false为不可用
	 * @param type 设备类型，请使用ConfigureUtil中的常量
	 * @return 可用时返回true
	 */
	public static boolean isDevAvailable(int type){
		// Unknown codes return false, so out-of-range types never index the array.
		boolean result = false;
		switch (type) {
		case ConfigureUtil.GX_W60:
		case ConfigureUtil.GX_W10:
		case ConfigureUtil.CX_W10:
		case ConfigureUtil.CX_W60:
		case ConfigureUtil.MJX:
		case ConfigureUtil.GX_ANYKA:
			// Reads the same table that getWiFiHandler uses, so both agree on which types are
			// usable.
			result = devAvailable[type];
			break;
			
		default:
			break;
		}
		return result;
	}
	
}
