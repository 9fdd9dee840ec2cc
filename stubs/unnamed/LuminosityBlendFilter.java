// Stands in for the GPU image-filter library's luminosity blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class LuminosityBlendFilter extends TwoInputFilter {
}
