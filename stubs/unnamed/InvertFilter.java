// Stands in for the GPU image-filter library's colour-invert filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class InvertFilter extends ImageFilter {
}
