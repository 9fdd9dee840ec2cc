// Stands in for the GPU image-filter library's vignette filter; its OpenGL renderer is not rebuilt.
package unnamed;

import android.graphics.PointF;

public class VignetteFilter extends ImageFilter {

    private final PointF center;
    private final float[] color;
    private final float start;
    private final float end;

    public VignetteFilter(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }
}
