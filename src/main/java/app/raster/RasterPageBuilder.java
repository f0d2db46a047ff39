/*
 * Sends a DitheredBitmap as bands of 24 raster rows, each run-length compressed when that is
 * shorter, with an optional header holding position and page size before the bands. beginDocument
 * resets the printer and clears headerless, and appendCutPaper adds a cut followed by a form feed.
 */
package app.raster;

import com.starmicronics.starioextension.ICommandBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RasterPageBuilder extends RasterCommandBuilder {

	/**
	 * When false, rasterize sends the header carrying pos and uses 0 for the bands; when true, no
	 * header is sent and pos goes into each band's position command.
	 */
	public boolean headerless = false;

	@Override
	public void appendCutPaper(ICommandBuilder.CutPaperAction cutPaperAction) {
		byte[] cmdAppendCutPaper = null;

		// Both full-cut actions map to one code, and every other action gets the other cut code.
		switch (cutPaperAction) {
		case FullCut:
		case FullCutWithFeed:
			cmdAppendCutPaper = new byte[] { 0x1B, 0x64, 0x30 };
			break;
		default:
			cmdAppendCutPaper = new byte[] { 0x1B, 0x64, 0x31 };
			break;
		}

		commands.add(cmdAppendCutPaper);

		byte[] cmdAppendFF = new byte[] { 0x0C };
		commands.add(cmdAppendFF);
	}

	@Override
	public void beginDocument() {
		byte[] reset = new byte[] { 0x1B, 0x1E };
		commands.add(reset);
		headerless = false;
	}

	@Override
	public void rasterize(DitheredBitmap bmp, int pos, boolean always, boolean crop) {
		int maxWidth = 1024;

		List<byte[]> commands = this.commands;

		boolean headerless = this.headerless;

		DitheredBitmap bitImage = bmp;
		int width = bitImage.width;
		int height = bitImage.height;

		if (width > maxWidth)
			width = maxWidth;
		if (pos < 0)
			pos = 0;
		if (pos > maxWidth)
			pos = maxWidth;

		// Rows are whole bytes, so width 573 becomes 576 dots and l below is 72.
		width = (width + 7) / 8 * 8;

		if (!headerless) {
			// The header carries pos, a zero pair, width and height, each as low byte then high
			// byte.
			byte[] cmdInit = new byte[] { 0x1B, 0x4C, 0x1B, 0x57, (byte) (pos % 256), (byte) (pos / 256), (byte) 0,
					(byte) 0, (byte) (width % 256), (byte) (width / 256), (byte) (height % 256), (byte) (height / 256) };
			commands.add(cmdInit);
			pos = 0;
		}

		for (int y = 0; y < height; y += 24) {
			int l = width / 8;
			byte[] cmd = new byte[l * 24];
			int c = height - y;
			if (c > 24)
				c = 24;

			// Add data
			int b = 0;
			for (int s = 0; s < c; s++) {
				int p = y + s;
				if (p >= height)
					break;

				for (int x = 0; x < width; x += 8) {
					byte blank = 0x00;
					for (int i = 0; i < 8; i++) {
						blank = (byte) (blank << 1);
						if (bitImage.isDot(x + i, p))
							blank |= 0x01;
					}
					cmd[b++] = blank;
				}
			}

			// Compress mode command data array
			ArrayList<Byte> commandData = new ArrayList<Byte>();
			int end = b;
			int p = 0;

			// Run-length pass over the band's b bytes: a run of 2 to 58 equal bytes becomes
			// 0xC0|count followed by the byte. A literal stretch of up to 58 bytes becomes
			// 0x80|count followed by the bytes, and it stops before a pair of equal bytes. For
			// example, AA AA AA 01 02 becomes C3 AA 82 01 02.
			while (end != 0) {
				if (end < 2) {
					commandData.add((byte) (0x81));
					commandData.add(cmd[p]);
					p++;
					end--;
				} else if (cmd[p] == cmd[p + 1]) {
					// Run
					byte data = cmd[p];
					byte count = 2;
					p += 2;
					end -= 2;
					while (end > 0 && count < 58 && data == cmd[p]) {
						count++;
						p++;
						end--;
					}
					commandData.add((byte) (0xC0 | count));
					commandData.add(data);
				} else {
					// Direct
					int next = p + 1;
					byte count = 1;
					end--;

					while (end > 0 && count < 58 && (end > 1? cmd[next] != cmd[next + 1]:true)) {
						count++;
						end--;
						next++;
					}

					commandData.add((byte) (0x80 | count));
					byte[] subCmd = Arrays.copyOfRange(cmd, p, p + count);
					for (byte b2 : subCmd) {
						commandData.add(b2);
					}
					p = next;
				}
			}

			// Raw data is sent when compression would be longer; at equal size the compressed form
			// is kept.
			if (commandData.size() > b) {
				commandData = null;
			}

			// Set the printing position
			if (pos != 0 || always) {
				byte[] cmdSetPos = new byte[] { 0x1B, 0x24, (byte) (pos % 256), (byte) (pos / 256) };
				commands.add(cmdSetPos);
			}

			if (commandData != null) {
				// Start raster graphics in compression mode
				byte[] cmdSetWidth = new byte[] { 0x1B, 0x58, 0x33, (byte) l, (byte) c };
				commands.add(cmdSetWidth);

				byte[] subSubCmd = new byte[commandData.size()];
				for (int i = 0; i < commandData.size(); i++) {
					subSubCmd[i] = commandData.get(i);
				}

				commands.add(subSubCmd);
			} else {
				// Start raster graphics in non-compression mode
				byte[] cmdSetWidth = new byte[] { 0x1B, 0x58, 0x34, (byte) l, (byte) c };
				commands.add(cmdSetWidth);
				commands.add(Arrays.copyOf(cmd, b));
			}

			// Print the buffer
			byte[] cmdPrintBuffer = new byte[] { 0x1B, 0x58, 0x32, (byte) c };
			commands.add(cmdPrintBuffer);

		}
		if (!headerless) {
			byte[] cmdPageEnd = new byte[] {};
			commands.add(cmdPageEnd);
		}
	}

	@Override
	public void endDocument() {

	}
}
