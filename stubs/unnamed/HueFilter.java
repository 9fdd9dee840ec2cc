// Stands in for the GPU image-filter library's hue-rotation filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class HueFilter extends ImageFilter {

    private final float hue;

    public HueFilter(float hue) {
        this.hue = hue;
    }
}
