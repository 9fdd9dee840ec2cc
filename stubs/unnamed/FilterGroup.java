// Stands in for the GPU image-filter library's filter group (filters applied one after another); its OpenGL
// renderer is not rebuilt.
package unnamed;

import java.util.List;

public class FilterGroup extends ImageFilter {

    private final List<ImageFilter> filters;

    public FilterGroup(List<ImageFilter> filters) {
        this.filters = filters;
    }
}
