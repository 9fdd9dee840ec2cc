// Stands in for the GPU image-filter library's saturation blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class SaturationBlendFilter extends TwoInputFilter {
}
