// Stands in for the GPU image-filter library's overlay blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class OverlayBlendFilter extends TwoInputFilter {
}
