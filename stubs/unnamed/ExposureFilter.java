// Stands in for the GPU image-filter library's exposure filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class ExposureFilter extends ImageFilter {

    private final float exposure;

    public ExposureFilter(float exposure) {
        this.exposure = exposure;
    }
}
