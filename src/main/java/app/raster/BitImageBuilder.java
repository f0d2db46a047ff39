/*
 * Turns a DitheredBitmap into printer byte commands added to the inherited commands list, in one
 * of two band layouts chosen by highDensity. By default each band is up to eight dot rows sent as
 * one GS v 0 raster image, and blank rows become ESC J paper feeds. Otherwise each band is 24 rows
 * sent column by column with ESC * 33. beginDocument clears highDensity, so it must be set after
 * that call, and appendCutPaper adds a line feed followed by a GS V cut.
 */
package app.raster;

import com.starmicronics.starioextension.ICommandBuilder;

import java.util.Arrays;
import java.util.HashMap;

public class BitImageBuilder extends RasterCommandBuilder {

	/**
	 * When true, rasterize sends 24-row ESC * bands instead of 8-row raster bands; beginDocument
	 * resets it to false.
	 */
	public boolean highDensity = false;

	@Override
	public void appendCutPaper(ICommandBuilder.CutPaperAction cutPaperAction) {
		// GS V m: the cut mode of each action
		HashMap<ICommandBuilder.CutPaperAction, Byte> ca = new HashMap<>();
		// Only these four actions have an entry; any other action gets null from the map, and the
		// unboxing at the add throws NullPointerException.
		ca.put(ICommandBuilder.CutPaperAction.FullCut, (byte) 0x30);
		ca.put(ICommandBuilder.CutPaperAction.PartialCut, (byte) 0x31);
		ca.put(ICommandBuilder.CutPaperAction.FullCutWithFeed, (byte) 0x41);
		ca.put(ICommandBuilder.CutPaperAction.PartialCutWithFeed, (byte) 0x42);
		// The leading 0x0A feeds one line before the GS V cut command.
		commands.add(new byte[] { 0x0A, 0x1D, 0x56, ca.get(cutPaperAction).byteValue(), 0x00  });
	}

	@Override
	public void beginDocument() {
		commands.add(new byte[] { 0x1B, 0x1E });
		commands.add(new byte[] { 0x1B, 0x1F, 0x00, 0x02, 0x05 });
		commands.add(new byte[] { 0x1B, 0x1F, 0x01 });
		highDensity = false;
	}

	@Override
	public void rasterize(DitheredBitmap bmp, int pos, boolean always, boolean crop) {
		if (!highDensity) {
			int maxSquareWidth = 1024;

			DitheredBitmap dotData = bmp;

			int width = dotData.width;
			int height = dotData.height;

			// Columns past 1024 are dropped and pos is clamped to 0..1024; isDot is read up to
			// seven columns past width, which DitheredBitmap pads with empty dots.
			if (width > maxSquareWidth) width = maxSquareWidth;
			if (pos < 0) pos = 0;
			if (pos > maxSquareWidth) pos = maxSquareWidth;

			int feed = 0;
			for (int y = 0; y < height; y++) {
				// l is bytes per row, which is width rounded up to whole bytes (width 100 gives
				// 13); cmd holds the 8-byte header plus room for eight rows.
				int l = (width + 7) / 8;
				int maxBitWidth = -1;
				byte[] cmd = new byte[l * 8 + 8];
				cmd[0] = 0x1D;
				cmd[1] = 0x76;
				cmd[2] = 0x30;
				cmd[3] = 0x00;
				cmd[4] = (byte) (l % 256);
				cmd[5] = (byte) (l / 256);
				cmd[6] = (byte) 8;
				cmd[7] = (byte) 0x00;

				int c = height - y;
				if (c > 8) c = 8;

				// Add data; a blank row ends the band
				int position = 8;
				int rowBitWidth = -1;
				for (int s = 0; s < c; s++) {
					rowBitWidth = -1;

					for (int x = 0; x < width; x+=8) {
						byte blank = 0x00;
						for (int i = 0; i < 8; i++) {
							blank = (byte) (blank << 1);
							if (dotData.isDot(x + i, y + s)) blank |= 0x01;							
						}
						if (blank != 0x00) {
							rowBitWidth = x / 8;
							if (maxBitWidth < rowBitWidth) {
								maxBitWidth = rowBitWidth;
							}
						}
						cmd[position++] = blank;
					}

					// A row with no dots ends the band, so c becomes the number of rows before it.
					if (rowBitWidth == -1) {
						c = s;
						break;
					}
				}

				// The band's first row was blank, so it counts as one dot of feed and the next row
				// starts a new band instead of an empty image being sent.
				if (maxBitWidth == -1) {
					feed++;
					continue;
				}

				// Crop each row to the rightmost used byte
				if (crop && ++maxBitWidth < l) {
					cmd[4] = (byte) (maxBitWidth % 256);
					cmd[5] = (byte) (maxBitWidth / 256);
					int p0 = maxBitWidth + 8;
					int p1 = l + 8;
					for (int s = 1; s < c; s++) {
						System.arraycopy(cmd, p1, cmd, p0, maxBitWidth);
						p0 += maxBitWidth;
						p1 += l;
					}
					position = maxBitWidth * c + 8;
				}

				cmd[6] = (byte) (c % 256);
				cmd[7] = (byte) (c / 256);

				// Feed
				while (feed != 0) {
					byte[] feedCmd = new byte[] { 0x1B, 0x4A, (byte) 0xFF };
					if (feed > 255) {
						feed -= 255;
					} else {
						feedCmd[2] = (byte) feed;
						feed = 0;
					}
					commands.add(feedCmd);
				}

				// Set the printing position
				if (pos != 0 || always) {
					byte[] cmdSetPos = new byte[] { 0x1B, 0x24, (byte) (pos % 256), (byte) (pos / 256) };
					commands.add(cmdSetPos);
				}	

				// Print the buffer
				commands.add(Arrays.copyOfRange(cmd, 0, position));
				// Skip the rows this band printed; if the band stopped at a blank row, that row is
				// skipped too and counted as one dot of feed.
				y += c - 1;
				if (rowBitWidth == -1) {
					feed++;
					y++;
				}
			}

			// Feed
			while (feed != 0) {
				byte[] feedCmd = new byte[] { 0x1B, 0x4A, (byte) 0xFF };
				if (feed > 255) {
					feed -= 255;
				} else {
					feedCmd[2] = (byte) feed;
					feed = 0;
				}
				commands.add(feedCmd);
			}
		} else {
			int maxSquareWidth = 1024;

			DitheredBitmap dotData = bmp;

			int width = dotData.width;
			int height = dotData.height;

			if (width > maxSquareWidth) width = maxSquareWidth;
			if (pos < 0) pos = 0;
			if (pos > maxSquareWidth) pos = maxSquareWidth;

			int feed = 0;
			for (int y = 0; y < height; y+=24) {
				byte[] cmd = new byte[5 + (3 * width)];
				cmd[0] = 0x1B;
				cmd[1] = 0x2A;
				cmd[2] = 0x21;
				cmd[3] = (byte) (width % 256);
				cmd[4] = (byte) (width / 256);
				byte c = 24;
				if (height - y < 24) c = (byte) (height - y);

				// Add data
				int maxBitWidth = -1;
				int position = 5;
				for (int x = 0; x < width; x++) {
					long blank = 0x0;
					// Rows are read bottom to top while shifting right, so row y ends in bit 23
					// and a short band leaves the low bits zero; the three bytes go out high byte
					// first.
					for (int i = c; i > 0; i--) {
						blank = blank >> 1;
						if (dotData.isDot(x, y + i - 1)) blank |= 0x800000;
					}
					if (blank != 0) {
						maxBitWidth = x;								
					}
					cmd[position++] = (byte) (blank >> 16);
					cmd[position++] = (byte) (blank >> 8);
					cmd[position++] = (byte) blank;
				}

				// A band with no dots adds 24 dots of feed, even when the band is shorter than 24
				// rows.
				if (maxBitWidth == -1) {
					feed += 24;
					continue;
				}

				if (crop && ++maxBitWidth < width) {
					cmd[3] = (byte) (maxBitWidth % 256);
					cmd[4] = (byte) (maxBitWidth / 256);
					position = 5 + (3 * maxBitWidth);
				}

				// Feed
				while (feed != 0) {
					byte[] feedCmd = new byte[] { 0x1B, 0x4A, (byte) 0xFF };
					if (feed > 255) {
						feed -= 255;
					} else {
						feedCmd[2] = (byte) feed;
						feed = 0;
					}
					commands.add(feedCmd);
				}

				// Set the printing position
				if (pos != 0 || always) {
					byte[] cmdSetPos = new byte[] { 0x1B, 0x24, (byte) (pos % 256), (byte) (pos / 256) };
					commands.add(cmdSetPos);
				}	

				// Print the buffer
				commands.add(Arrays.copyOfRange(cmd, 0, position));

				// Feed by the height of the printed band
				byte[] cmdSetLineSpace = new byte[] { 0x1B, 0x4A, c };
				commands.add(cmdSetLineSpace);
			}

			// Feed
			while (feed != 0) {
				byte[] feedCmd = new byte[] { 0x1B, 0x4A, (byte) 0xFF };
				if (feed > 255) {
					feed -= 255;
				} else {
					feedCmd[2] = (byte) feed;
					feed = 0;
				}
				commands.add(feedCmd);
			}
		}
	}

	@Override
	public void endDocument() {

	}
}
