/*
 * Turns each row of a one-bit bitmap into one line record. The record is a three-byte header
 * followed by byte-packed dots, with the left margin built in as leading zero bits instead of a
 * separate positioning command. Rows with no dots are never sent as data. They are counted, and
 * the count goes out just before the next non-empty line or after the last row. Each count command
 * holds at most 100 rows, written as three ASCII decimal digits. The begin, end and cut methods
 * only add fixed byte arrays to the inherited commands list.
 */
package app.raster;

import com.starmicronics.starioextension.ICommandBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RasterBandWriter extends RasterCommandBuilder {
    @Override
    public void beginDocument() {
        // Adds a zero-length array as the document's first entry.
        commands.add(new byte[]{});
    }

    @Override
    public void appendCutPaper(ICommandBuilder.CutPaperAction action) {
        final List<byte[]> commands = this.commands;
        // The map is rebuilt on every call. An action with no entry makes map.get return null, and
        // that null is added to the list twice.
        final HashMap<ICommandBuilder.CutPaperAction, byte[]> map = new HashMap<>();
        map.put(ICommandBuilder.CutPaperAction.FullCut, new byte[]{0x38, 0x00});
        map.put(ICommandBuilder.CutPaperAction.PartialCut, new byte[]{0x31, 0x32, 0x00});
        map.put(ICommandBuilder.CutPaperAction.FullCutWithFeed, new byte[]{0x39, 0x00});
        map.put(ICommandBuilder.CutPaperAction.PartialCutWithFeed, new byte[]{0x31, 0x33, 0x00});
        // The same pattern of empty array, cut bytes and empty array is added twice in a row.
        commands.add(new byte[]{});
        commands.add(map.get(action));
        commands.add(new byte[]{});
        commands.add(new byte[]{});
        commands.add(map.get(action));
        commands.add(new byte[]{});
    }

    @Override
    public void endDocument() {
        commands.add(new byte[]{});
    }

    @Override
    public void rasterize(final DitheredBitmap bitmap, int leftMarginPx, final boolean trimLeft, final boolean trimRight) {
        final List<byte[]> commands = this.commands;
        // These writers go along the bitmap's rows: their "height" runs across the paper.
        final int height = bitmap.width;
        final int width = bitmap.height;
        // Margin plus dots must fit in 1024 positions, so a wide bitmap loses columns on the right
        // as the margin grows; margin 100 allows at most 924 bitmap dots.
        int currW, currH = (height > 1024) ? 1024 : height;
        leftMarginPx = (leftMarginPx < 0) ? 0 : leftMarginPx;
        leftMarginPx = (leftMarginPx > 1024) ? 1024 : leftMarginPx;
        currH = (leftMarginPx + currH > 1024) ? 1024 - leftMarginPx : currH;
        byte[] currLine;
        int x0, y0, n, cl, cn;
        int lastTwo, emptyHeight = 0, currPos, cr;
        final boolean hasLeftMargin = leftMarginPx % 8 != 0;
        for (x0 = 0; x0 < width; x0++) {
            // The byte width counts the margin too: margin 10 with 20 dots gives (30 + 7) / 8 = 4
            // bytes.
            currW = leftMarginPx + currH;  // includes leftMarginPx
            currW = (currW + 7) / 8;
            n = 3;
            currLine = new byte[currW+n];
            currLine[0] = 0x62;  // width in bytes,  1 = 8dots
            currLine[1] = (byte)(currW % 256);
            currLine[2] = (byte)(currW / 256);
            // This writes one zero byte for each started group of eight margin dots, so margin 10
            // gives two zero bytes.
            for (cl=0; cl< leftMarginPx; cl+=8)
                currLine[n++] = 0;
            lastTwo = -1;
            // When the margin ends inside a byte, the last zero byte is replaced by one holding
            // the first 8 - margin % 8 bitmap dots in its low bits. Margin 10 puts dots 0–5 into
            // the second byte, at paper positions 10–15.
            if (hasLeftMargin) {
                cl = 8 - (leftMarginPx % 8);
                n --;
                cn = 0;
                for (int i = 0; i < cl; i++) {
                    cn <<= 1;
                    if (bitmap.isDot(i, x0))
                        cn|=1;
                }
                if (cn != 0)
                    lastTwo = n;  //find last position of data
                currLine[n++] = (byte) cn;
            } else
                cl = 0;
            // Starting at cl keeps every later byte aligned to the margin. With margin 10, the
            // loop reads dots 6–13 and then 14–21.
            for (y0 = cl; y0 < currH; y0+=8) {
                cn = 0;
                for (int i = 0; i < 8; i++) {
                    cn <<= 1;
                    if (bitmap.isDot(y0 + i, x0))
                        cn|=1;
                }
                if (cn != 0)
                    lastTwo = n;  //find last position of data
                currLine[n++] = (byte) cn;
            }
            // lastTwo holds the array index of the last non-zero byte, not a dot position, so the
            // trim below subtracts the three header bytes.
            if (lastTwo != -1) {
                // if bitmap has trailing empty space, ignore
                if (trimRight) {
                    // The header width becomes the number of data bytes up to the last one with
                    // dots. For example, last data at index 5 gives currPos 6 and width 3.
                    currPos = lastTwo+1;
                    cr = currPos-3;
                    currLine[1] = (byte)(cr % 256);
                    currLine[2] = (byte)(cr / 256);
                } else
                    currPos = n;
                // add skipped empty lines
                while (emptyHeight != 0) {
                    // Bytes 4–6 carry the count as three ASCII decimal digits. Counts of 100 or
                    // more keep the preset digits and subtract 100, so 250 is sent as 100, 100 and
                    // 050.
                    cr = emptyHeight;
                    byte[] emptyLine = new byte[]{0x1b, 0x2a, 0x72, 0x59, 0x31, 0x30, 0x30, 0x00};
                    if (cr >= 100) {
                        emptyHeight -= 100;
                    } else {
                        emptyLine[4] = (byte) (emptyHeight / 100 + 0x30);
                        emptyLine[5] = (byte) ((cr/10) + 0x30);
                        emptyLine[6] = (byte) ((cr % 10) + 0x30);
                        emptyHeight = 0;
                    }
                    commands.add(emptyLine);
                }
                // add line segment data
                commands.add(Arrays.copyOfRange(currLine, 0, currPos));
            } else {
                // This counts every dotless row, whatever trimLeft or trimRight say, so blank rows
                // never produce a line record.
                emptyHeight++;  //add this line to empty line counter
            }
        }
        // add skipped empty lines at end of image
        while (emptyHeight != 0) {
            cr = emptyHeight;
            byte[] currEmptyLine = new byte[]{0x1b, 0x2a, 0x72, 0x59, 0x31, 0x30, 0x30, 0x00};
            if (cr >= 100) {
                emptyHeight -= 100;
            } else {
                currEmptyLine[4] = (byte) (emptyHeight / 100 + 0x30);
                currEmptyLine[5] = (byte) ((cr/10) + 0x30);
                currEmptyLine[6] = (byte) ((cr % 10) + 0x30);
                emptyHeight = 0;
            }
            commands.add(currEmptyLine);
        }
    }
}
