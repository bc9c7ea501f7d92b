/*
 * Runnable that, if the owner's editText exists, gives it focus and then asks the owner to show
 * the soft keyboard.
 */
package com.torbedor.k12.group.ui.widget;

/**
 * 软键盘编辑焦点与弹出任务
 */
final class KeyboardFocusTask implements Runnable {
	private ViewSoftKeyboard owner;

	KeyboardFocusTask(ViewSoftKeyboard keyboard) {
		owner = keyboard;
	}

	@Override
	public final void run() {
		if (owner.editText != null) {
			owner.editText.requestFocus();
			owner.showSoftKeyboard();
		}
	}
}
