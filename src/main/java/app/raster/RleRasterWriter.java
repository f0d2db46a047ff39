/*
 * Does the same block rasterizing as the eight-line block writer and adds a run-length encoding of
 * each block. For every non-empty block of up to eight rows, it builds the raw block first, trims
 * it, then encodes the line bytes into a list of runs. It sends the raw block if that is shorter
 * than the encoded size plus 13; otherwise it sends a header and the runs. Empty rows are counted
 * and emitted in chunks of at most 255. While compressed is set, the whole bitmap goes to
 * LineModeCommands.appendBitmap, until endDocument clears the flag.
 */
package app.raster;

import app.printer.LineModeCommands;
import com.starmicronics.starioextension.ICommandBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RleRasterWriter extends RasterCommandBuilder {
    /**
     * When true, rasterize calls LineModeCommands.appendBitmap and skips the encoding here.
     * endDocument sets it back to false.
     */
    public boolean compressed = false;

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
        // This clears the flag so the next document uses this class's encoding by default.
        compressed = false;
    }

    @Override
    public void rasterize(DitheredBitmap bitmap, int leftMarginPx, boolean trimLeft, boolean trimRight) {
        if (!compressed) {
            final List<byte[]> commands = this.commands;
            // These writers go along the bitmap's rows: their "height" runs across the paper.
            final int height = bitmap.width;
            final int width = bitmap.height;
            int currW, currH = (height > 1024) ? 1024 : height;
            leftMarginPx = (leftMarginPx < 0) ? 0 : leftMarginPx;
            leftMarginPx = (leftMarginPx > 1024) ? 1024 : leftMarginPx;
            byte[] currLine;
            int x0, y0, n, cn, row, lines, from, to;
            int lastTwo, lastInRow, emptyHeight = 0;
            //when use compression
            List<byte[]> tup;
            byte cd;
            int ip, po, remaining, packed, end;
            // Each pass builds one block of up to eight consecutive rows. The block ends early at
            // the first row with no dots, and that row is counted as empty and skipped.
            for (x0 = 0; x0 < width; x0++) {
                currW = (currH + 7) / 8;
                currLine = new byte[currW * 8 + (8 + 1)];  // seg_width * seg_line_height: 8
                currLine[0] = 0x1b;
                currLine[1] = 0x1d;
                currLine[2] = 0x53;
                currLine[3] = 1;
                currLine[4] = (byte) (currW % 256);
                currLine[5] = (byte) (currW / 256);
                currLine[6] = (byte) (8);     // 8 heights
                currLine[7] = 0;
                currLine[8] = 0;
                lines = width - x0;
                lines = (lines >= 8) ? 8 : lines;
                lastTwo = -1;
                lastInRow = -1;
                n = 8 + 1;
                for (row = 0; row < lines; row++) {
                    lastInRow = -1;
                    for (y0 = 0; y0 < currH; y0 += 8) {
                        cn = 0;
                        for (int i = 0; i < 8; i++) {
                            cn <<= 1;
                            if (bitmap.isDot(y0 + i, x0 + row))
                                cn |= 1;
                        }
                        if (cn != 0) {
                            lastInRow = y0 / 8;  //find last position of data
                            if (lastTwo < lastInRow)
                                lastTwo = lastInRow;
                        }
                        currLine[n++] = (byte) cn;
                    }
                    // A block that fills all its lines leaves lastInRow at the last line's value;
                    // only an early stop leaves it at -1, and the advance step below relies on
                    // that.
                    if (lastInRow == -1) {  // the block ends at the first empty line
                        lines = row;
                        n -= currW;  // whose bytes are not the block's
                        break;
                    }
                }
                if (lastTwo != -1) {
                    // if bitmap has trailing empty space, ignore
                    if (trimRight && ++lastTwo < currW) {
                        currLine[4] = (byte) (lastTwo % 256);
                        currLine[5] = (byte) (lastTwo / 256);
                        to = lastTwo + (8 + 1);
                        from = currW + (8 + 1);
                        for (row = 1; row < lines; row++) {  // move the shortened lines together
                            System.arraycopy(currLine, from, currLine, to, lastTwo);
                            to += lastTwo;
                            from += currW;
                        }
                        n = lastTwo * lines + (8 + 1);
                    }
                    currLine[6] = (byte) (lines % 256);
                    currLine[7] = (byte) (lines / 256);

                    // run-length encode the raster data
                    tup = new ArrayList<>();
                    remaining = n - (8 + 1);
                    ip = (8 + 1); //initial position in currLine
                    packed = 0; //size of the encoded data
                    while (remaining != 0) {
                        // A single trailing byte cannot start a repeat, so it becomes a literal
                        // run of one: header 0, then the byte.
                        if (remaining < 2) { //last byte as a literal run of one
                            tup.add(new byte[]{0, currLine[ip]});
                            packed += 2;
                            ip++;
                            remaining--;
                            continue;
                        }
                        end = ip + 1;
                        // Two equal bytes start a repeat, which grows while the next byte matches,
                        // up to 128.
                        if (currLine[ip] == currLine[end]) { //repeated run of up to 128 bytes
                            cd = currLine[ip];
                            ip += 2;
                            remaining -= 2;
                            po = 2;
                            while (remaining != 0 && po < 128 && cd == currLine[ip]) {
                                po++;
                                ip++;
                                remaining--;
                            }
                            // The header is 1 - po, so 2 repeats give -1 and 128 give -127; the
                            // run costs two bytes whatever its length.
                            tup.add(new byte[]{(byte) (1 - po), cd});
                            packed += 2;
                            continue;
                        }
                        //literal run of up to 128 bytes, ends before two equal bytes
                        remaining--;
                        po = 1;
                        // The next byte joins the literal unless it equals the byte after it,
                        // which would start a repeat. When only one byte remains, there is no pair
                        // to compare, so it joins. For A B C C, the literal takes A and B and
                        // stops before C C.
                        while (remaining != 0 && po < 128 && (1 >= remaining || currLine[end] != currLine[end + 1])) {
                            po++;
                            end++;
                            remaining--;
                        }
                        // The literal header is po - 1 and is followed by the po bytes copied from
                        // ip. Setting ip to end moves past them.
                        tup.add(new byte[]{(byte) (po - 1)});
                        tup.add(Arrays.copyOfRange(currLine, ip, ip + po));
                        packed += po + 1;
                        ip = end;
                    }
                    // add skipped empty lines
                    while (emptyHeight != 0) {
                        byte[] currEmptyLine = new byte[]{0x1b, 0x4a, (byte) 0xff};
                        if (emptyHeight > 255) {
                            emptyHeight -= 255;
                        } else {
                            currEmptyLine[2] = (byte) emptyHeight;
                            emptyHeight = 0;
                        }
                        commands.add(currEmptyLine);
                    }
                    // add horizontal position setting command if needed
                    if (leftMarginPx != 0 || trimLeft) {  //「ESC GS A」nL nH
                        commands.add(new byte[]{0x1b, 0x1d, 0x41, (byte) (leftMarginPx % 256), (byte) (leftMarginPx / 256)});
                    }
                    // add actual line data, encoded only when that is not longer
                    if (n < packed + 13)
                        commands.add(Arrays.copyOfRange(currLine, 0, n));
                    else {
                        // The encoded form sends an empty array, then header bytes 4–7 (the
                        // trimmed width and the real line count), then five bytes with packed in
                        // the low two, then the runs.
                        commands.add(new byte[]{});
                        commands.add(Arrays.copyOfRange(currLine, 4, 8));
                        commands.add(new byte[]{(byte) (packed % 256), (byte) (packed / 256), 0, 0, 0});
                        commands.addAll(tup);
                    }
                    // This advances x0 just as the raw writer does, so a block of three lines that
                    // stopped at an empty fourth row moves x0 four rows in total.
                    lines--;
                    x0 += lines;
                    if (lastInRow == -1) {  // count and skip the empty line that ended the block
                        emptyHeight++;
                        x0++;
                    }
                } else {
                    emptyHeight++;  //add this line to empty line counter
                }
            }
            // add skipped empty lines at end of image
            while (emptyHeight != 0) {
                byte[] currEmptyLine = new byte[]{0x1b, 0x4a, (byte) 0xff};
                if (emptyHeight > 255) {
                    emptyHeight -= 255;
                } else {
                    currEmptyLine[2] = (byte) emptyHeight;
                    emptyHeight = 0;
                }
                commands.add(currEmptyLine);
            }
        } else
            LineModeCommands.appendBitmap(commands, bitmap, leftMarginPx, trimLeft, trimRight);
    }
}
