package app.raster;

import app.printer.LineModeCommands;
import com.starmicronics.starioextension.ICommandBuilder;

import java.util.Arrays;
import java.util.List;

public class RasterEscKWriter extends RasterCommandBuilder {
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
    public void rasterize(DitheredBitmap bitmap, int leftMargin, boolean trimLeft, boolean trimRight) {
        final List<byte[]> commands = this.commands;
        // These writers go along the bitmap's rows: their "height" runs across the paper.
        final int height = bitmap.width;
        final int width = bitmap.height;
        final int h = (height > 255) ? 255 : height;
        leftMargin = (leftMargin < 0) ? 0 : leftMargin;
        leftMargin = (leftMargin > 255) ? 255 : leftMargin;
        byte[] currLine;
        int y0, x8, cn, i, cr, n, currPos, lastTwo;
        int emptyWidth = 0;
        for (int x0 = 0; x0 < width; x0+=8) {
            n = 4;
            x8 = width - x0;
            x8 = (x8 >= 8) ? 8 : x8;
            currLine = new byte[h + n];  //「ESC K」nL nH [data]
            currLine[0] = 0x1b;
            currLine[1] = 0x4b;
            currLine[2] = (byte) h;
            currLine[3] = 0;
            lastTwo = -1;
            for (y0 = 0; y0 < h; y0++) {
                cn = 0;
                for (i = 0; i < x8; i++) {
                    cn <<= 1;
                    if (bitmap.isDot(y0, x0 + i))
                        cn|=1;
                }
                if (x8 < 8)
                    cn <<= (8-x8);
                if (cn != 0)
                    lastTwo = y0;  //find last position of data
                currLine[n++] = (byte)cn;
            }
            if (lastTwo != -1) {
                // if bitmap has trailing empty space, ignore
                if (trimRight) {
                    currPos = (lastTwo + 1 < h)
                            ? lastTwo + 4 : n - 1;
                    currLine[2] = (byte) (currPos - 4 + 1);
                } else {
                    currPos = n - 1;
                }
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
                if (leftMargin != 0 || trimLeft) {  //「ESC GS A」nL nH
                    commands.add(new byte[]{0x1b, 0x1d, 0x41, (byte) (leftMargin % 256), (byte) (leftMargin / 256)});
                }
                // add actual data lines + end of line mark
                commands.add(Arrays.copyOfRange(currLine, 0, currPos + 1));
                cr = (x8 >= 8) ? 8 : x8;  //because x8 could get shorter at end of bitmap
                commands.add(new byte[]{0x1b, 0x4a, (byte) cr});
            } else {
                emptyWidth += 8;  //add these 8 dot lines to empty line counter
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
