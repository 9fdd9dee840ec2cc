// Stands in for the GPU image-filter library's linear-burn blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class LinearBurnBlendFilter extends TwoInputFilter {
}
