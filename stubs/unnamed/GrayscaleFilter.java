// Stands in for the GPU image-filter library's grayscale filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class GrayscaleFilter extends ImageFilter {
}
