package app.raster;

import app.printer.LineModeCommands;
import com.starmicronics.starioextension.ICommandBuilder;

import java.util.Arrays;
import java.util.List;

public class RasterEscXWriter extends RasterCommandBuilder {
    @Override
    public void beginDocument() {

    }

    @Override
    public void appendCutPaper(ICommandBuilder.CutPaperAction action) {
        LineModeCommands.appendCut(commands, action);
    }

    @Override
    public void endDocument() {
        LineModeCommands.appendEnd(commands);
    }

    @Override
    public void rasterize(DitheredBitmap bitmap, int leftMarginPx, boolean trimLeft, boolean trimRight) {
        final List<byte[]> commands = this.commands;
        // These writers go along the bitmap's rows: their "height" runs across the paper.
        int h = bitmap.width;
        final int width = bitmap.height;
        h = (h > 1024) ? 1024 : h;
        leftMarginPx = (leftMarginPx < 0) ? 0 : leftMarginPx;
        leftMarginPx = (leftMarginPx > 1024) ? 1024 : leftMarginPx;
        final int h2 = h * 3;
        byte[] currLine;
        int currPos, n, x0, y0, i, x8, cn, i3, bits, lastTwo, emptyWidth = 0, cr;
        for (x0 = 0; x0 < width; x0++) {
            x8 = width - x0;
            x8 = (x8 >= 24) ? 24 : x8;
            n = 4;
            currLine = new byte[h2 + n];  //「ESC X」NUM=nL nH [data]
            currLine[0] = 0x1b;
            currLine[1] = 0x58;
            currLine[2] = (byte) (h % 256);
            currLine[3] = (byte) (h / 256);
            lastTwo = -1;
            // only this column decides whether the block is empty
            for (y0 = h - 1; y0 >= 0; y0--)
                if (bitmap.isDot(y0, x0)) {
                    lastTwo = y0;
                    break;
                }
            if (lastTwo == -1) {
                emptyWidth++;
            } else {
                for (y0 = 0; y0 < h; y0++) {  // limit loop to height(y0) of bitmap
                    for (i3 = 0; i3 < (x8 + 8 - 1) / 8; i3++) {  // rounded up to next full byte
                        bits = (i3 == (x8 + 8 - 1) / 8 - 1 && x8 / 8 != 0) ? x8 - (i3 * 8) : 8;
                        cn = 0;
                        for (i = 0; i < bits; i++) {  // get Byte (8bit) portion of x-width
                            cn <<= 1;
                            if (bitmap.isDot(y0, x0 + (i3 * 8) + i))
                                cn |= 1;
                        }
                        cn <<= (8 - bits);
                        if (cn != 0 && lastTwo < y0)
                            lastTwo = y0;  // find last position of data
                        currLine[n++] = (byte) cn;
                    }
                    n += (3 - ((x8 + 8 - 1) / 8));  // every position takes three bytes, unused ones stay zero
                }
                // if bitmap has trailing empty space, ignore
                if (trimRight) {
                    lastTwo++;
                    currLine[2] = (byte) (lastTwo % 256);
                    currLine[3] = (byte) (lastTwo / 256);
                    System.arraycopy(currLine, 4, currLine, 4, lastTwo * 3);
                    currPos = lastTwo * 3 + (4);
                } else
                    currPos = h2 + (4);
                // add skipped empty lines
                while (emptyWidth != 0) {
                    byte[] currEmptyLine = new byte[]{0x1b, 0x4a, (byte) 0xff};
                    if (emptyWidth > 255) {
                        emptyWidth -= 255;
                    } else {
                        currEmptyLine[2] = (byte) emptyWidth;
                        emptyWidth = 0;
                    }
                    commands.add(currEmptyLine);
                }
                // add horizontal position setting command if needed
                if (leftMarginPx != 0 || trimLeft) {  //「ESC GS A」nL nH
                    commands.add(new byte[]{0x1b, 0x1d, 0x41, (byte) (leftMarginPx % 256), (byte) (leftMarginPx / 256)});
                }
                // add actual data lines + end of line mark
                commands.add(Arrays.copyOfRange(currLine, 0, currPos));
                cr = (x8 >= 24) ? 24 : x8;  //because x8 could get shorter at end of bitmap
                commands.add(new byte[]{0x1b, 0x49, (byte) cr});
                x0+=cr-1;
            }
        }
        // add skipped empty lines at end of image
        while (emptyWidth != 0) {
            byte[] currEmptyLine = new byte[]{0x1b, 0x4a, (byte) 0xff};
            if (emptyWidth > 255) {
                emptyWidth -= 255;
            } else {
                currEmptyLine[2] = (byte) emptyWidth;
                emptyWidth = 0;
            }
            commands.add(currEmptyLine);
        }
    }
}
