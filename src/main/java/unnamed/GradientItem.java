/*
 * Holds a GradientDrawable background, storing and returning the same instance, which is null
 * until setGradient is called.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;

/**
 * A gradient background.
 */
public class GradientItem extends BaseTemplateItem {
    private GradientDrawable gradient;

    public void setGradient(GradientDrawable gradient) {
        this.gradient = gradient;
    }

    public GradientDrawable getGradient() {
        return gradient;
    }
}
