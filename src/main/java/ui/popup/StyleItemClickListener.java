/*
 * Selects the style at this position and clears both choice maps, because their group indices
 * belonged to the previous style. It then redraws the popup without notifying the listener.
 */
package ui.popup;

import android.view.View;

class StyleItemClickListener implements View.OnClickListener {
    final int position;
    final StylePopup popup;

    StyleItemClickListener(StylePopup stylePopup, int position) {
        this.popup = stylePopup;
        this.position = position;
    }

    public void onClick(View view) {

        this.popup.activity.style_item = this.position;
        this.popup.activity.fMap.clear();
        this.popup.activity.pMap.clear();
        this.popup.refresh();
    }
}
