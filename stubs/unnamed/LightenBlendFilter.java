// Stands in for the GPU image-filter library's lighten blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class LightenBlendFilter extends TwoInputFilter {
}
