// Stands in for the GPU image-filter library's pixelation filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class PixelationFilter extends ImageFilter {
}
