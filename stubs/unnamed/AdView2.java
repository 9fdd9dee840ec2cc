// Stand-in for the AdMob banner view (com.google.android.gms.ads.AdView). An empty view that loads nothing.
package unnamed;

import android.content.Context;
import android.view.View;

public class AdView2 extends View {

    public AdView2(Context context) {
        super(context);
    }

    public void setAdSize(AdSize2 size) {
    }

    public void setAdUnitId(String id) {
    }

    public void loadAd(AdRequest request) {
    }

    /** No ad is ever loaded, so the banner takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
