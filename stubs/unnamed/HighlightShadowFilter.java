// Stands in for the GPU image-filter library's highlight/shadow filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class HighlightShadowFilter extends ImageFilter {

    private final float shadows;
    private final float highlights;

    public HighlightShadowFilter(float shadows, float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
    }
}
