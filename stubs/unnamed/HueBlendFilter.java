// Stands in for the GPU image-filter library's hue blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class HueBlendFilter extends TwoInputFilter {
}
