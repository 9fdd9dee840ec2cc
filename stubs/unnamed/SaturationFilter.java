// Stands in for the GPU image-filter library's saturation filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class SaturationFilter extends ImageFilter {

    private final float saturation;

    public SaturationFilter(float saturation) {
        this.saturation = saturation;
    }
}
