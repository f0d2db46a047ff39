/*
 * Drives the full-screen photo viewer under Robolectric. It launches the activity with three
 * drawable URIs, fake-drags the pager one page to the left and checks that the counter text
 * follows. It then feeds the page in view a synthetic two-finger pinch and checks that the scale
 * stops at 3. The ImageLoaderSetup singleton must exist before the activity is built, which the
 * @Before method ensures. shownPhoto finds the visible page and pinch builds each touch event of
 * the gesture.
 */
package app.photoviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.ImageLoaderScalablePhotoViewerActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.ImageLoaderSetup;
import app.view2.ZoomImageView;
import sinyi.norladex.lib.view.TouchImageView;

/** The full-screen photo viewer: the counter follows a swipe, and a pinch zooms the photo up to 3x. */
@RunWith(RobolectricTestRunner.class)
@Config(application = launcher.InterimApplication.class)
public class PhotoViewerTest {

    @Before
    public void imageLoader() {
        // what the Application sets up at start
        if (ImageLoaderSetup.instance == null) {
            // Created only when no instance exists yet, so a later test reuses the one an earlier
            // test made.
            ImageLoaderSetup.instance = new ImageLoaderSetup(RuntimeEnvironment.getApplication());
        }
    }

    static String photo(int drawable) {
        return "drawable://" + drawable;
    }

    /** The page in view: the pager lays page n out at n page widths. */
    static TouchImageView shownPhoto(ImageLoaderScalablePhotoViewerActivity activity) {
        // Each laid-out child is matched by its left edge rather than its index; with a 1080-wide
        // pager on item 1, the match is the child whose left is 1080.
        for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
            View page = activity.viewPager.getChildAt(i);
            // The page is a ZoomImageView, and the test sends touches to, and reads the scale
            // from, the TouchImageView inside it.
            if (page.getLeft() == activity.viewPager.getCurrentItem() * activity.viewPager.getWidth()) return ((ZoomImageView) page).touchImageView;
        }
        throw new AssertionError("no page in view");
    }

    /**
     * Builds one event of a two-finger gesture centred on x=150, y=200 with the fingers spread to
     * either side; spread 100 puts them at x=50 and x=250, so their gap is always twice the
     * spread.
     */
    static MotionEvent pinch(long down, int action, float spread) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 150 - spread;
        coords[0].y = 200;
        coords[1].x = 150 + spread;
        coords[1].y = 200;
        // ACTION_DOWN carries only the first pointer; every later event reports both.
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        // All events share the down time so they read as one gesture; the trailing arguments set
        // meta and button state to 0, x and y precision to 1, and device, edge flags, source and
        // flags to 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void swipingTurnsThePhotoAndPinchingZoomsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageLoaderScalablePhotoViewerActivity.class)
                .putStringArrayListExtra("IMAGES", new ArrayList<>(Arrays.asList(photo(R.drawable.logo), photo(R.drawable.sad), photo(R.drawable.placeholder_img))));
        ImageLoaderScalablePhotoViewerActivity activity = Robolectric.buildActivity(ImageLoaderScalablePhotoViewerActivity.class, intent).setup().get();
        // The counter is position plus one over the count, so the first of three photos reads 1/3.
        assertEquals("1/3", activity.indexText.getText().toString());

        activity.viewPager.beginFakeDrag();
        // A leftward drag of 0.6 of a page width, which is enough for the pager to settle on the
        // next page, as the asserts below check.
        activity.viewPager.fakeDragBy(-activity.viewPager.getWidth() * 0.6f);
        activity.viewPager.endFakeDrag();
        // The settle runs as an animation on the main looper; idling one second of looper time
        // lets it finish before the page and counter are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("2/3", activity.indexText.getText().toString());

        TouchImageView photo = shownPhoto(activity);
        long down = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_DOWN, 100));
        // The pointer index 1 is shifted into the action's index bits, so this event puts the
        // second finger down.
        photo.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        // Twelve moves, with spread going from 150 to 700 in steps of 50, widen the finger gap
        // from 200 px to 1400 px.
        for (int spread = 150; spread <= 700; spread += 50) {
            photo.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_MOVE, spread));
        }
        // Lifts the second finger so that the pinch ends before the scale is read.
        photo.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 700));
        // spread 7 times apart, the zoom stops at the viewer's 3x
        assertEquals(3f, photo.currentScale, 0.01f);
        // A zoomed photo can still pan to the right, so it reports that it can scroll in that
        // direction.
        assertTrue(photo.canScrollHorizontally(1));
    }
}
