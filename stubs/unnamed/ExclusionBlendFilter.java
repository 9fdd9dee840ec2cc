// Stands in for the GPU image-filter library's exclusion blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class ExclusionBlendFilter extends TwoInputFilter {
}
