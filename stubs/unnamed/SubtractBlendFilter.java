// Stands in for the GPU image-filter library's subtract blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class SubtractBlendFilter extends TwoInputFilter {
}
