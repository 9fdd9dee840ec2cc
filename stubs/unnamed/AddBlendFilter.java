// Stands in for the GPU image-filter library's add blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class AddBlendFilter extends TwoInputFilter {
}
