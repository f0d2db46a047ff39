/*
 * Static helpers that turn raw printer bytes and strings into values. Several parsers map bytes of
 * a PrinterStatus's data array onto its boolean flags, for basic, name-selected and extended
 * layouts. Other helpers scan byte arrays for fixed patterns, adjust a timeout from a flag byte
 * and list local addresses. NetworkPrinterPort uses parseExtendedStatus, portOffset and
 * checkPrintEnd; none of the methods keep state of their own.
 */
package port.session;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class PrinterStatusUtil
{
	/**
	 * Bit 6 is cleared first, so 0x4F and 0x0F both give 7; any byte not listed gives 0.
	 */
	public static int mapStatusCode(byte codeData)
	{
		byte status = (byte) (codeData & ~0x40);

		switch (status)
		{
			case 0x0f: return 7;
			case 0x21: return 8;
			case 0x23: return 9;
			case 0x25: return 10;
			case 0x27: return 11;
			case 0x29: return 12;
			case 0x2b: return 13;
			case 0x2d: return 14;
			case 0x2f: return 15;
		}

		return 0;
	}

	/**
	 * Only the value from the last segment processed survives the loop. Each segment drops its
	 * first character; an empty remainder gives defaultValue, all-digit text gives its number and
	 * any other text gives -1.
	 */
	public static int parseSlotNumber(String extensionString, int defaultValue)
	{
		String[] values = extensionString.split(";");

		int result = -1;

		for (String ds : values)
		{
			if (ds.startsWith(""))
			{
				String value = ds.substring(1);
				result = -1;

				if (!value.isEmpty())
				{
					if (value.matches("^[0-9]+$"))
					{
						try
						{
							result = Integer.parseInt(value);

							// Values out of range fall back to the default
							if (result < 0 || result > 300000)
							{
								result = defaultValue;
							}
						}
						catch (NumberFormatException e)
						{
							// All-digit text can still overflow int; for example, "99999999999"
							// ends up as -1.
							result = -1;
						}
					}
				}
				else
				{
					result = defaultValue;
				}
			}
		}

		return result;
	}

	/**
	 * Only the top two bits of the byte count: 0 adds 20000, 1 adds 10000, 2 adds 5000 and 3 adds
	 * nothing. For example, 0x80 with port 3000 gives 8000.
	 */
	public static int portOffset(byte[] offset, int port)
	{
		int val = (offset[0] & 0xFF) >> 6;

		switch (val)
		{
			case 0: return (10000 * 2) + port;
			case 1: return (10000 * 1) + port;
			case 2: return port + 5000;
		}

		return port + 0;
	}

	/**
	 * Always puts both keys into a new map; FirmwareVersion stays empty when the else branch is
	 * taken.
	 */
	public static Map<String, String> parseModelAndFirmware(String modelName)
	{
		Map<String, String> info = new HashMap<>();

		String model;
		String firmware = "";

		if (modelName.indexOf("") != -1)
		{
			int index = modelName.indexOf("");
			model = modelName.substring(0, index);
			firmware = modelName.substring(index + 3);
		}
		else
		{
			model = modelName;
		}

		info.put("ModelName", model);
		info.put("FirmwareVersion", firmware);
		return info;
	}

	/**
	 * Clears all flags, then reads bits 3, 2 and 5 of byte 0 and needs both bits 0x0C of byte 2
	 * for paperEmpty. statusVersion is left unchanged here, unlike in parseBasicStatus.
	 */
	public static void parseStatusFlags(PrinterStatus status)
	{
		status.cashDrawerOpen = false;
		status.coverOpen = false;
		status.extendedStatus = false;
		status.statusFlags = 0;
		status.offline = false;
		status.cutterError = false;
		status.paperEmpty = false;

		if ((status.data[0] & 0x08) == 0x08)
		{
			status.offline = true;
		}
		if ((status.data[0] & 0x04) == 0x04)
		{
			status.cashDrawerOpen = true;
		}
		if ((status.data[0] & 0x20) == 0x20)
		{
			status.coverOpen = true;
		}
		if ((status.data[2] & 0x0C) == 0x0C)
		{
			status.paperEmpty = true;
		}
	}

	/**
	 * Only the three exact names below change any flag; any other name leaves every flag cleared
	 * with statusVersion 1.
	 */
	public static void parseStatusByName(PrinterStatus status, String modelName)
	{
		status.statusVersion = 1;
		status.cashDrawerOpen = false;
		status.coverOpen = false;
		status.extendedStatus = false;
		status.statusFlags = 0;
		status.offline = false;
		status.cutterError = false;
		status.paperEmpty = false;

		if (true == modelName.equals("PaperEmpty"))
		{
			if ((status.data[0] & 0x60) == 0x60) {
				status.offline = true;
				status.paperEmpty = true;
			}
		}
		else if (true == modelName.equals("CoverOpen"))
		{
			if ((status.data[0] & 0x04) == 0x04) {
				status.offline = true;
				status.coverOpen = true;
			}
		}
		else if (true == modelName.equals("Online/CashDrawer"))
		{
			if ((status.data[0] & 0x08) == 0x08) {
				status.offline = true;
			}
			if ((status.data[0] & 0x04) == 0x04) {
				status.cashDrawerOpen = true;
			}
		}
	}

	/**
	 * Returns the bytes strictly between the first startMarker and the first stopMarker found
	 * after it, or null if either is absent. For example, source {01,AA,05,06,BB} with start {AA}
	 * and stop {BB} gives indexes 1 and 4, length 3, and the result {05,06}.
	 */
	public static byte[] extractBetweenMarkers(byte[] source, byte[] startMarker, byte[] stopMarker)
	{
		byte[] startMarkerBytes = new byte[startMarker.length];
		byte[] stopMarkerBytes = new byte[stopMarker.length];

		int marker1Index = -1;

		for (int i = 0; i < source.length - startMarker.length + 1; i++)
		{
			System.arraycopy(source, i, startMarkerBytes, 0, startMarker.length);

			if (Arrays.equals(startMarkerBytes, startMarker))
			{
				marker1Index = i;
				break;
			}
		}
		int marker2Index = -1;
		// Searching from just past the start marker keeps the two markers from overlapping.
		for (int i = marker1Index + startMarker.length; i < source.length - stopMarker.length + 1; i++)
		{
			System.arraycopy(source, i, stopMarkerBytes, 0, stopMarker.length);

			if (Arrays.equals(stopMarkerBytes, stopMarker))
			{
				marker2Index = i;
				break;
			}
		}

		if (marker1Index >= 0 && marker2Index >= 0)
		{
			int length = marker2Index - marker1Index;
			byte[] result = new byte[(length - startMarker.length)];
			System.arraycopy(source, marker1Index + startMarker.length, result, 0, length - startMarker.length);
			return result;
		}

		return null;
	}

	/**
	 * A state machine that returns 1 once the full sequence ends in 0x01. While idle, bytes with
	 * bit 0 clear are skipped, and an idle byte with bit 0 set other than 0x1B returns 0 at once.
	 * A mismatch mid-sequence drops back to idle without re-examining that byte. printAndGetStatus
	 * treats 0 as finished.
	 */
	public static int checkPrintEnd(byte[] source)
	{
		int state = 0;

		for (int i = 0; i < source.length; i++)
		{
			if (state != 0 || (source[i] & 0x01) != 0x00)
			{
				if (source[i] == 0x1b && state == 0)
					state = 1;
				else if (source[i] == 0x1d && 1 == state)
					state = 2;
				else if (source[i] == 0x03 && 2 == state)
					state = 3;
				else if ((source[i] == 0x00 || source[i] == 0x01) && 3 == state)
					state = 4;
				else if (source[i] == 0x00 && 4 == state)
					state = 5;
				else if (source[i] == 0x00 && 5 == state)
					state = 6;
				else
				{
					if (source[i] == 0x01 && 6 == state)
						return 1;

					// An unexpected first byte ends the search
					if (state == 0)
						return 0;

					state = 0;
				}
			}
		}
		return 0;
	}

	/**
	 * Requires data to hold at least 9 bytes, or 12 when statusVersion is 12 or more; getStatus
	 * sets version 9 before calling. Five bits of byte 7 are packed into statusFlags; for example,
	 * 0x6E gives 0x10|0x08|0x04|0x02|0x01 = 0x1F.
	 */
	public static void parseExtendedStatus(PrinterStatus status)
	{
		status.coverOpen    = (status.data[2] & 0x20) != 0;
		status.offline      = (status.data[2] & 0x08) != 0;
		status.cashDrawerOpen = (status.data[2] & 0x04) != 0;

		// Bytes 3 and 4 are read but not kept
		byte flags3 = status.data[3];
		byte flags4 = status.data[4];

		status.paperEmpty   = (status.data[5] & 0x08) != 0;
		status.cutterError  = (status.data[6] & 0x02) != 0;

		status.extendedStatus = (status.statusVersion >= 9);

		status.statusFlags = (status.data[7] & 0x40) >> 2;
		status.statusFlags |= (status.data[7] & 0x20) >> 2;
		status.statusFlags |= (status.data[7] & 0x08) >> 1;
		status.statusFlags |= (status.data[7] & 0x04) >> 1;
		status.statusFlags |= (status.data[7] & 0x02) >> 1;

		// Byte 8, and byte 11 from version 12 on, are read but not kept
		byte flags8 = status.data[8];
		if (status.statusVersion >= 12)
		{
			byte flags11 = status.data[11];
		}
	}

	/**
	 * Collects the site-local addresses of every interface; a SocketException returns whatever was
	 * gathered up to that point, possibly an empty array.
	 */
	public static InetAddress[] getSiteLocalAddresses()
	{
		ArrayList<InetAddress> list = new ArrayList<>();
		try
		{
			for (Enumeration<NetworkInterface> enumInterface = NetworkInterface.getNetworkInterfaces(); enumInterface.hasMoreElements(); )
			{
				for (InterfaceAddress interfaceAddress : enumInterface.nextElement().getInterfaceAddresses())
				{
					if (interfaceAddress.getAddress().isSiteLocalAddress())
					{
						list.add(interfaceAddress.getAddress());
					}
				}
			}
		}
		catch (SocketException ignored)
		{
		}

		return list.toArray(new InetAddress[0]);
	}

	/**
	 * Reads only bits 0 and 1 of byte 0, and either one also marks the printer offline.
	 */
	public static void parseBasicStatus(PrinterStatus status)
	{
		status.statusVersion = 1;
		status.cashDrawerOpen = false;
		status.coverOpen = false;
		status.extendedStatus = false;
		status.statusFlags = 0;
		status.offline = false;
		status.cutterError = false;
		status.paperEmpty = false;

		if ((status.data[0] & 0x01) == 0x01)
		{
			status.offline = true;
			status.paperEmpty = true;
		}

		if ((status.data[0] & 0x02) == 0x02)
		{ // Cover Open
			status.offline = true;
			status.coverOpen = true;
		}
	}

	/**
	 * A new array is built on each call, so callers may change it freely.
	 */
	public static byte[] getStatusCommand()
	{
		return new byte[] {0x1b, 0x1d};
	}

	public static byte[] getEmptyBytes()
	{
		return new byte[] {};
	}
}
