/*
 * A Robolectric test of WiFiDeviceRecognition.getWiFiHandler, which picks a handler class from the
 * gateway address and the SSID and records a device type that getCurrentDevType reports. The
 * checks must stay in this order, because each getCurrentDevType check reflects only the most
 * recent getWiFiHandler call.
 */
package com.telnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evroRix.WiFiHandlerMJXDev;
import com.evroRix.WiFiHandlerW10Dev;
import com.evroRix.WiFiHandlerW60Dev;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Which drone a network is, from its gateway and SSID, and the handler built for it.
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiDeviceRecognitionTest
{

	@Test
	public void gatewayAndSsidPickTheHandler()
	{
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(WiFiDeviceRecognition.getWiFiHandler(context, "172.16.10.1", "FLY_1") instanceof WiFiHandlerW60Dev);
		// The same gateway with a different SSID gives a different control format: "FLY_1" gives
		// CX_W10 and "Falls_Cam" gives GX_W60.
		assertEquals(ConfigureUtil.CX_W10, WiFiDeviceRecognition.getWiFiHandler(context, "172.16.10.1", "FLY_1").controlDataFormat);
		assertEquals(ConfigureUtil.GX_W60, WiFiDeviceRecognition.getWiFiHandler(context, "172.16.10.1", "Falls_Cam").controlDataFormat);
		assertEquals(ConfigureUtil.CX_W60, WiFiDeviceRecognition.getCurrentDevType());
		assertTrue(WiFiDeviceRecognition.getWiFiHandler(context, "192.168.10.99", "W10") instanceof WiFiHandlerW10Dev);
		assertTrue(WiFiDeviceRecognition.getWiFiHandler(context, "192.168.1.1", "H18_MJX") instanceof WiFiHandlerMJXDev);
		// Without "_MJX" in the SSID, this gateway gets no handler.
		assertNull(WiFiDeviceRecognition.getWiFiHandler(context, "192.168.1.1", "H18"));
		// A null handler can still record a type, here GX_ANYKA.
		assertNull(WiFiDeviceRecognition.getWiFiHandler(context, "192.168.0.1", "CAM"));
		assertEquals(ConfigureUtil.GX_ANYKA, WiFiDeviceRecognition.getCurrentDevType());
		// An empty SSID gives no handler and sets the type to -1.
		assertNull(WiFiDeviceRecognition.getWiFiHandler(context, "172.16.10.1", ""));
		assertEquals(-1, WiFiDeviceRecognition.getCurrentDevType());
	}
}
