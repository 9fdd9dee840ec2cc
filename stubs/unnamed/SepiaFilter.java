// Stands in for the GPU image-filter library's sepia filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class SepiaFilter extends ImageFilter {
}
