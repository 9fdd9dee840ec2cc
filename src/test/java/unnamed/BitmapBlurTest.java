/*
 * Blurs a 20 by 20 bitmap, black in columns 0 to 9 and white in 10 to 19, with radius 3 and radius
 * 0, and checks that each result is a new bitmap while the source keeps its pixels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric keep real pixel data, so setPixel and getPixel behave as
 * on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapBlurTest {

    /**
     * FC_FreeCollageActivity blurs the same photo twice, so blur returns a new bitmap and leaves
     * its input as it was; radius 0 (the bottom of the blur slider) gives an unblurred copy.
     */
    @Test
    public void blurReturnsNewBitmapAndLeavesInputUntouched() {
        Bitmap src = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLACK);
        for (int y = 0; y < 20; y++) {
            for (int x = 10; x < 20; x++) {
                src.setPixel(x, y, Color.WHITE);
            }
        }

        Bitmap blurred = BitmapBlur.blur(src, 3);

        assertNotSame(src, blurred);
        assertEquals(Color.BLACK, src.getPixel(9, 5));
        assertEquals(Color.WHITE, src.getPixel(10, 5));
        // Column 9 borders the white half, so radius 3 mixes both colours there while alpha stays
        // opaque; columns 0 and 19 lie 9 pixels from the boundary, beyond the radius, and stay
        // pure.
        int edge = blurred.getPixel(9, 5);
        assertNotEquals(Color.BLACK, edge);
        assertNotEquals(Color.WHITE, edge);
        assertEquals(0xff, Color.alpha(edge));
        assertEquals(Color.BLACK, blurred.getPixel(0, 5));
        assertEquals(Color.WHITE, blurred.getPixel(19, 5));

        Bitmap copy = BitmapBlur.blur(src, 0);
        assertNotSame(src, copy);
        assertEquals(Color.BLACK, copy.getPixel(9, 5));
        assertEquals(Color.WHITE, copy.getPixel(10, 5));
    }
}
