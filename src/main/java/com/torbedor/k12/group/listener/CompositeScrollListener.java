package com.torbedor.k12.group.listener;

import android.support.v7.widget.RecyclerView;

import com.torbedor.iReader.cache.VolleyLoader;

/**
 * Pauses bitmap loading while the list drags or settles, as the flags allow, and resumes it when
 * idle. Every event is then forwarded to an optional delegate.
 */
public final class CompositeScrollListener extends RecyclerView.OnScrollListener {

	private RecyclerView.OnScrollListener	delegate;
	private boolean				pauseOnDrag;
	private boolean				pauseOnSettle;

	public CompositeScrollListener(boolean pauseOnDrag, boolean pauseOnSettle) {
		this(pauseOnDrag, pauseOnSettle, null);
	}

	public CompositeScrollListener(boolean pauseOnDrag, boolean pauseOnSettle, RecyclerView.OnScrollListener delegate) {
		this.pauseOnDrag = pauseOnDrag;
		this.pauseOnSettle = pauseOnSettle;
		this.delegate = delegate;
	}

	@Override
	public void onScrollStateChanged(RecyclerView view, int scrollState) {
		switch (scrollState) {
		case RecyclerView.SCROLL_STATE_IDLE:
			// The RecyclerView will no longer scroll.
			VolleyLoader.getInstance().resumeLoadBitmap();
			break;
		case RecyclerView.SCROLL_STATE_DRAGGING:
			// The user is actively scrolling by touching the screen.
			if (pauseOnDrag) {
				VolleyLoader.getInstance().pauseLoadBitmap();
			}
			break;
		case RecyclerView.SCROLL_STATE_SETTLING:
			// The RecyclerView is reacting to a previously-triggered action,but from some source other than the current touches.
			if (pauseOnSettle) {
				VolleyLoader.getInstance().pauseLoadBitmap();
			}
			break;
		default:
			break;
		}
		// The delegate sees the state only after loading has been paused or resumed; it may be
		// null.
		if (delegate != null) {
			delegate.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScrolled(RecyclerView view, int dx, int dy) {
		if (delegate != null) {
			delegate.onScrolled(view, dx, dy);
		}
	}
}
