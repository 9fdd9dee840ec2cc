// Stands in for the GPU image-filter library's gamma filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class GammaFilter extends ImageFilter {

    private final float gamma;

    public GammaFilter(float gamma) {
        this.gamma = gamma;
    }
}
