/*
 * Runnable that asks the owner's InputMethodManager to show the soft input for editText, with no
 * flags.
 */
package com.torbedor.k12.group.ui.widget;

/**
 * 显示软键盘任务
 */
final class ShowInputTask implements Runnable {
	private ViewSoftKeyboard owner;

	ShowInputTask(ViewSoftKeyboard keyboard) {
        owner = keyboard;
	}

	@Override
	public final void run() {
        owner.inputMethodManager.showSoftInput(owner.editText, 0);
	}
}
