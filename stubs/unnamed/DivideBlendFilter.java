// Stands in for the GPU image-filter library's divide blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class DivideBlendFilter extends TwoInputFilter {
}
