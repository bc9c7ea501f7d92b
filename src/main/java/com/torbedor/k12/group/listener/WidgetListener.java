/*
 * Callback set for a widget: success and failure messages, RecyclerView scroll deltas, show and
 * hide requests, animation lifecycle events through AnimatorHandle, and clicks and focus changes
 * on a ViewDrawable.
 */
package com.torbedor.k12.group.listener;

import android.support.v7.widget.RecyclerView;

import com.torbedor.k12.group.ui.animation.AnimatorHandle;
import com.torbedor.k12.group.ui.drawable.ViewDrawable;

/**
 * 用于监听widget的状态
 */
public interface WidgetListener {

	/***
	 * 成功
	 */
	void onSuccess(String message);

	/***
	 * 失败
	 */
	void onFail(String message);
	
	/**
	 * Has the same parameters as RecyclerView.OnScrollListener.onScrolled, so scroll deltas can be
	 * passed straight through.
	 */
	void onScrolled(RecyclerView recyclerView, int dx, int dy);
	
	void show(int source);
	
	void hide();
	
	void onAnimationStart(AnimatorHandle handle);
	
	void onAnimationEnd(AnimatorHandle handle);
	
	void onAnimationRepeat(AnimatorHandle handle);
	
	void onAnimationCancel(AnimatorHandle handle);
	
	void onClick(ViewDrawable drawable);
	
	void onFocusChange(ViewDrawable drawable, boolean gainFocus);
	
}
