/*
 * Click handler for one fabric detail. It stores the detail as the choice for its fabric group in
 * the activity's fMap, rebuilds the StylePopup, then reports the new price key to the popup's
 * listener.
 */
package ui.popup;

import android.view.View;

class FabricClickListener implements View.OnClickListener {
    final int fabricIndex;
    final int detailIndex;
    final StylePopup popup;

    FabricClickListener(StylePopup stylePopup, int fabricIndex, int detailIndex) {
        this.popup = stylePopup;
        this.fabricIndex = fabricIndex;
        this.detailIndex = detailIndex;
    }

    public void onClick(View view) {
        this.popup.activity.fMap.put(this.fabricIndex, this.popup.activity.pd.style_list.get(this.popup.activity.style_item).fabric_list.get(this.fabricIndex).fabric_details_list.get(this.detailIndex));
        // Refresh runs first, so a choice it drops as unpriced is already gone from fMap when
        // getPriceKey reads it; the key is null while any group is unchosen.
        this.popup.refresh();
        if (this.popup.listener != null) {
            String key = this.popup.getPriceKey();
            this.popup.listener.onSelected(key, 1);
        }
    }
}
