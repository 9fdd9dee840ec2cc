// Stands in for the GPU image-filter library's chroma-key blend filter; its OpenGL renderer is not rebuilt.
package unnamed;

public class ChromaKeyBlendFilter extends TwoInputFilter {
}
