// Stands in for the GPU image-filter library's two-input filter (a second texture, e.g. a blend or lookup
// image); its OpenGL renderer is not rebuilt.
package unnamed;

import android.graphics.Bitmap;

public class TwoInputFilter extends ImageFilter {

    private Bitmap secondBitmap;

    public void setSecondBitmap(Bitmap bitmap) {
        secondBitmap = bitmap;
    }
}
