// Stands in for the GPU image-filter library's monochrome filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class MonochromeFilter extends ImageFilter {

    private final float intensity;
    private final float[] color;

    public MonochromeFilter(float intensity, float[] color) {
        this.intensity = intensity;
        this.color = color;
    }
}
