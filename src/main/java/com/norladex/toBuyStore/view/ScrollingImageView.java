/*
 * Draws a horizontal strip of bitmaps that scrolls without end and is as tall as its tallest
 * bitmap. The constructor reads speed, pause time and the source attribute, then fills bitmaps and
 * bitmapIndices through loadTiledBitmaps or loadSingleBitmap. onDraw walks bitmapIndices from
 * currentIndex, drawing tiles until the clip width is covered. While animating, each frame moves
 * scrollOffset by the speed's magnitude and asks for another frame. bitmapIndices must be set
 * whenever bitmaps is non-empty, since onDraw indexes through it.
 */
package com.norladex.toBuyStore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.norladex.toBuyStore.R;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ScrollingImageView extends View {

	public interface Callback {
	}

	public List<Bitmap> bitmaps;

	/** Specifies the indices of {@link #bitmaps}, giving the order they should be drawn */
	public int[] bitmapIndices;

	/**
	 * Position in bitmapIndices of the leftmost visible tile; onDraw wraps it modulo the array
	 * length.
	 */
	public int currentIndex = 0;

	/**
	 * X position of the tile at currentIndex; onDraw keeps it above minus that tile's width by
	 * moving currentIndex forward.
	 */
	public float scrollOffset;

	public int maxBitmapHeight = 0;

	/**
	 * Pixels moved per frame; only its magnitude sets the pace, while a negative value mirrors the
	 * drawing so the strip runs the other way.
	 */
	public float speed;

	public boolean animating;

	/** To avoid allocations in {@link #onDraw} */
	public Rect clipBounds = new Rect();

	public static Callback emptyCallback = new Callback() {
	};

	public ScrollingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Get attribute data
		TypedArray styleables = context.obtainStyledAttributes(attrs, R.styleable.ParallaxView, 0, 0);
		int pauseTime; // 0 starts the animation
		try {
			pauseTime = styleables.getInt(R.styleable.ParallaxView_parallaxPauseTime, 0);

			// Read as a dimension, so the value is in pixels after unit conversion; the default is
			// 10.
			speed = styleables.getDimension(R.styleable.ParallaxView_parallaxSpeed, 10);

			// An array reference stays a reference, a single drawable resolves to its file name
			int bitmapType = isInEditMode() ? TypedValue.TYPE_STRING : styleables.peekValue(4).type;
			// In edit mode the type is forced to string, so the single-bitmap path runs. Any other
			// type loads nothing and leaves bitmaps null, which onDraw treats as nothing to draw.
			if (bitmapType == TypedValue.TYPE_REFERENCE) {
				loadTiledBitmaps(styleables);
			} else if (bitmapType == TypedValue.TYPE_STRING) {
				loadSingleBitmap(styleables);
			}
		} finally {
			styleables.recycle();
		}

		// A nonzero pause time leaves the view still, with animating false.
		if (pauseTime == 0 && !animating) {
			animating = true;
			postInvalidateOnAnimation();
		}
	}

	public final Bitmap getBitmap(int index)
	{
		// Maps a draw position to a bitmap through bitmapIndices, so index ranges over
		// bitmapIndices, not bitmaps.
		return bitmaps.get(bitmapIndices[index]);
	}

	public final void loadTiledBitmaps(TypedArray styleables) {
		// Length of the random draw sequence before it repeats; 1000 by default.
		int loopCount = styleables.getInt(R.styleable.ParallaxView_parallaxLoopCount, 1000);
		int repeatsNumberRefId = styleables.getResourceId(R.styleable.ParallaxView_parallaxTileRepeats, 0);
		int[] backgroundTileNumberRepeats = new int[0];
		if (repeatsNumberRefId > 0) {
			backgroundTileNumberRepeats = getResources().getIntArray(repeatsNumberRefId);
		}
		int backgroundResId = styleables.getResourceId(R.styleable.ParallaxView_parallaxSource, 0);
		TypedArray backgroundTileResources = getResources().obtainTypedArray(backgroundResId);
		try {
			int maxSize = 0;
			for (int repeatsNum : backgroundTileNumberRepeats) {
				maxSize += repeatsNum;
			}
			bitmaps = new ArrayList<>(Math.max(backgroundTileResources.length(), maxSize));
			for (int i = 0; i < backgroundTileResources.length(); ++i) {
				// Each tile enters the list as many times as its repeat entry, but at least once.
				// Tiles past the end of the repeat array, or with a zero or negative entry, count
				// once. With tiles A and B and repeats [3], the list is A, A, A, B, so A is drawn
				// three times in four.
				int numberOfElements = backgroundTileNumberRepeats.length > 0 && i < backgroundTileNumberRepeats.length ?
					Math.max(1, backgroundTileNumberRepeats[i]) :
					1;
				int backgroundTileResId = backgroundTileResources.getResourceId(i, 0);
				Bitmap tileBitmap = BitmapFactory.decodeResource(getContext().getResources(), backgroundTileResId);
				// A tile that fails to decode adds no repeats and does not affect the height.
				if (tileBitmap == null) { continue; }
				for (int j = 0; j < numberOfElements; ++j) { bitmaps.add(tileBitmap); }
				// Determine the max height; this'll be our height
				maxBitmapHeight = Math.max(tileBitmap.getHeight(), maxBitmapHeight);
			}

			// Randomize the order of the bitmaps
			Random rand = new Random();
			// With no decoded tiles the array stays empty; otherwise each slot picks uniformly
			// from the weighted list.
			bitmapIndices = new int[bitmaps.isEmpty() ? 0 : loopCount];
			for (int i = 0; i < bitmapIndices.length; ++i) {
				bitmapIndices[i] = rand.nextInt(bitmaps.size());
			}
		} finally {
			backgroundTileResources.recycle();
		}
	}

	/**
	 * Constructs a scrolling view that renders a single bitmap.
	 *
	 * @param styleables The attributes passed to the view
	 */
	public final void loadSingleBitmap(TypedArray styleables) {
		Context context = getContext();
		int backgroundResId = styleables.getResourceId(R.styleable.ParallaxView_parallaxSource, 0);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), backgroundResId);
		// On success the index array is {0}, so onDraw repeats the one bitmap across the width; on
		// failure bitmaps is empty and onDraw draws nothing.
		if (bitmap != null) {
			bitmaps = Collections.singletonList(bitmap);
			bitmapIndices =  new int[] { 0 };
			maxBitmapHeight = bitmaps.get(0).getHeight();
		} else {
			bitmaps = Collections.emptyList();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (canvas == null || bitmaps == null || bitmaps.isEmpty()) { return; }
		canvas.getClipBounds(clipBounds);

		// Drops tiles that have fully left the left edge. With widths of 100 and scrollOffset
		// -130, one pass adds 100, which leaves -30 and moves currentIndex to the next tile.
		while (scrollOffset <= -getBitmap(currentIndex).getWidth()) {
			scrollOffset += getBitmap(currentIndex).getWidth();
			currentIndex = (currentIndex + 1) % bitmapIndices.length;
		}

		// Draw a sequence of bitmaps from currentIndex to supply a 'clip bounds' worth of data
		int i = 0;
		for (float xPos = scrollOffset; xPos < clipBounds.width(); ++ i) {
			int bitmapIndex = (currentIndex + i) % bitmapIndices.length;
			Bitmap backgroundTile = getBitmap(bitmapIndex);
			float width = backgroundTile.getWidth();
			// For negative speed each tile is mirrored about the view's width, so tiles are laid
			// out from the right edge leftward and the same offset change scrolls the opposite
			// way.
			float actualX = speed < 0 ? (clipBounds.width() - width - xPos) : xPos;
			canvas.drawBitmap(backgroundTile, actualX, 0, null);
			xPos += width;
		}

		if (animating && speed != 0) {
			// The offset always falls, and the direction comes only from the mirroring above. A
			// speed of 0 stops the frame requests.
			scrollOffset -= Math.abs(speed);
			postInvalidateOnAnimation();
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height spec is ignored; the view is as tall as the tallest bitmap.
		int height = maxBitmapHeight;

		setMeasuredDimension(width, height);
	}

	/**
	 * Posting a frame here restarts the loop after a speed of 0 stopped it, but only while
	 * animating is set.
	 */
	public void setSpeed(float speed) {
		this.speed = speed;
		if (animating) {
			postInvalidateOnAnimation();
		}
	}
}
