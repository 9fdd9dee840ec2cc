// Stands in for the GPU image-filter library's emboss filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class EmbossFilter extends ImageFilter {
}
