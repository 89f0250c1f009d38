/*
 * Receives a price key, or null, plus a mode; StylePopup always passes 1.
 */
package ui.popup;

public interface SelectionListener {

    void onSelected(String key, int mode);
}
