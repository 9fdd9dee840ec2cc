// Stands in for the GPU image-filter library's dissolve blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class DissolveBlendFilter extends TwoInputFilter {
}
