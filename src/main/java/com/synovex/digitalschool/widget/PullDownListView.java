/*
 * Pull-to-refresh wrapper that sees every touch before the list does. dispatchTouchEvent turns a
 * downward pull at the top of the list into bar height and picks a state (done, pull, release or
 * refreshing). setState redraws the bar's arrow, spinner and hint to match, and setBarPadding
 * shows the bar by moving its top padding. A refresh lasts until onRefreshComplete, and the
 * listener's onLoadMore is never called here.
 */
package com.synovex.digitalschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synovex.digitalschool.R;

/**
 * Holds the ListView of its layout and puts a refresh bar (refresh_bar) on it as its first row:
 * pulling the list down past the bar's height and letting go refreshes it until
 * onRefreshComplete.
 */
public class PullDownListView extends LinearLayout {

	public interface RefreshListioner {
		void onRefresh();

		void onLoadMore();
	}

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	public ListView listView;

	private RefreshListioner refreshListioner;

	private View headerView;

	private ImageView arrowView;

	private View progressView;

	private TextView hintView;

	private final int barHeight;

	private int state = STATE_DONE;

	private float startY = -1;

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barHeight = getResources().getDimensionPixelSize(R.dimen.updatebar_height);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The last ListView child is the one used, and the layout must hold one because the header
		// goes on it.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ListView) {
				listView = (ListView) getChildAt(i);
			}
		}
		headerView = View.inflate(getContext(), R.layout.refresh_bar, null);
		arrowView = (ImageView) headerView.findViewById(R.id.iv_content);
		progressView = headerView.findViewById(R.id.ref);
		hintView = (TextView) headerView.findViewById(R.id.tv_title);
		// The header is not selectable, so it never reaches the list's item click listener.
		listView.addHeaderView(headerView, null, false);
		setBarPadding(0);
	}

	public void setRefreshListioner(RefreshListioner listener) {
		refreshListioner = listener;
	}

	/**
	 * Ends a refresh: the bar hides again.
	 */
	public void onRefreshComplete() {
		setState(STATE_DONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While refreshing, touches go to the list unmeasured, so a new pull cannot start until
		// onRefreshComplete.
		if (state != STATE_REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// The pull is measured from where the finger was when the list first showed its
				// top row, so a drag that begins mid-list scrolls up first and only then pulls.
				if (startY < 0 && listView.getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				if (startY >= 0) {
					// Half the finger's way down shows the bar.
					int pulled = (int) (ev.getY() - startY) / 2;
					if (pulled > 0) {
						setBarPadding(pulled);
						setState(pulled >= barHeight ? STATE_RELEASE : STATE_PULL);
					} else {
						setBarPadding(0);
						setState(STATE_DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (state == STATE_RELEASE) {
					setState(STATE_REFRESHING);
					if (refreshListioner != null) {
						refreshListioner.onRefresh();
					}
				} else {
					setState(STATE_DONE);
				}
				break;
			}
		}
		// Every touch still reaches the list, which scrolls with it.
		return super.dispatchTouchEvent(ev);
	}

	private void setBarPadding(int pulled) {
		// Top padding is pulled minus barHeight. With a 60 px bar, 0 hides it fully (padding -60),
		// a 100 px drag gives pulled 50 and padding -10, and 130 px gives 65, padding 5 and state
		// release.
		headerView.setPadding(0, pulled - barHeight, 0, 0);
	}

	private void setState(int newState) {
		state = newState;
		progressView.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		arrowView.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
		arrowView.setImageResource(state == STATE_RELEASE ? R.drawable.arrow_up : R.drawable.arrow_down);
		hintView.setText(state == STATE_REFRESHING ? R.string.loading
				: (state == STATE_RELEASE ? R.string.release_update : R.string.drop_dowm));
		// Pull and release keep the padding the drag just set.
		if (state == STATE_REFRESHING) {
			setBarPadding(barHeight);
		} else if (state == STATE_DONE) {
			setBarPadding(0);
		}
	}
}
