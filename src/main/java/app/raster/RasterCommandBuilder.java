/*
 * Base for the raster builders: it implements ICommandBuilder by collecting byte arrays in
 * commands and joining them in order when the result is asked for. Subclasses supply rasterize,
 * which turns a DitheredBitmap into commands, plus the document start, document end and paper cut
 * commands. The two-argument appendBitmap is the path from an Android Bitmap into rasterize, raw
 * appends pass bytes straight through, and the remaining interface methods add nothing.
 */
package app.raster;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.starmicronics.starioextension.ICommandBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class RasterCommandBuilder implements ICommandBuilder {

	/**
	 * Each entry is one command or data chunk, and list order is output order; the list is public,
	 * and subclasses and callers add to it directly.
	 */
	public List<byte[]> commands = new ArrayList<byte[]>();

	public RasterCommandBuilder() {
		super();
	}

	/**
	 * Works in two passes: sum the lengths to size the result, then copy each array at the running
	 * offset. Arrays of 3 and 5 bytes give 8 bytes, with the second starting at offset 3, and an
	 * empty list gives an empty array. The list is not cleared, so each call returns everything
	 * added so far.
	 */
	public byte[] toByteArray() {
		int l = 0;
		for (byte a[] : commands) {
			l += a.length;
		}
		byte[] c = new byte[l];
		int b = 0;
		for (byte a[] : commands) {
			System.arraycopy(a, 0, c, b, a.length);
			b += a.length;
		}
		return c;
	}

	/**
	 * Builds a DitheredBitmap at the bitmap's own width (-1), keeping aspect and unrotated, with
	 * diffusion choosing dithering. It then rasterizes at position 0, without forcing the position
	 * command and with cropping on.
	 */
	public void appendBitmap(Bitmap bitmap, boolean diffusion) {
		this.rasterize(new DitheredBitmap(bitmap, diffusion, -1, true, ICommandBuilder.BitmapConverterRotation.Normal),
				0, false, true);
	}

	/**
	 * Implementations append the bytes for dotData. pos is a horizontal dot offset that both
	 * builders clamp to 0..1024, and always sends the position command even when pos is 0. crop
	 * lets BitImageBuilder trim blank bytes at the right; RasterPageBuilder does not read it.
	 */
	public abstract void rasterize(DitheredBitmap dotData, int pos, boolean always, boolean crop);

	/**
	 * Returns the same bytes as toByteArray, built afresh on each call.
	 */
	public byte[] getCommands() {
		return toByteArray();
	}

	// The rest of ICommandBuilder: bytes given are added as they are; these builders print bitmaps
	// only, so the other commands add nothing.
	public void appendInitialization(ICommandBuilder.InitializationType initializationType) {}
	/**
	 * A single byte is wrapped in a one-element array, while a byte array is stored as given, so
	 * changing it after appending changes the output.
	 */
	public void append(byte data) { commands.add(new byte[]{data}); }
	public void append(byte[] data) { commands.add(data); }
	public void appendRaw(byte data) { commands.add(new byte[]{data}); }
	public void appendRaw(byte[] data) { commands.add(data); }
	public void appendFontStyle(ICommandBuilder.FontStyleType fontStyleType) {}
	public void appendCodePage(ICommandBuilder.CodePageType codePageType) {}
	public void appendInternational(ICommandBuilder.InternationalType internationalType) {}
	public void appendLineFeed() {}
	public void appendLineFeed(byte[] data) {}
	public void appendLineFeed(int value) {}
	public void appendLineFeed(byte[] data, int value) {}
	public void appendUnitFeed(int value) {}
	public void appendUnitFeed(byte[] data, int value) {}
	public void appendCharacterSpace(int value) {}
	public void appendLineSpace(int value) {}
	public void appendEmphasis(boolean flag) {}
	public void appendEmphasis(byte[] data) {}
	public void appendInvert(boolean flag) {}
	public void appendInvert(byte[] data) {}
	public void appendMultiple(int value, int value2) {}
	public void appendMultiple(byte[] data, int value, int value2) {}
	public void appendMultipleHeight(int value) {}
	public void appendMultipleHeight(byte[] data, int value) {}
	public void appendMultipleWidth(int value) {}
	public void appendMultipleWidth(byte[] data, int value) {}
	public void appendUnderLine(boolean flag) {}
	public void appendUnderLine(byte[] data) {}
	public void appendLogo(ICommandBuilder.LogoSize logoSize, int value) {}
	public void appendAbsolutePosition(int value) {}
	public void appendAbsolutePosition(byte[] data, int value) {}
	public void appendAlignment(ICommandBuilder.AlignmentPosition alignmentPosition) {}
	public void appendAlignment(byte[] data, ICommandBuilder.AlignmentPosition alignmentPosition) {}
	public void appendHorizontalTabPosition(int[] positions) {}
	public void appendPeripheral(ICommandBuilder.PeripheralChannel peripheralChannel) {}
	public void appendPeripheral(ICommandBuilder.PeripheralChannel peripheralChannel, int value) {}
	public void appendSound(ICommandBuilder.SoundChannel soundChannel) {}
	public void appendSound(ICommandBuilder.SoundChannel soundChannel, int value) {}
	public void appendSound(ICommandBuilder.SoundChannel soundChannel, int value, int value2, int value3) {}
	public void appendBarcode(byte[] data, ICommandBuilder.BarcodeSymbology barcodeSymbology, ICommandBuilder.BarcodeWidth barcodeWidth, int value, boolean flag) {}
	public void appendBarcodeWithAbsolutePosition(byte[] data, ICommandBuilder.BarcodeSymbology barcodeSymbology, ICommandBuilder.BarcodeWidth barcodeWidth, int value, boolean flag, int value2) {}
	public void appendBarcodeWithAlignment(byte[] data, ICommandBuilder.BarcodeSymbology barcodeSymbology, ICommandBuilder.BarcodeWidth barcodeWidth, int value, boolean flag, ICommandBuilder.AlignmentPosition alignmentPosition) {}
	public void appendPdf417(byte[] data, int value, int value2, ICommandBuilder.Pdf417Level pdf417Level, int value3, int value4) {}
	public void appendPdf417WithAbsolutePosition(byte[] data, int value, int value2, ICommandBuilder.Pdf417Level pdf417Level, int value3, int value4, int value5) {}
	public void appendPdf417WithAlignment(byte[] data, int value, int value2, ICommandBuilder.Pdf417Level pdf417Level, int value3, int value4, ICommandBuilder.AlignmentPosition alignmentPosition) {}
	public void appendQrCode(byte[] data, ICommandBuilder.QrCodeModel qrCodeModel, ICommandBuilder.QrCodeLevel qrCodeLevel, int value) {}
	public void appendQrCodeWithAbsolutePosition(byte[] data, ICommandBuilder.QrCodeModel qrCodeModel, ICommandBuilder.QrCodeLevel qrCodeLevel, int value, int value2) {}
	public void appendQrCodeWithAlignment(byte[] data, ICommandBuilder.QrCodeModel qrCodeModel, ICommandBuilder.QrCodeLevel qrCodeLevel, int value, ICommandBuilder.AlignmentPosition alignmentPosition) {}
	/**
	 * These overloads with width, rotation, position or alignment add nothing; width and rotation
	 * can be passed to the DitheredBitmap constructor and position to rasterize instead.
	 */
	public void appendBitmap(Bitmap bitmap, boolean flag, int value, boolean flag2, ICommandBuilder.BitmapConverterRotation bitmapConverterRotation) {}
	public void appendBitmap(Bitmap bitmap, boolean flag, ICommandBuilder.BitmapConverterRotation bitmapConverterRotation) {}
	public void appendBitmap(Bitmap bitmap, boolean flag, int value, boolean flag2) {}
	public void appendBitmapWithAbsolutePosition(Bitmap bitmap, boolean flag, int value, boolean flag2, ICommandBuilder.BitmapConverterRotation bitmapConverterRotation, int value2) {}
	public void appendBitmapWithAbsolutePosition(Bitmap bitmap, boolean flag, ICommandBuilder.BitmapConverterRotation bitmapConverterRotation, int value) {}
	public void appendBitmapWithAbsolutePosition(Bitmap bitmap, boolean flag, int value, boolean flag2, int value2) {}
	public void appendBitmapWithAbsolutePosition(Bitmap bitmap, boolean flag, int value) {}
	public void appendBitmapWithAlignment(Bitmap bitmap, boolean flag, int value, boolean flag2, ICommandBuilder.BitmapConverterRotation bitmapConverterRotation, ICommandBuilder.AlignmentPosition alignmentPosition) {}
	public void appendBitmapWithAlignment(Bitmap bitmap, boolean flag, ICommandBuilder.BitmapConverterRotation bitmapConverterRotation, ICommandBuilder.AlignmentPosition alignmentPosition) {}
	public void appendBitmapWithAlignment(Bitmap bitmap, boolean flag, int value, boolean flag2, ICommandBuilder.AlignmentPosition alignmentPosition) {}
	public void appendBitmapWithAlignment(Bitmap bitmap, boolean flag, ICommandBuilder.AlignmentPosition alignmentPosition) {}
	public void appendBlackMark(ICommandBuilder.BlackMarkType blackMarkType) {}
	public void beginPageMode(Rect rect, ICommandBuilder.BitmapConverterRotation bitmapConverterRotation) {}
	public void endPageMode() {}
	public void appendPageModeVerticalAbsolutePosition(int value) {}
	public void appendPageModeRotation(ICommandBuilder.BitmapConverterRotation bitmapConverterRotation) {}
	public void appendTopMargin(int value) {}
	public void appendPrintableArea(ICommandBuilder.PrintableAreaType printableAreaType) {}
	public void appendCjkUnifiedIdeographFont(ICommandBuilder.CjkUnifiedIdeographFont... cjkUnifiedIdeographFont) {}
	public void appendHoldPrint(ICommandBuilder.HoldPrintType holdPrintType) {}
	public void appendPaperPresentStatus(ICommandBuilder.PaperPresentStatusType paperPresentStatusType) {}
	public void appendLabel(ICommandBuilder.LabelType labelType) {}

}
