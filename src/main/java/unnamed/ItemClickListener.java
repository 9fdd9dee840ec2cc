/*
 * Callback receiving a clicked item's position together with its view.
 */
package unnamed;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(int position,View v);

}
