/*
 * Popup of share targets. Four platform TextViews and a cancel view all send clicks to onClick,
 * which closes the popup and passes the tapped view's id to the ShareListener unless it was
 * cancel. Touches that reach the root layout itself also close it. Its width comes from
 * DensityUtil.getWidth for the activity, and its height from the caller.
 */
package ui.popup;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dream.xo.cloud.R;
import com.evvara.xo.xuhe_library.util.DensityUtil;

public class SharePopup extends PopupWindow implements View.OnClickListener{

	private ShareListener listener;
	
	public SharePopup(FragmentActivity activity , ShareListener listener , int height) {
		super();
		this.listener = listener;
		LayoutInflater inflater = LayoutInflater.from(activity);
		View rootView = inflater.inflate(R.layout.v_share, null);
		TextView wx_friends = (TextView) rootView.findViewById(R.id.wx_friends);
		wx_friends.setOnClickListener(this);
		TextView wx_circle = (TextView) rootView.findViewById(R.id.wx_circle);
		wx_circle.setOnClickListener(this);
		TextView weibo = (TextView) rootView.findViewById(R.id.weibo);
		weibo.setOnClickListener(this);
		TextView qq_friends = (TextView) rootView.findViewById(R.id.qq_friends);
		qq_friends.setOnClickListener(this);
		TextView share_cancle = (TextView) rootView.findViewById(R.id.share_cancle);
		share_cancle.setOnClickListener(this);
		
		// Only touches that no child view consumes reach this listener, so tapping empty space in
		// the layout closes the popup.
		rootView.setOnTouchListener(new DismissTouchListener(this));
		setContentView(rootView);
		setWidth(DensityUtil.getWidth(activity));
		setHeight(height);
		// A transparent background combined with outside-touchable and focusable lets a tap
		// outside the window dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	@Override
	public void onClick(View view) {
		// Dismisses before notifying, so every click closes the popup, including cancel and clicks
		// made with no listener.
		dismiss();
		if (listener != null) {
			if (view.getId() != R.id.share_cancle) {
				// The chosen platform is identified only by the clicked view's resource id.
				listener.onSharePlatformSelected(view.getId());
			}
		}
	}

}
