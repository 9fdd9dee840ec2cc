// Stands in for the GPU image-filter library's hard-light blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class HardLightBlendFilter extends TwoInputFilter {
}
