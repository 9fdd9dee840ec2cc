/*
 * Builds a horizontal bar of seven tappable buttons by inflating a layout into this LinearLayout,
 * then reports each tap to one registered ItemClickListener as a BottomItem value. Each button
 * gets an inner listener class that forwards one fixed constant. The bar never changes its own
 * highlight on a tap, so the caller marks icons through setItemSelected and clearSelection. The
 * button row's minimum width comes from a count of buttons at 56dp each, so the row either fills
 * the screen or grows wider than it.
 */
package vbl.photogridcollagemixer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import unnamed.DisplayUtil;

public class FC_ViewTemplateBottomBar  extends LinearLayout {

    /**
     * This is the single receiver for taps. It stays null until
     * setOnTemplateBottomBarItemClickListener is called, and each listener's null check drops any
     * tap made before then.
     */
    ItemClickListener itemClickListener;
    /**
     * These are the clickable containers, one per button, each given its listener in initView.
     */
    private View adjustLayout;
    private View backgroundLayout;
    private View templateLayout;
    private View frameLayout;
    private View labelLayout;
    private View stickerLayout;
    private View commonLayout;

    /**
     * These are the icons inside those containers. Only these take part in the selected state
     * handled by clearSelection and setItemSelected.
     */
    private ImageView commonIcon;
    private ImageView templateIcon;
    private ImageView adjustIcon;
    private ImageView backgroundIcon;
    private ImageView labelIcon;
    private ImageView stickerIcon;
    private ImageView frameIcon;

    public FC_ViewTemplateBottomBar(Context context) {
        super(context);
        // Inflation and wiring run in the constructor, so every view field is set before any
        // public method can be called.
        initView();
    }
    public FC_ViewTemplateBottomBar(Context context, AttributeSet attrs) {
        // This constructor is used when the bar is declared in XML. The attributes go only to
        // LinearLayout, and initView ignores them.
        super(context, attrs);
        initView();
    }

    // Each button takes 56dp; fill the screen width if all buttons fit, otherwise use their total width
    private void applyButtonWidth(int size) {
        LinearLayout layout = this.findViewById(R.id.bottom_button_fl);
        // For example, five buttons give 280dp. On a 320dp-wide screen the minimum becomes the
        // screen width in pixels. At exactly 280dp the else branch runs and yields the same width.
        int sum = size*56;
        if (DisplayUtil.getScreenWidthDp(getContext()) > sum) {
            layout.setMinimumWidth(DisplayUtil.getScreenWidthPx(getContext()));
        } else {
            layout.setMinimumWidth(DisplayUtil.dpToPx(getContext(), sum));
        }
    }

    /**
     * Filter and TemplateBottomItem have no button or icon in this bar. That is why both width
     * counts subtract two and why setItemSelected ignores them.
     */
    public static enum BottomItem{
        Template,
        Adjust,
        Filter,
        Background,
        label,
        Frame,
        Sticker,
        TemplateBottomItem,
        Common,

    }
    /**
     * Each of these listener classes forwards its own constant. The label button sends the
     * lowercase label constant.
     */
    class StickerClickListener implements OnClickListener{

        @Override
        public void onClick(View view) {
            if(itemClickListener!=null){
                itemClickListener.onItemSelected(BottomItem.Sticker);
            }
        }
    }

    class FrameClickListener implements OnClickListener{

        @Override
        public void onClick(View view) {
            if(itemClickListener!=null){
                itemClickListener.onItemSelected(BottomItem.Frame);
            }
        }
    }

    class LabelClickListener implements OnClickListener{

        @Override
        public void onClick(View view) {
            if(itemClickListener!=null){
                itemClickListener.onItemSelected(BottomItem.label);
            }
        }
    }

    class CommonClickListener implements OnClickListener{
        @Override
        public void onClick(View view) {
            if(itemClickListener!=null){
                itemClickListener.onItemSelected(BottomItem.Common);
            }
        }
    }

    class TemplateClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            if(itemClickListener!=null){
                itemClickListener.onItemSelected(BottomItem.Template);

            }
        }
    }

    class AdjustClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            if(itemClickListener!=null){
                itemClickListener.onItemSelected(BottomItem.Adjust);
            }
        }
    }

    class BackgroundClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            if(itemClickListener!=null){
                itemClickListener.onItemSelected(BottomItem.Background);
            }
        }
    }

    /**
     * Resets every icon's selected state and selects nothing, so call setItemSelected afterwards
     * to highlight one item.
     */
    public void clearSelection(){
        commonIcon.setSelected(false);
        templateIcon.setSelected(false);
        adjustIcon.setSelected(false);
        backgroundIcon.setSelected(false);
        labelIcon.setSelected(false);
        stickerIcon.setSelected(false);
        frameIcon.setSelected(false);
    }

    /**
     * Sets only the matching icon's selected flag and leaves the others as they are, so keeping a
     * single highlight needs clearSelection first. Filter and TemplateBottomItem match no branch,
     * and the call then has no effect.
     */
    public void setItemSelected(BottomItem item, boolean selected){
        if(item==BottomItem.Template){
            if(selected){
                templateIcon.setSelected(true);
            }else{
                templateIcon.setSelected(false);
            }
        }else if(item==BottomItem.Adjust){
            if(selected){
                adjustIcon.setSelected(true);
            }else{
                adjustIcon.setSelected(false);
            }
        }else if(item==BottomItem.Background){
            if(selected){
                backgroundIcon.setSelected(true);
            }else{
                backgroundIcon.setSelected(false);
            }
        }else if(item==BottomItem.label){
            if(selected){
                labelIcon.setSelected(true);
            }else{
                labelIcon.setSelected(false);
            }
        }else if(item==BottomItem.Frame){
            if(selected){
                frameIcon.setSelected(true);
            }else{
                frameIcon.setSelected(false);
            }
        }else if(item==BottomItem.Sticker){
            if(selected){
                stickerIcon.setSelected(true);
            }else{
                stickerIcon.setSelected(false);
            }
        }
        else if(item==BottomItem.Common){
            if(selected){
                commonIcon.setSelected(true);
            }else{
                commonIcon.setSelected(false);
            }
        }
    }
    protected void initView() {
        LayoutInflater  inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing attachToRoot as true adds the inflated children under this view, and the
        // findViewById lookups below depend on that. If an id were absent, the setOnClickListener
        // call that follows it would throw NullPointerException.
        inflater.inflate(R.layout.collage_view_template_bottom_bar, this, true);
        templateLayout = findViewById(R.id.ly_template);
        templateLayout.setOnClickListener(new TemplateClickListener());

        adjustLayout = findViewById(R.id.ly_adjust);
        adjustLayout.setOnClickListener(new AdjustClickListener());

        backgroundLayout = findViewById(R.id.ly_bg);
        backgroundLayout.setOnClickListener(new BackgroundClickListener());

        labelLayout = findViewById(R.id.ly_label);
        labelLayout.setOnClickListener(new LabelClickListener());

        commonLayout = findViewById(R.id.ly_common);
        commonLayout.setOnClickListener(new CommonClickListener());

        frameLayout = findViewById(R.id.ly_frame);
        frameLayout.setOnClickListener(new FrameClickListener());

        stickerLayout = findViewById(R.id.ly_sticker);
        stickerLayout.setOnClickListener(new StickerClickListener());

        // Icons are looked up apart from their clickable containers, because taps go to the
        // containers while selection only changes these images.
        templateIcon = findViewById(R.id.img_template);
        backgroundIcon = findViewById(R.id.img_bg);
        adjustIcon = findViewById(R.id.img_adjust);
        frameIcon = findViewById(R.id.img_frame);
        stickerIcon = findViewById(R.id.img_sticker);
        commonIcon = findViewById(R.id.img_common);
        labelIcon = findViewById(R.id.img_label);


        LinearLayout layout = this.findViewById(R.id.bottom_button_fl);
        // BottomItem has nine constants, two of them without a button, so this counts seven
        // buttons: 7 * 56 = 392dp. On a 360dp-wide screen the row gets a minimum of 392dp
        // converted to pixels. On a 400dp screen it gets the full screen width in pixels.
        int sum = (BottomItem.values().length-2)*56;
        if (DisplayUtil.getScreenWidthDp(getContext()) > sum) {
            layout.setMinimumWidth(DisplayUtil.getScreenWidthPx(getContext()));
        } else {
            layout.setMinimumWidth(DisplayUtil.dpToPx(getContext(), sum));
        }
        Log.e("Bottommmmmmmmmm","...........");
    }
    public void setContainerHeight(){
        // Rewrites the height of the existing layout params object in place, setting it to 79dp
        // converted to pixels.
        this.findViewById(R.id.bottom_container).getLayoutParams().height = DisplayUtil.dpToPx(getContext(), 79.0f);
    }

    /**
     * The button click handlers call this with the tapped item, on the thread that delivers view
     * clicks.
     */
    public interface ItemClickListener {
        void onItemSelected(BottomItem bottomItem);
    }
    public void setOnTemplateBottomBarItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setHiddenItems(List<BottomItem> list) {
        // The width count is the constant count minus the list size minus the two items without
        // a button. An empty list gives seven buttons. Hiding two items gives 9 - 2 - 2 = 5, so
        // 280dp. A duplicate entry is counted twice. The width is set before any view is removed.
        this.applyButtonWidth(BottomItem.values().length - list.size() - 2);
        // Of the listed items, only Frame has its container removed from the button row. The loop
        // checks every entry, so Frame's position in the list does not matter.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == BottomItem.Frame) {
                LinearLayout layout = this.findViewById(R.id.bottom_button_fl);
                layout.removeView(findViewById(R.id.ly_frame));
            }
        }
    }

}
