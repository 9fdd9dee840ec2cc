// Stands in for the GPU image-filter library's posterize filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class PosterizeFilter extends ImageFilter {
}
