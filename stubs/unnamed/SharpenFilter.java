// Stands in for the GPU image-filter library's sharpen filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class SharpenFilter extends ImageFilter {

    private float sharpness;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }
}
