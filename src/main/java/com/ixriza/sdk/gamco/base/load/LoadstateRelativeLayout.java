/*
 * Keeps a content view and loading, failed and empty views stacked as siblings, and shows one of
 * them for each load state. Subclasses supply the four views, and every constructor builds and
 * attaches them once through initStateViews. The onLoad callbacks only post a state code to a
 * Handler. Its dispatchMessage then sets one view VISIBLE and the other three GONE, on the thread
 * the Handler belongs to.
 */
package com.ixriza.sdk.gamco.base.load;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 封装界面等待、加载失败、空数据等状态管理
 *
 */
@SuppressLint("HandlerLeak")
public abstract class LoadstateRelativeLayout extends RelativeLayout implements
		ILoadState {

	private View mLoadingView;
	private View mLoadFailedView;
	private View mEmptyView;
	protected View mContentView;

	public LoadstateRelativeLayout(Context context) {
		super(context);
		initStateViews();
	}

	public LoadstateRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStateViews();
	}

	public LoadstateRelativeLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initStateViews();
	}

	/**
	 * Guards initStateViews so that repeat calls neither create nor attach the views a second
	 * time.
	 */
	private boolean isInit = false;

	/**
	 * 初始化界面状态布局
	 */
	public void initStateViews() {
		if (!isInit) {
			// The content view must exist before any addView call, since addView reads its parent;
			// a null content view makes addView throw.
			mContentView = onCreateContentView();
			mLoadingView = onCreateLoadingView();
			mLoadFailedView = onCreateLoadFailedView();
			mEmptyView = onCreateLoadEmptyView();
			addView(mContentView);
			addView(mLoadingView);
			addView(mLoadFailedView);
			addView(mEmptyView);
			isInit = true;
		}
	}

	/**
	 * new Handler() with no Looper binds to the looper of the thread that builds this view, so the
	 * onLoad methods may be called from another thread and the visibility changes still run there,
	 * in the order they were posted.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// Unknown codes fall through to default and leave every visibility as it was.
			switch (msg.what) {
			// 开始加载
			case MESSAGE_ID_COMMON_LOADDATA_START:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadFailedView.setVisibility(View.GONE);
				mContentView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.GONE);
				break;
			// 数据加载为空
			case MESSAGE_ID_COMMON_LOADDATA_EMPTY:
				mLoadingView.setVisibility(View.GONE);
				mLoadFailedView.setVisibility(View.GONE);
				mContentView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
				break;
			// 数据加载失败
			case MESSAGE_ID_COMMON_LOADDATA_FAILED:
				mLoadingView.setVisibility(View.GONE);
				mLoadFailedView.setVisibility(View.VISIBLE);
				mContentView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.GONE);
				break;
			// 数据加载成功
			case MESSAGE_ID_COMMON_LOADDATA_FINISH:
				mLoadingView.setVisibility(View.GONE);
				mLoadFailedView.setVisibility(View.GONE);
				mContentView.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 加载开始前调用
	 */
	@Override
	public void onLoadStart() {
		mHandler.sendEmptyMessage(MESSAGE_ID_COMMON_LOADDATA_START);
	}

	/**
	 * 加载失败后调用
	 */
	@Override
	public void onLoadFailed() {
		mHandler.sendEmptyMessage(MESSAGE_ID_COMMON_LOADDATA_FAILED);
	}

	/**
	 * 加载数据为空时调用
	 */
	@Override
	public void onLoadEmpty() {
		mHandler.sendEmptyMessage(MESSAGE_ID_COMMON_LOADDATA_EMPTY);
	}

	/**
	 * 加载成功时调用
	 */
	@Override
	public void onLoadSuccess() {
		mHandler.sendEmptyMessage(MESSAGE_ID_COMMON_LOADDATA_FINISH);
	}

	@Override
	public void addView(View view) {
		// Views go into the content view's parent, not into this layout; when the content view has
		// no parent, the call does nothing.
		View parent = (View) mContentView.getParent();
		if (parent != null) {
			if (parent instanceof RelativeLayout) {
				RelativeLayout parentRelative = (RelativeLayout) parent;
				// A view already in that parent is not added again, but its layout params are
				// still reset below.
				if (view.getParent() != parent) {
					parentRelative.addView(view);
				}

				// Copies the view's params, then forces full size and centring so that each state
				// view covers the same area as its siblings.
				RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
						view.getLayoutParams());
				l.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				l.width = ViewGroup.LayoutParams.MATCH_PARENT;
				l.height = ViewGroup.LayoutParams.MATCH_PARENT;
				view.setLayoutParams(l);
			} else if (parent instanceof LinearLayout) {
				LinearLayout parentLinear = (LinearLayout) parent;
				if (view.getParent() != parent) {
					parentLinear.addView(view);
				}
				LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
						view.getLayoutParams());
				l.width = ViewGroup.LayoutParams.MATCH_PARENT;
				l.height = ViewGroup.LayoutParams.MATCH_PARENT;
				l.gravity = Gravity.CENTER;
				view.setLayoutParams(l);
			} else {
				// Any other parent type is rejected, so the content view must sit in a
				// RelativeLayout or LinearLayout.
				throw new IllegalArgumentException(
						"ParentView must be a RelativeLayout or LinearLayout!!!");
			}
		}
	}

}
