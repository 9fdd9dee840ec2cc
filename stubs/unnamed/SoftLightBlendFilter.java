// Stands in for the GPU image-filter library's soft-light blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class SoftLightBlendFilter extends TwoInputFilter {
}
