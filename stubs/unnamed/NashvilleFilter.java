// Stands in for the GPU image-filter library's Instagram-style Nashville filter; its OpenGL renderer is not rebuilt,
// so the texture maps it would load through the context are not needed.
package unnamed;

import android.content.Context;

public class NashvilleFilter extends ImageFilter {

    public NashvilleFilter(Context context) {
    }
}
