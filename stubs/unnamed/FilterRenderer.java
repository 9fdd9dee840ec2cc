// Stands in for the GPU image-filter library's renderer, which draws a bitmap through a filter off screen with
// OpenGL. That renderer is not rebuilt (no GL here): the result is an unfiltered copy of the source.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public class FilterRenderer {

    private ImageFilter filter;

    public FilterRenderer(Context context) {
    }

    public void setFilter(ImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Returns a new bitmap; the source is left as it is, so callers may cache and recycle the result.
     */
    public Bitmap getFilteredBitmap(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
