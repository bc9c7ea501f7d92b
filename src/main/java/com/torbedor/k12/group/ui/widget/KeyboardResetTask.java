/*
 * Runnable that makes the owning ViewSoftKeyboard call registerLayoutListener each time it runs.
 */
package com.torbedor.k12.group.ui.widget;

/**
 * 重置布局监听器任务
 */
final class KeyboardResetTask implements Runnable {
	private ViewSoftKeyboard owner;

	KeyboardResetTask(ViewSoftKeyboard keyboard) {
		owner = keyboard;
	}

	@Override
	public final void run() {
		owner.registerLayoutListener();
	}
}
