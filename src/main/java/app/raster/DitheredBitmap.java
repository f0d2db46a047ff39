/*
 * Scales and rotates an Android Bitmap into a grid of ARGB colors held as dots[x][y], with x
 * running across the printed width. It can then replace each color with pure black or white by
 * serpentine error diffusion. The raster builders call isDot for each dot, which treats
 * transparent pixels as white and pixels with a channel mean below 127 as dots.
 */
package app.raster;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.starmicronics.starioextension.ICommandBuilder;

public class DitheredBitmap {
	// Indexed as dots[x][y]
	public int[][] dots;
	public int width;
	public int height;

	public DitheredBitmap(Bitmap bmp, boolean dither, int width, boolean aspect,
			ICommandBuilder.BitmapConverterRotation rotation) {
		// Resize Bitmap
		Bitmap resizeBmp;
		switch (rotation) {
		default:
		case Normal:
		case Rotate180:
			// A width of zero or less keeps the source width; with aspect set, the height scales
			// too, so 800x600 at width 400 becomes 400x300.
			if (width <= 0) {
				width = bmp.getWidth();
			}

			resizeBmp = Bitmap.createScaledBitmap(bmp,
					width,
					aspect ? (bmp.getHeight() * width) / bmp.getWidth() : bmp.getHeight(),
							false
					);
			break;
		case Right90:
		case Left90:
			// For quarter turns, width sets the bitmap's height, because that side becomes the
			// printed width after rotation.
			if (width <= 0) {
				width = bmp.getHeight();
			}

			resizeBmp = Bitmap.createScaledBitmap(bmp,
					aspect ? (bmp.getWidth() * width) / bmp.getHeight() : bmp.getWidth(),
							width,
							false
					);
		}

		// Set width and height
		switch (rotation) {
		default:
		case Normal:
		case Rotate180:
			this.width = resizeBmp.getWidth();
			this.height = resizeBmp.getHeight();
			break;
		case Right90:
		case Left90:
			this.width = resizeBmp.getHeight();
			this.height = resizeBmp.getWidth();
		}

		// The seven extra columns and rows stay zero, which is transparent, so readers that run
		// past the edge in whole bytes get no dot.
		dots = new int[this.width + 7][this.height + 7];

		int[] RGB = new int[this.width * this.height];
		resizeBmp.getPixels(RGB, 0, resizeBmp.getWidth(), 0, 0, resizeBmp.getWidth(), resizeBmp.getHeight());

		switch (rotation) {
		default:
		case Normal:
			for (int y = 0; y < this.height; y++) {
				for (int x = 0; x < this.width; x++) {
					dots[x][y] = RGB[y * this.width + x];
				}
			}
			break;
		case Right90:
			for (int y = 0; y < this.height; y++) {
				for (int x = 0; x < this.width; x++) {
					dots[x][y] = RGB[(resizeBmp.getHeight() - 1 - x) * resizeBmp.getWidth() + y];
				}
			}
			break;
		case Left90:
			for (int y = 0; y < this.height; y++) {
				for (int x = 0; x < this.width; x++) {
					dots[x][y] = RGB[x * resizeBmp.getWidth() + (resizeBmp.getWidth() - 1 - y)];
				}
			}
			break;
		case Rotate180:
			int i = resizeBmp.getWidth() * resizeBmp.getHeight() - 1;
			for (int y = 0; y < this.height; y++) {
				for (int x = 0; x < this.width; x++) {
					dots[x][y] = RGB[i--];
				}
			}
			break;
		}

		// Floyd–Steinberg weights of 7, 5, 3 and 1 sixteenths, mirrored on odd rows; error holds
		// accumulated darkness and a dot turns black once it reaches 255. Brightness 200 adds 55,
		// stays white and passes 21, 15, 9 and 3 onward.
		if (dither) {
			// Error diffusion, alternating direction on each row
			int[][] error = new int[this.width][this.height];
			for (int y = 0; y < this.height; y++) {
				if ((y & 1) == 0) {
					// For even y
					for (int x = 0; x < this.width; x++) {
						// getBrightness still sees the original color here, because dots are
						// replaced only as they are visited.
						error[x][y] += 255 - getBrightness(x, y);

						if (error[x][y] >= 255) {
							dots[x][y] = 0xFF000000;
							error[x][y] -= 255;
						} else {
							dots[x][y] = 0xFFFFFFFF;
						}

						int errByEight = error[x][y] / 16;
						if (x < this.width - 1) {
							error[x + 1][y] += errByEight * 7;
						}
						if (y < this.height - 1) {
							error[x][y + 1] += errByEight * 5;
							if (x > 0) {
								error[x - 1][y + 1] += errByEight * 3;
							}
							if (x < this.width - 1) {
								error[x + 1][y + 1] += errByEight * 1;
							}
						}
					}
				} else {
					// For odd y
					for (int x = this.width - 1; x >= 0; x--) {
						error[x][y] += 255 - getBrightness(x, y);

						if (error[x][y] >= 255) {
							dots[x][y] = 0xFF000000;
							error[x][y] -= 255;
						} else {
							dots[x][y] = 0xFFFFFFFF;
						}

						int errByEight = error[x][y] / 16;
						if (x > 0) {
							error[x - 1][y] += errByEight * 7;
						}
						if (y < this.height - 1) {
							error[x][y + 1] += errByEight * 5;
							if (x < this.width - 1) {
								error[x + 1][y + 1] += errByEight * 3;
							}
							if (x > 0) {
								error[x - 1][y + 1] += errByEight * 1;
							}
						}
					}
				}
			}
		}

	}

	public boolean isDot(int x, int y) {
		int color = dots[x][y];
		if (Color.alpha(color) == 0) {
			return false;
		}
		// A channel mean below 127 counts as a dot; dithered colors are pure black or white, so
		// they split exactly.
		return ((Color.red(color) + Color.green(color) + Color.blue(color)) / 3) < 127;
	}

	public final int getBrightness(int x, int y) {
		int color = dots[x][y];
		if (Color.alpha(color) == 0) {
			return 0xFF;
		}
		// Used only by the dithering pass: the channel mean raised by half and capped at 255, so
		// mean 100 gives 150 and mean 170 gives 255, which lightens the result. Transparent counts
		// as full white.
		int brightness = (int) (((float) ((Color.red(color) + Color.green(color) + Color.blue(color)) / 3.0)) * 1.5f);
		if (brightness > 0xFF) {
			brightness = 0xFF;
		}
		return brightness;
	}
}
