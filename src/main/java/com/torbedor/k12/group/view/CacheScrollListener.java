package com.torbedor.k12.group.view;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.cache.VolleyLoader;

/**
 * Pauses VolleyLoader bitmap loading while the list moves and resumes it when idle. Every event is
 * also forwarded to the optional delegate.
 */
public final class CacheScrollListener extends RecyclerView.OnScrollListener {

	private boolean pauseOnDrag;
	private boolean pauseOnFling;
	private RecyclerView.OnScrollListener scrollDelegate;

	/**
	 * Constructor
	 *
	 * @param pauseOnScroll   Whether to pause VolleyLoader bitmap loading during touch scrolling
	 * @param pauseOnFling    Whether to pause VolleyLoader bitmap loading during fling
	 */
	public CacheScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
		this(pauseOnScroll, pauseOnFling, null);
	}

	/**
	 * Constructor
	 *
	 * @param pauseOnScroll   Whether to pause VolleyLoader bitmap loading during touch scrolling
	 * @param pauseOnFling    Whether to pause VolleyLoader bitmap loading during fling
	 * @param customListener  Your custom scroll listener for {@link RecyclerView}
	 */
	public CacheScrollListener(boolean pauseOnScroll, boolean pauseOnFling, RecyclerView.OnScrollListener customListener) {
		this.pauseOnDrag = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
		this.scrollDelegate = customListener;
	}

	@Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
		switch (scrollState) {
			// Resume is unconditional, so a pause from dragging or flinging is always lifted once
			// scrolling stops.
			case RecyclerView.SCROLL_STATE_IDLE: //当屏幕停止滚动时,执行请求
				VolleyLoader.getInstance().resumeLoadBitmap();
				break;
			case RecyclerView.SCROLL_STATE_DRAGGING:  //由于用户的操作，屏幕正在滚动中,如果手指拖拽时不加载图片
				if (pauseOnDrag) {
					VolleyLoader.getInstance().pauseLoadBitmap();
				}
				break;
			case RecyclerView.SCROLL_STATE_SETTLING: //非手动滑动时如果是滚动状态，滑动时不加载图片
				if (pauseOnFling) {
					VolleyLoader.getInstance().pauseLoadBitmap();
				}
				break;
		}
		// The delegate sees every state after the pause or resume decision, including states not
		// handled above.
		if (scrollDelegate != null) {
			scrollDelegate.onScrollStateChanged(recyclerView, scrollState);
		}
	}

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (scrollDelegate != null) {
			scrollDelegate.onScrolled(recyclerView, dx, dy);
		}
	}

}
