// Stands in for the GPU image-filter library's color blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class ColorBlendFilter extends TwoInputFilter {
}
