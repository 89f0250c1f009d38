/*
 * Shows one category's products in a pull-to-refresh list and offers an expanding search box above
 * it. newInstance fixes the category, and onCreateActivityFinish measures the search widths, wires
 * the listeners and adapter, then requests page 0. loadPage posts requests whose replies go to
 * ProductDataCallback, and ProductRefreshListener calls it again for reloads and further pages.
 * Tapping the collapsed box shows an overlay and expands it on a thread; touching the overlay
 * calls hideSearch. The text watcher shows the delete button only while text is present.
 */
package com.dream.xo.cloud.fragment;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dream.xo.cloud.R;
import com.evvara.xo.pulltorefresh.ILoadingLayout;
import com.evvara.xo.pulltorefresh.PullToRefreshBase;
import com.evvara.xo.pulltorefresh.PullToRefreshListView;
import com.evvara.xo.xuhe_library.annotation.InjectRes;
import com.evvara.xo.xuhe_library.annotation.Click;
import com.evvara.xo.xuhe_library.fragment.BaseFragment;
import com.evvara.xo.xuhe_library.util.DensityUtil;
import com.evvara.xo.xuhe_library.util.PostDataTask;
import com.evvara.xo.xuhe_library.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.List;

import model.ProductItem;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@InjectRes(R.layout.f_bags)
public class TitleFragment extends BaseFragment implements TextWatcher {
    /**
     * The category id. Only newInstance assigns it, and loadPage sends it as category_id.
     */
    private String id;
    @Click
    AutoCompleteTextView search;
    RelativeLayout search_layout;
    @Click
    private TextView tv_del;

    /**
     * Pixel widths of the search box. The box counts as collapsed only when its width equals
     * minWidth.
     */
    int maxWidth;
    int minWidth;
    /**
     * Created with the fragment, so it is bound to the looper of the constructing thread.
     * ProductRefreshListener posts its completion runnable through it.
     */
    Handler mHandler = new Handler();
    PullToRefreshListView listview;
    ProductAdapter mAdapter;
    /**
     * Shared with ProductAdapter and ProductClickListener, which index into this same list.
     */
    List<ProductItem> list = new ArrayList<ProductItem>();
    int currentpage = 0;
    /**
     * Pull-up loads another page only while totalpage exceeds currentpage.
     */
    int totalpage = 0;
    boolean isinit = true;
    String url = "app_logic/yh_get_category_products_list.php";
    String urlParams;

    /**
     * The category id becomes the category_id parameter of every page request this fragment makes.
     */
    public static TitleFragment newInstance(String categoryId) {
        TitleFragment f = new TitleFragment();
        f.id = categoryId;
        f.urlParams = "?category_id=" + categoryId + "&pageno=1";
        return f;
    }

    /**
     * The proxy arguments select only the end (pull-up) loading layout, so the pull-down labels
     * keep their defaults.
     */
    private void setupLoadingLabels() {
        ILoadingLayout endLabels = listview
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getResources().getString(R.string.pull_load_more));
        endLabels.setRefreshingLabel(getResources().getString(R.string.loading));
        endLabels.setReleaseLabel(getResources().getString(R.string.release_loading));
    }

    /**
     * The calls shown start from page 0, and client_param is always sent as 0.
     */
    void loadPage(int page) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("category_id", id));
        params.add(new BasicNameValuePair("page_id", String.valueOf(page)));
        params.add(new BasicNameValuePair("client_param", String.valueOf(0)));
        new PostDataTask("http://203.0.113.10/shop/" + url, new ProductDataCallback(this), params,
                activity, false, 0).execute();
    }

    /**
     * Emptying the text also hides tv_del, through afterTextChanged.
     */
    private void clearSearch() {
        search.setText("");
    }

    private void startSearch() {
        new SearchExpandThread(this).start();
    }

    /**
     * Clearing the text hides the delete button. The shrink thread then collapses the box, and the
     * soft keyboard is closed.
     */
    final void hideSearch() {
        search.setText(null);
        new SearchShrinkThread(this).start();
        SoftInputUtil.hideInput(search, activity);
    }


    /**
     * INVISIBLE, not GONE, so the button keeps its space in the layout.
     */
    protected void hideView(View hideview) {
        hideview.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {//当编辑框改变时，决定是否显示删除按钮
        if (s.length() > 0) {
            showView(tv_del);
        } else {
            hideView(tv_del);
        }
    }

    protected void showView(View showview) {
        showview.setVisibility(View.VISIBLE);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_del: {
                clearSearch();
                break;
            }
            case R.id.search: {
                // The box expands only from its collapsed width. A tap while it is expanded, or
                // mid-resize, does nothing.
                if (search.getWidth() == minWidth) {
                    search_layout.setVisibility(View.VISIBLE);
                    startSearch();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreateActivityFinish() {
        // The screen width minus the delete width and the two margins. For example, 1080 - 120 -
        // 20 - 40 = 900 pixels.
        maxWidth = DensityUtil.getWidth(activity)
                - getResources().getDimensionPixelSize(R.dimen.del_width)
                - getResources().getDimensionPixelSize(R.dimen.del_right)
                - getResources().getDimensionPixelSize(R.dimen.search_left);
        minWidth = getResources().getDimensionPixelSize(R.dimen.min_search);
        search_layout.setOnTouchListener(new SearchTouchListener(this));
        search.addTextChangedListener(this);
        // BOTH enables pull-down reload as well as pull-up paging.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        setupLoadingLabels();
        listview.setOnRefreshListener(new ProductRefreshListener(this));
        listview.setOnScrollListener(new ImagePauseScrollListener(this));
        mAdapter = new ProductAdapter(this);
        listview.getRefreshableView().setAdapter(mAdapter);
        // currentpage is still 0 here, so the first request is page 0.
        loadPage(currentpage);
        // The listener goes on the inner ListView, where ProductClickListener reads the adapter's
        // row id.
        listview.getRefreshableView().setOnItemClickListener(new ProductClickListener(this));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }
}
