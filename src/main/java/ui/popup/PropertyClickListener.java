/*
 * Click handler for one property detail. It stores the detail under its property group index in
 * pMap, redraws the StylePopup and passes the resulting price key to the listener.
 */
package ui.popup;

import android.view.View;

class PropertyClickListener implements View.OnClickListener {
    final int detailIndex;
    final int propertyIndex;
    final StylePopup popup;

    PropertyClickListener(StylePopup stylePopup, int propertyIndex, int detailIndex) {
        this.popup = stylePopup;
        this.propertyIndex = propertyIndex;
        this.detailIndex = detailIndex;
    }

    public void onClick(View view) {
        this.popup.activity.pMap.put(this.propertyIndex, this.popup.activity.pd.style_list.get(this.popup.activity.style_item).property_list.get(this.propertyIndex).property_details_list.get(this.detailIndex));
        // Redrawing first lets refresh remove an unpriced choice before getPriceKey reads pMap,
        // and the key stays null until every group has a choice.
        this.popup.refresh();
        if (this.popup.listener != null) {
            String key = this.popup.getPriceKey();
            this.popup.listener.onSelected(key, 1);
        }
    }
}
