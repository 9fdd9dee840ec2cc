// Stands in for the GPU image-filter library's color-burn blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class ColorBurnBlendFilter extends TwoInputFilter {
}
