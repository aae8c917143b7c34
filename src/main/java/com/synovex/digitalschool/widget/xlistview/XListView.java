/*
 * ListView with a load-more footer whose state lives in two flags. pullLoadEnabled is set by
 * setPullLoadEnable and cleared by markNoMoreData; loading is set by startLoadMore and cleared by
 * stopLoadMore or any adapter change. A footer tap, or a scroll coming to rest on the last row,
 * calls startLoadMore, which shows the spinner and asks the listener once until the load ends. The
 * refresh methods are empty.
 */
package com.synovex.digitalschool.widget.xlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synovex.digitalschool.R;

/**
 * List that loads more rows at its end: the footer (xlistview_footer) starts the load when tapped
 * or when the list is scrolled to it. No row stands ahead of the data, so item positions index the
 * data directly.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Asked for more rows; onRefresh is never called, as the list has no pull-to-refresh header.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * The same listener under the name some screens use.
	 */
	public interface XListViewListener extends IXListViewListener {
	}

	private IXListViewListener listener;

	/**
	 * Only this inner part hides; the footer row itself stays in the list and in getCount.
	 */
	private final View footerContent;

	private final View footerProgress;

	private final TextView footerHint;

	private boolean pullLoadEnabled;

	private boolean loading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View footer = View.inflate(context, R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerContent.setVisibility(View.GONE);
		// Not selectable, so a tap on it never reaches the item click listener.
		addFooterView(footer, null, false);
		// Goes through super, since this class does not override setOnScrollListener; a caller
		// setting its own scroll listener replaces this one, and scroll-triggered loads stop.
		super.setOnScrollListener(this);
	}

	/**
	 * New rows end a load too, for the screens that stop it only on the last page.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter != null) {
			// Each adapter set gets its own observer, so any notifyDataSetChanged also clears
			// loading and resets the footer.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					stopLoadMore();
				}
			});
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (!enable) {
			// Disabling also drops a load in progress, so that re-enabling can start a new one.
			loading = false;
		}
	}

	/**
	 * The list has no pull-to-refresh header; every caller keeps it off.
	 */
	public void setPullRefreshEnable(boolean enable) {
	}

	/**
	 * Nothing to stop: the list never refreshes by pulling.
	 */
	public void stopRefresh() {
	}

	/**
	 * Ends a load: the footer offers more again.
	 */
	public void stopLoadMore() {
		loading = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	/**
	 * The last page has come: the footer goes and no more loads start.
	 */
	public void markNoMoreData() {
		setPullLoadEnable(false);
	}

	private void startLoadMore() {
		// Guards against a second onLoadMore while one is running, and after markNoMoreData.
		if (!pullLoadEnabled || loading) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText(R.string.xlistview_footer_hint_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scrolled by the user to the footer.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount counts the footer, so with 10 rows the count is 11, and a last visible
			// position of 10 means the footer is on screen.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
