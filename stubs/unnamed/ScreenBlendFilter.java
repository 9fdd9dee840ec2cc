// Stands in for the GPU image-filter library's screen blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class ScreenBlendFilter extends TwoInputFilter {
}
