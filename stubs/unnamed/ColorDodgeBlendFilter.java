// Stands in for the GPU image-filter library's color-dodge blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class ColorDodgeBlendFilter extends TwoInputFilter {
}
