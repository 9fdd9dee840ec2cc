// Stands in for the GPU image-filter library's darken blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class DarkenBlendFilter extends TwoInputFilter {
}
