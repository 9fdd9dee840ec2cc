/*
 * Exercises the sticker canvas view at 300 x 300 pixels with one red sticker added the way the
 * template frame adds it, checking what draw produces and how touches select, move, scale and
 * delete it. setUp calls initialize and prepare before setting the callback and adding the
 * sticker, and it measures and lays out the view so drawing and hit tests have a size. capture
 * renders into a fresh transparent bitmap, so any pixel left untouched reads 0. touch feeds
 * single-pointer events through dispatchTouchEvent and returns whether the view took them. The
 * callback records event names in events for the tests to check.
 */
package vbl.photogridcollagemixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.StickerPicture;
import unnamed.CollageListener;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FC_StickerCanvasViewTest {
    private FC_StickerCanvasView canvasView;
    private StickerPicture host;
    /**
     * Callback names in the order they fire; cleared by a test that checks only later ones.
     */
    private final List<String> events = new ArrayList<>();

    /** Set up as FC_TemplateViewFrame does; its listener removes the sticker on delete. */
    @Before
    public void setUp() {
        canvasView = new FC_StickerCanvasView(RuntimeEnvironment.getApplication());
        canvasView.initialize();
        canvasView.prepare();
        canvasView.setStickerCallBack(new CollageListener() {
            public void onStickerSelected(StickerPicture s) { events.add("selected"); }
            public void onStickerTouched(StickerPicture s) { events.add("touched"); }
            public void onStickerReleased() { events.add("released"); }
            public void onDoubleTapped() { events.add("changed"); }
            public void onStickerDeleted() {
                // Removing the sticker here is what makes the delete handle take it off the canvas
                // in deleteHandleRemovesTheSelectedSticker.
                events.add("deleted");
                canvasView.removeCurrentSticker();
            }
        });
        canvasView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        canvasView.layout(0, 0, 300, 300);

        // FC_TemplateViewFrame.addSticker: a third of the width, placed at a third of the size
        Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        host = new StickerPicture(720);
        host.setBitmap(red);
        // If getBitmapWidth reports the 60-pixel width, scale is 100/60, so the sticker draws as a
        // 100 x 100 square; with the translate below it spans (100, 100) to (200, 200), which the
        // pixel checks expect.
        float scale = 300 / 3.0f / host.getBitmapWidth();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scale, scale);
        Matrix stickerMatrix = new Matrix();
        stickerMatrix.postTranslate(100, 100);
        canvasView.addSticker(host, new Matrix(), stickerMatrix, scaleMatrix);
        canvasView.refreshStickers();
    }

    private Bitmap capture() {
        Bitmap out = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        canvasView.draw(new Canvas(out));
        return out;
    }

    private boolean touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with meta state 0.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        return canvasView.dispatchTouchEvent(e);
    }

    @Test
    public void addedStickerIsInTheCapturedImageWithoutHandlesAndWithShadowWhenOn() {
        assertEquals(1, canvasView.getStickersCount());
        Bitmap shot = capture();
        // (150, 150) and (195, 195) lie inside the square; (205, 205) and (50, 50) lie outside it.
        assertEquals(Color.RED, shot.getPixel(150, 150));
        assertEquals(Color.RED, shot.getPixel(195, 195));
        assertEquals(0, shot.getPixel(205, 205));
        assertEquals(0, shot.getPixel(50, 50));

        // selecting shows the delete handle; clearCurrentSticker (before saving) hides it
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        touch(MotionEvent.ACTION_UP, 150, 150);
        // (92, 100) is just left of the top-left corner, where the delete handle is drawn once the
        // sticker is selected.
        assertNotEquals(0, capture().getPixel(92, 100));
        canvasView.clearCurrentSticker();
        assertEquals(0, capture().getPixel(92, 100));

        // the free screen's sticker shadow toggle
        canvasView.getStickers().get(0).getHost().setShadowVisible(true);
        // (203, 203) is just outside the square, so a non-zero pixel there comes from the shadow.
        assertNotEquals(0, capture().getPixel(203, 203));
    }

    @Test
    public void touchMovesScalesAndPassesOtherTouchesThrough() {
        assertTrue(touch(MotionEvent.ACTION_DOWN, 150, 150));
        // Moving by (50, 30) shifts the square to (150, 130) to (250, 230), centred at (200, 180);
        // (230, 215) is now inside and (120, 120) is outside.
        touch(MotionEvent.ACTION_MOVE, 200, 180);
        touch(MotionEvent.ACTION_UP, 200, 180);
        assertTrue(events.contains("touched"));
        Bitmap shot = capture();
        assertEquals(Color.RED, shot.getPixel(230, 215));
        assertEquals(0, shot.getPixel(120, 120));

        // dragging the bottom-right handle away from the centre (200, 180) doubles the size
        assertTrue(touch(MotionEvent.ACTION_DOWN, 250, 230));
        // The corner starts 50 px from the centre on each axis and ends 100 px from it, so the
        // distance doubles and the square grows to 200 px around (200, 180), spanning (100, 80) to
        // (300, 280).
        touch(MotionEvent.ACTION_MOVE, 300, 280);
        touch(MotionEvent.ACTION_UP, 300, 280);
        shot = capture();
        assertEquals(Color.RED, shot.getPixel(115, 95));
        assertEquals(Color.RED, shot.getPixel(285, 265));

        // a touch beside the stickers is not taken and releases the selection
        events.clear();
        // The view does not consume this touch, and the first event recorded is the release.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 20, 20));
        assertEquals("released", events.get(0));
        assertEquals(1, canvasView.getStickersCount());
    }

    @Test
    public void deleteHandleRemovesTheSelectedSticker() {
        // the delete handle is live only once the sticker is selected
        assertFalse(touch(MotionEvent.ACTION_DOWN, 92, 92));
        assertFalse(events.contains("deleted"));

        touch(MotionEvent.ACTION_DOWN, 150, 150);
        touch(MotionEvent.ACTION_UP, 150, 150);
        assertTrue(events.contains("selected"));
        assertSame(host, canvasView.getStickers().get(0).getHost());

        // (92, 92) lies beside the top-left corner at (100, 100), where the handle sits.
        touch(MotionEvent.ACTION_DOWN, 92, 92);
        touch(MotionEvent.ACTION_UP, 92, 92);
        assertTrue(events.contains("deleted"));
        assertEquals(0, canvasView.getStickersCount());
        assertEquals(0, capture().getPixel(150, 150));
    }
}
