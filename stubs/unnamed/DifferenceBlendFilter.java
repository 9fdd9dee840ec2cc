// Stands in for the GPU image-filter library's difference blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class DifferenceBlendFilter extends TwoInputFilter {
}
