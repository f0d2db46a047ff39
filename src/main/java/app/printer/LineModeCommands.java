package app.printer;

import com.starmicronics.starioextension.ICommandBuilder;

import java.util.List;

import app.raster.DitheredBitmap;

/**
 * Commands shared by the line-mode raster writers.
 */
public class LineModeCommands {

    /**
     * ESC d n: 0 full cut, 1 partial cut, 2 and 3 the same after feeding the paper to the cutter.
     */
    public static void appendCut(List<byte[]> commands, ICommandBuilder.CutPaperAction action) {
        byte mode;
        switch (action) {
            case FullCut:
                mode = 0;
                break;
            case PartialCut:
                mode = 1;
                break;
            case FullCutWithFeed:
                mode = 2;
                break;
            default:
                mode = 3;
                break;
        }
        commands.add(new byte[]{0x1b, 0x64, mode});
    }

    /**
     * Line mode needs no command to end a document.
     */
    public static void appendEnd(List<byte[]> commands) {
    }

    /**
     * The whole bitmap as one uncompressed raster image (ESC GS S), at leftMarginPx when it is not 0.
     * The trim flags are not used.
     */
    public static void appendBitmap(List<byte[]> commands, DitheredBitmap bitmap, int leftMarginPx, boolean trimLeft, boolean trimRight) {
        if (leftMarginPx != 0) {
            commands.add(new byte[]{0x1b, 0x1d, 0x41, (byte) (leftMarginPx % 256), (byte) (leftMarginPx / 256)});
        }
        int widthBytes = (bitmap.width + 7) / 8;
        byte[] image = new byte[9 + widthBytes * bitmap.height];
        image[0] = 0x1b;
        image[1] = 0x1d;
        image[2] = 0x53;
        image[3] = 1;
        image[4] = (byte) (widthBytes % 256);
        image[5] = (byte) (widthBytes / 256);
        image[6] = (byte) (bitmap.height % 256);
        image[7] = (byte) (bitmap.height / 256);
        image[8] = 0;
        int n = 9;
        for (int y = 0; y < bitmap.height; y++) {
            for (int x = 0; x < widthBytes * 8; x += 8) {
                int dots = 0;
                for (int i = 0; i < 8; i++) {
                    dots <<= 1;
                    if (bitmap.isDot(x + i, y)) {
                        dots |= 1;
                    }
                }
                image[n++] = (byte) dots;
            }
        }
        commands.add(image);
    }
}
