package ui.popup;

/** Told which share target (the clicked view's id) was chosen in the SharePopup. */
public interface ShareListener {
	void onSharePlatformSelected(int viewId);
}
