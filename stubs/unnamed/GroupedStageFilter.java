// Stands in for the GPU image-filter library's middle stage of a filter group; its OpenGL renderer is not rebuilt.
package unnamed;

public class GroupedStageFilter extends ImageFilter {
}
