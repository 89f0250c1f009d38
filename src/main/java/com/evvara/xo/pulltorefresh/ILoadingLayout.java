package com.evvara.xo.pulltorefresh;

/** The texts a pull-to-refresh end shows while pulled, after the release point, and while refreshing. */
public interface ILoadingLayout {

	/**
	 * The proxy in PullToRefreshBase only stores the texts. A label already on screen changes at
	 * its next show.
	 */
	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
