package ui.popup;

/**
 * Receives the price key, which is null while any group is unchosen, after each selection change.
 */
public abstract interface SelectionListener {

    public abstract void onSelected(String s, int mode);
}
