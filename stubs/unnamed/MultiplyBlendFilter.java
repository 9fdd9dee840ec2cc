// Stands in for the GPU image-filter library's multiply blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class MultiplyBlendFilter extends TwoInputFilter {
}
