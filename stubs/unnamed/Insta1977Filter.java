// Stands in for the GPU image-filter library's Instagram-style 1977 filter; its OpenGL renderer is not rebuilt,
// so the texture maps it would load through the context are not needed.
package unnamed;

import android.content.Context;

public class Insta1977Filter extends ImageFilter {

    public Insta1977Filter(Context context) {
    }
}
