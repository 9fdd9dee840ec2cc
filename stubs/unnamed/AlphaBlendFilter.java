// Stands in for the GPU image-filter library's alpha blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class AlphaBlendFilter extends TwoInputFilter {
}
