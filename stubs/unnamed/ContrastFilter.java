// Stands in for the GPU image-filter library's contrast filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class ContrastFilter extends ImageFilter {

    private final float contrast;

    public ContrastFilter() {
        this(1.2f);
    }

    public ContrastFilter(float contrast) {
        this.contrast = contrast;
    }
}
