/*
 * Wraps a RecyclerView scroll listener so that VolleyLoader bitmap loading pauses while the list
 * moves and resumes when it stops. Two flags choose whether dragging and settling each pause
 * loading, while returning to idle always resumes it. Every event is then passed on to the
 * delegate, if one was given, so a single listener can handle both jobs.
 */
package com.torbedor.k12.group.listener;

import android.support.v7.widget.RecyclerView;

import com.torbedor.iReader.cache.VolleyLoader;

public final class PauseOnScrollListener extends RecyclerView.OnScrollListener {
    private RecyclerView.OnScrollListener delegate;
    private boolean pauseOnDragging;
    private boolean pauseOnSettling;

    public PauseOnScrollListener(boolean pauseOnDragging, boolean pauseOnSettling) {
        this(pauseOnDragging, pauseOnSettling, null);
    }

    public PauseOnScrollListener(boolean pauseOnDragging, boolean pauseOnSettling, RecyclerView.OnScrollListener customListener) {
        this.pauseOnDragging = pauseOnDragging;
        this.pauseOnSettling = pauseOnSettling;
        this.delegate = customListener;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int recyclerViewScrollState) {
        // States follow RecyclerView: 0 is idle, 1 is dragging by touch, 2 is settling after a
        // fling. A state whose flag is off leaves loading as it was, so a pause begun while
        // dragging lasts through settling until the list is idle.
        switch (recyclerViewScrollState) {
            case 0:
                VolleyLoader.getInstance().resumeLoadBitmap();
                break;
            case 1:
                if (this.pauseOnDragging) {
                    VolleyLoader.getInstance().pauseLoadBitmap();
                    break;
                }
                break;
            case 2:
                if (this.pauseOnSettling) {
                    VolleyLoader.getInstance().pauseLoadBitmap();
                    break;
                }
                break;
        }
        if (this.delegate != null) {
            this.delegate.onScrollStateChanged(recyclerView, recyclerViewScrollState);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (this.delegate != null) {
            this.delegate.onScrolled(recyclerView, dx, dy);
        }
    }
}
