package vbl.photogridcollagemixer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import unnamed.AppConfig;
import unnamed.CollageItemView;

/**
 * The template screen's collage view. It is FC_TemplateViewFrame; only selecting and
 * long-pressing a cell differ, because they drive TemplateCollageActivity's tool bars and
 * panels instead of the frame screen's.
 */
public class TemplateView extends FC_TemplateViewFrame {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < itemCount; i++) {
            itemViews[i].selectionListener = new CellSelectListener();
            itemViews[i].setCustomLongClickListener(new CellLongClickListener());
        }
    }

    /**
     * An open blur, contrast, sharpness or blend panel is committed through its OK button and an
     * open filter strip through its close button, before anything else changes.
     */
    private void commitOpenPanels() {
        if (TemplateCollageActivity.blurPanel.isShown()) {
            TemplateCollageActivity.okBlurButton.performClick();
        }
        if (TemplateCollageActivity.contrastPanel.isShown()) {
            TemplateCollageActivity.okContrastButton.performClick();
        }
        if (TemplateCollageActivity.sharpnessPanel.isShown()) {
            TemplateCollageActivity.okSharpnessButton.performClick();
        }
        if (TemplateCollageActivity.blendListLayout.isShown()) {
            TemplateCollageActivity.okBlendButton.performClick();
        }
        if (activeOverlay != null) {
            FC_LibCollageViewSelectorFilter.closeButton.performClick();
        }
    }

    private void hideEditPanels() {
        TemplateCollageActivity.blurPanel.setVisibility(View.GONE);
        TemplateCollageActivity.contrastPanel.setVisibility(View.GONE);
        TemplateCollageActivity.sharpnessPanel.setVisibility(View.GONE);
        TemplateCollageActivity.blendListLayout.setVisibility(View.GONE);
    }

    /**
     * Selects cell position: the picture tools replace the bottom bar. A pending swap is done.
     * The highlight stays on when the cell was already selected, since every tool selects it
     * again.
     */
    @Override
    public void selectItem(int position) {
        AppConfig.selectedIndex = position;
        commitOpenPanels();
        selectedItemView = itemViews[position];
        for (int i = 0; i < itemCount; i++) {
            itemViews[i].setDrawRectangle(false);
        }
        handleExchangeClick(selectedItemView);
        selectedItemView.setDrawRectangle(true);

        TemplateCollageActivity.bottomBar.setVisibility(View.GONE);
        TemplateCollageActivity.bottomSubFunctions.setVisibility(View.VISIBLE);
        selectedItemView.setLongClickEnabled(true);
        TemplateCollageActivity.swapPanel.setVisibility(View.VISIBLE);
        hideEditPanels();
        resetActivityViews();
        selectedBitmap = getSelBitmap();
        if (pictureSelectedListener != null) {
            pictureSelectedListener.onPictureSelected(selectedItemView, itemTexts[position]);
        }
    }

    /**
     * Arms a swap for cell position: the bottom bar comes back and the next cell tap swaps the
     * two photos.
     */
    @Override
    public void onItemLongClick(int position) {
        TemplateCollageActivity.bottomBar.setVisibility(View.VISIBLE);
        TemplateCollageActivity.bottomSubFunctions.setVisibility(View.GONE);
        selectedItemView.setLongClickEnabled(false);
        TemplateCollageActivity.swapPanel.setVisibility(View.GONE);
        hideEditPanels();
        if (exchangeStartListener != null) {
            selectedItemView = itemViews[position];
            selectedItemView.setDrawRectangle(true);
            saveOriginalBitmap();
            exchangeStartListener.onExchangeStart(itemViews[position], 2, itemTexts[position]);
            exchangeIndex = position;
        }
    }

    @Override
    List<Bitmap> getSwapOriginals() {
        return TemplateCollageActivity.originalBitmaps;
    }

    @Override
    public void resetActivityViews() {
        ((TemplateCollageActivity) getContext()).clearPanels();
    }

    class CellSelectListener implements CollageItemView.OnItemSelectListener {

        @Override
        public void onItemSelected(int index) {
            selectItem(index);
        }

        /**
         * The frame screen's popup for a second tap is not part of this screen; the selection
         * that follows does the rest.
         */
        @Override
        public void onSelectedItemClicked(int index) {
        }
    }

    class CellLongClickListener implements CollageItemView.OnItemLongClickListener {

        @Override
        public void onItemLongClick(int index) {
            TemplateView.this.onItemLongClick(index);
        }
    }
}
