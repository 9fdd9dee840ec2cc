// Stands in for the GPU image-filter library's Instagram-style Sutro filter; its OpenGL renderer is not rebuilt,
// so the texture maps it would load through the context are not needed.
package unnamed;

import android.content.Context;

public class SutroFilter extends ImageFilter {

    public SutroFilter(Context context) {
    }
}
