/*
 * Closes the SharePopup it holds on any touch it receives, and returns true so the touch goes no
 * further.
 */
package ui.popup;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener{

        final SharePopup popup;

        DismissTouchListener(SharePopup popup)
        {
            super();
            this.popup = popup;
        }

        public boolean onTouch(View view, MotionEvent event)
        {
            this.popup.dismiss();
            return true;
        }
    }
