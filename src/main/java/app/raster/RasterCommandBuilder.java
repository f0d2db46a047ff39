package app.raster;

import android.graphics.Bitmap;

import com.starmicronics.starioextension.ICommandBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class RasterCommandBuilder implements ICommandBuilder {

	public List<byte[]> commands = new ArrayList<byte[]>();

	public RasterCommandBuilder() {
		super();
	}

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

	public void appendBitmap(Bitmap bitmap, boolean diffusion) {
		this.rasterize(new DitheredBitmap(bitmap, diffusion, -1, true, ICommandBuilder.BitmapConverterRotation.Normal),
				0, false, true);
	}

	public abstract void rasterize(DitheredBitmap dotData, int pos, boolean always, boolean crop);

}
