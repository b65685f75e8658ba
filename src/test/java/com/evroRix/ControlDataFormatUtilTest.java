/*
 * Checks ControlDataFormatUtil's packets against arrays built by hand; the bytes helper turns int
 * literals such as 0xCC into the signed bytes that assertArrayEquals compares.
 */
package com.evroRix;

import static org.junit.Assert.assertArrayEquals;

import com.telnotra.ConfigureUtil;

import org.junit.Test;

/**
 * The packets' layout: head, channels in order, switches as bits, XOR checksum, end.
 */
public class ControlDataFormatUtilTest
{

	private static byte[] bytes(int... values)
	{
		byte[] bytes = new byte[values.length];
		for (int i = 0; i < values.length; i++)
		{
			// The cast keeps the low eight bits, so 0xFF becomes -1 and 0x80 becomes -128, the
			// same values the packet holds.
			bytes[i] = (byte)values[i];
		}
		return bytes;
	}

	@Test
	public void formatChoosesThePacketAndChecksumCoversTheChannels()
	{
		// The XOR of 1 to 5 works out to 1 (1^2=3, ^3=0, ^4=4, ^5=1).
		assertArrayEquals(bytes(0xCC, 1, 2, 3, 4, 5, 1 ^ 2 ^ 3 ^ 4 ^ 5, 0x33),
				ControlDataFormatUtil.packageControlData(1, 2, 3, 4, 5, ConfigureUtil.CX_W10));
		// The checksum here is 0x80^0x80 = 0, then ^0xFF = 0xFF, then ^0x80 = 0x7F, then ^0 stays
		// 0x7F.
		assertArrayEquals(bytes(0x66, 0x80, 0x80, 0xFF, 0x80, 0, 0x7F, 0x99),
				ControlDataFormatUtil.packageControlData(0x80, 0x80, 0xFF, 0x80, 0, ConfigureUtil.GX_W10));
	}

	@Test
	public void switchesAreBitsOfOneFlagByteInTheOrderGiven()
	{
		// The first switch maps to bit 0 and the second to bit 1, so (false, true) gives flag
		// 0x02.
		assertArrayEquals(bytes(0xCC, 1, 2, 3, 4, 0x02, 1 ^ 2 ^ 3 ^ 4 ^ 0x02, 0x33),
				ControlDataFormatUtil.formatCC33XINXUN(1, 2, 3, 4, false, true));
		// Switches 1, 3 and 5 are on, which sets bits 0, 2 and 4: 1 + 4 + 16 = 0x15.
		assertArrayEquals(bytes(0x66, 1, 2, 3, 4, 0x15, 1 ^ 2 ^ 3 ^ 4 ^ 0x15, 0x99),
				ControlDataFormatUtil.format6699Exploration_UFO(1, 2, 3, 4, true, false, true, false, true));
	}
}
