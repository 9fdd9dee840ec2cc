// Stands in for the GPU image-filter library's colour lookup filter (the table is its second bitmap); its OpenGL renderer is not rebuilt.
package unnamed;

public class LookupFilter extends TwoInputFilter {
}
