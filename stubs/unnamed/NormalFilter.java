// Stands in for the GPU image-filter library's identity filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class NormalFilter extends ImageFilter {

    private final float intensity;

    public NormalFilter(float intensity) {
        this.intensity = intensity;
    }
}
