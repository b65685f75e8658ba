/*
 * Builds the byte arrays sent to the drones as control packets, with one public method per packet
 * layout, each handing its channel values and switch booleans to pack. pack writes the head byte,
 * the channels in argument order, an optional flag byte of switch bits, an XOR checksum and the
 * end byte. It keeps no state, so any method may be called from any thread. packageControlData
 * picks its layout from a ConfigureUtil device code; the other methods serve fixed layouts.
 */
package com.evroRix;

import com.telnotra.ConfigureUtil;

/**
 * Packs the stick channels into the drones' control packets. Each packet is its head byte, the
 * channels in the order given, one flag byte holding the switches (the first one bit 0) where
 * there are switches, the XOR of the bytes between head and checksum, and its end byte: 0x66 ...
 * 0x99 for the 6699 packets, 0xCC ... 0x33 for the CC33 ones.
 */
public class ControlDataFormatUtil
{

	/**
	 * CX_W10 devices read the CC33 packet, all others the 6699 one.
	 */
	public static byte[] packageControlData(int ailevalue, int elevvalue, int throvalue, int rudovalue,
			int flagvalue, int format)
	{
		// Here flagvalue travels as a fifth channel byte, not as switch bits, so these packets
		// carry no separate flag byte.
		int[] channels = {ailevalue, elevvalue, throvalue, rudovalue, flagvalue};
		return format == ConfigureUtil.CX_W10 ? pack(0xCC, 0x33, channels) : pack(0x66, 0x99, channels);
	}

	public static byte[] format6699GM(int ailevalue, int elevvalue, int throvalue, int rudovalue, int flagvalue,
			boolean turnaround360Enable)
	{
		return pack(0x66, 0x99, new int[] {ailevalue, elevvalue, throvalue, rudovalue, flagvalue},
				turnaround360Enable);
	}

	public static byte[] formatCC33GD(int ailevalue, int elevvalue, int throvalue, int rudovalue, int Leavl,
			int LLeavl, int Vertical, boolean turnaroundEnable, boolean shutterMode, boolean recordMode,
			boolean lockSwitch)
	{
		return pack(0xCC, 0x33, new int[] {ailevalue, elevvalue, throvalue, rudovalue, Leavl, LLeavl, Vertical},
				turnaroundEnable, shutterMode, recordMode, lockSwitch);
	}

	public static byte[] formatCC33XINXUN(int ailevalue, int elevvalue, int throvalue, int rudovalue,
			boolean headlessSwitch, boolean autoFlightSwitch)
	{
		return pack(0xCC, 0x33, new int[] {ailevalue, elevvalue, throvalue, rudovalue}, headlessSwitch,
				autoFlightSwitch);
	}

	public static byte[] format6699FLT(int ailevalue, int elevvalue, int throvalue, int rudovalue, int flagvalue)
	{
		return pack(0x66, 0x99, new int[] {ailevalue, elevvalue, throvalue, rudovalue, flagvalue});
	}

	public static byte[] format6699GX_SD_UFO(int ailevalue, int elevvalue, int throvalue, int rudovalue,
			boolean takePhoto, boolean recording, boolean keepHigh, boolean aKeyLaunch)
	{
		return pack(0x66, 0x99, new int[] {ailevalue, elevvalue, throvalue, rudovalue}, takePhoto, recording,
				keepHigh, aKeyLaunch);
	}

	public static byte[] format6699Exploration_UFO(int ailevalue, int elevvalue, int throvalue, int rudovalue,
			boolean headless, boolean turnaround360Enable, boolean aKeyStop, boolean aKeyStart,
			boolean emergencyStop)
	{
		return pack(0x66, 0x99, new int[] {ailevalue, elevvalue, throvalue, rudovalue}, headless,
				turnaround360Enable, aKeyStop, aKeyStart, emergencyStop);
	}

	public static byte[] formatCC33ABE_UFO(int ailevalue, int elevvalue, int throvalue, int rudovalue,
			boolean compassMode, int orientionValue, boolean aKeyToReturn, boolean turnaround360Enable,
			boolean loading, boolean start, boolean emergencyStop)
	{
		return pack(0xCC, 0x33, new int[] {ailevalue, elevvalue, throvalue, rudovalue, orientionValue},
				compassMode, aKeyToReturn, turnaround360Enable, loading, start, emergencyStop);
	}

	public static byte[] formatCC33ABE_720P_UFO(int ailevalue, int elevvalue, int throvalue, int rudovalue,
			boolean aKeyToReturn, int Leavl, int LLeavl, int Vertical, boolean turnaround360Enable,
			boolean loading, boolean start, boolean emergencyStop, boolean headless, boolean calibration)
	{
		return pack(0xCC, 0x33, new int[] {ailevalue, elevvalue, throvalue, rudovalue, Leavl, LLeavl, Vertical},
				aKeyToReturn, turnaround360Enable, loading, start, emergencyStop, headless, calibration);
	}

	/**
	 * length counts the bytes between head and checksum, and the array adds the head, checksum and
	 * end bytes: 4 channels and 2 switches give length 5 and an 8-byte packet with the flag byte
	 * at index 5.
	 */
	private static byte[] pack(int head, int end, int[] channels, boolean... switches)
	{
		int length = channels.length + (switches.length > 0 ? 1 : 0);
		byte[] packet = new byte[length + 3];
		packet[0] = (byte)head;
		for (int i = 0; i < channels.length; i++)
		{
			// The cast keeps only the low eight bits, so a channel value of 300 goes out as 0x2C.
			packet[i + 1] = (byte)channels[i];
		}
		for (int i = 0; i < switches.length; i++)
		{
			if (switches[i])
			{
				// The new array starts zeroed, so the flag byte needs no clearing, and the
				// compound assignment narrows back to byte; the largest call here passes 7
				// switches, which reach bit 6.
				packet[length] |= 1 << i;
			}
		}
		for (int i = 1; i <= length; i++)
		{
			// XOR runs from the first byte after the head up to the flag byte or last channel,
			// starting from the zeroed slot: channels 0x80, 0x80, 0x00, 0x80, 0x00 give a checksum
			// of 0x80.
			packet[length + 1] ^= packet[i];
		}
		packet[length + 2] = (byte)end;
		return packet;
	}
}
