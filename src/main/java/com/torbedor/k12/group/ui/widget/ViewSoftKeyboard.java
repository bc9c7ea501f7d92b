/*
 * A placeholder view whose layout height tracks the soft keyboard. A global-layout listener, added
 * on attach and removed on detach or pause, compares the window's visible frame with its previous
 * height. It derives the keyboard height, stores it through ZyEditorHelper and resizes this view.
 * Show and hide changes are reported to uiListener. In multi-window mode the height is forced to
 * 0, and onPause/onResume close the keyboard and schedule the tasks that follow up on it.
 */
package com.torbedor.k12.group.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;
import com.torbedor.k12.group.listener.WidgetListener;
import com.torbedor.k12.group.util.GroupUtils;

public class ViewSoftKeyboard extends View {

	private ViewTreeObserver viewTreeObserver;

	private boolean multiWindow;

	/**
	 * Holds lastVisibleHeight as captured when multi-window mode is entered; it is written back
	 * when the mode is left.
	 */
	private int savedVisibleHeight;

	/**
	 * 上次可视区域高度
	 */
	int lastVisibleHeight;
	/**
	 * 键盘高度
	 */
	int keyboardHeight;
	/**
	 * 导航栏高度
	 */
	int bottomInset;

	private int navigationHeight;

	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	private WidgetListener uiListener;

	EditText editText;

	InputMethodManager inputMethodManager;

	private boolean keyboardShown;

	/**
	 * Set only when paused while visible; onResume does nothing unless it is set.
	 */
	private boolean pausedWhileVisible;

	/**
	 * 弹出软键盘，失败时延迟重试
	 */
	static void showSoftInput(ViewSoftKeyboard keyboard) {
		if (keyboard.editText != null) {
			if (keyboard.inputMethodManager == null) {
				// Fetched lazily from the application context; onPause does the same.
				keyboard.inputMethodManager = (InputMethodManager) PluginRely.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			try {
				// showSoftInput returns false when the request is not accepted, and then a retry
				// task is posted after 200 ms. Runtime failures are swallowed.
				if (!keyboard.inputMethodManager.showSoftInput(keyboard.editText, 0)) {
					keyboard.editText.postDelayed(new ShowSoftInputRetryTask(keyboard), 200L);
				}
			} catch (RuntimeException ignored) {
			}
		}
	}

	/**
	 * 根据可视区域高度的变化计算键盘高度
	 */
	static void handleGlobalLayout(ViewSoftKeyboard keyboard) {
		Rect rect = new Rect();
		keyboard.getRootView().getWindowVisibleDisplayFrame(rect);
		int visibleHeight = rect.bottom - rect.top;
		int rootHeight = keyboard.getRootView().getHeight();
		int heightDiff;
		// On the first pass heightDiff is the whole visible height. For example, 1800 of a 1920
		// root exceeds 1536 (80%), so that pass only records the baseline.
		if (keyboard.lastVisibleHeight == 0) {
			keyboard.lastVisibleHeight = visibleHeight;
			heightDiff = keyboard.lastVisibleHeight;
		} else {
			heightDiff = keyboard.lastVisibleHeight - visibleHeight;
			keyboard.lastVisibleHeight = visibleHeight;
		}
		// 变化量不小于根视图的四分之一且不超过其 80% 时才视为键盘弹出或收起
		if (Math.abs(heightDiff) << 2 >= rootHeight && !(heightDiff > rootHeight * 0.8)) {
			if (heightDiff > 0) {
				// Continuing the example, 1920 - 1000 = 920 is hidden. Subtracting a 60 px status
				// bar (portrait only) and a bottom inset of 0 gives 860.
				int hiddenHeight = rootHeight - keyboard.lastVisibleHeight;
				int statusBarHeight = !ZyEditorHelper.isLandscape() ? PluginRely.getStatusBarHeight() : 0;
				if (keyboard.bottomInset == 0) {
					keyboard.updateBottomInset();
				}
				int newKeyboardHeight = hiddenHeight - statusBarHeight - keyboard.bottomInset;
				// Only a changed height is stored and applied. The applied value comes from
				// getCurrentKeyboardHeight, which is 0 in multi-window mode.
				if (newKeyboardHeight != keyboard.keyboardHeight) {
					keyboard.keyboardHeight = newKeyboardHeight;
					ZyEditorHelper.setKeyboardHeight(keyboard.keyboardHeight);
					keyboard.applyKeyboardHeight(keyboard.getCurrentKeyboardHeight());
				}
			} else {
				// A negative diff means the visible area grew, so the keyboard closed.
				keyboard.applyKeyboardHeight(0);
			}
		}
	}

	public ViewSoftKeyboard(Context context) {
		super(context);
		initKeyboardMetrics(context);
	}

	public ViewSoftKeyboard(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initKeyboardMetrics(context);
	}

	public ViewSoftKeyboard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initKeyboardMetrics(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ViewSoftKeyboard(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
	                        int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initKeyboardMetrics(context);
	}

	public void handleBeforeShowSoftInput() {
		applyKeyboardHeight(getCurrentKeyboardHeight());
	}

	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		multiWindow = isInMultiWindowMode;
		if (multiWindow) {
			// Saves the baseline before multi-window layouts overwrite it.
			savedVisibleHeight = lastVisibleHeight;
		}
		if (getVisibility() == VISIBLE) {
			applyKeyboardHeight(getCurrentKeyboardHeight());
		}
		if (!multiWindow) {
			// Restores the baseline saved on entry, or 0 if the mode was never entered, in which
			// case the next layout pass starts a new baseline.
			lastVisibleHeight = savedVisibleHeight;
		}
	}

	public void setUiListener(WidgetListener uiListener) {
		this.uiListener = uiListener;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public void onResume() {
		if (pausedWhileVisible) {
			// The inset is refreshed because it may have changed while paused.
			updateBottomInset();
			pausedWhileVisible = false;
			int delay = 0;
			// If the keyboard area was open, the focus task runs at 200 ms and the reset waits 500
			// ms; otherwise the reset is posted with no delay.
			if (getVisibility() == VISIBLE && getLayoutParams().height > 0) {
				delay = 500;
				postDelayed(new KeyboardFocusTask(this), 200);
			}
			postDelayed(new KeyboardResetTask(this), delay);
		}
	}

	public void onPause() {
		if (getVisibility() == VISIBLE) {
			pausedWhileVisible = true;
			// Layout passes while paused are not measured until registerLayoutListener adds the
			// listener back; onAttachedToWindow calls it.
			unregisterLayoutListener();
			if (getLayoutParams().height > 0 && editText != null) {
				if (inputMethodManager == null) {
					inputMethodManager = (InputMethodManager) PluginRely.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				}
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
			}
		}
	}

	private void initKeyboardMetrics(Context context) {
		keyboardHeight = ZyEditorHelper.getKeyboardHeight();
		navigationHeight = ZyEditorHelper.getNavigationHeight(context);

		// One extra dp lets updateBottomInset accept an offset slightly larger than the navigation
		// bar.
		navigationHeight += GroupUtils.dipToPixel2(context, 1);

		multiWindow = false;
		keyboardShown = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		unregisterLayoutListener();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerLayoutListener();
	}

	private void applyKeyboardHeight(int keyboardHeight) {
		// The -1 value only sets a 400 dp bottom margin. Height, keyboardShown and the listener
		// are left untouched.
		if (-1 == keyboardHeight) {
			if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams paramsMargin = (ViewGroup.MarginLayoutParams) getLayoutParams();
				paramsMargin.bottomMargin = GroupUtils.dipToPixel2(
						PluginRely.getAppContext(), 400);
			}
		} else {
			this.keyboardHeight = keyboardHeight;
			if (getLayoutParams().height != this.keyboardHeight) {
				getLayoutParams().height = this.keyboardHeight;
				if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams paramsMargin = (ViewGroup.MarginLayoutParams) getLayoutParams();
					// Clears any margin left by the -1 case once a real height is applied.
					if (paramsMargin.bottomMargin > 0) {
						paramsMargin.bottomMargin = 0;
					}
				}
				requestLayout();
			}
			// A height of 0 notifies hide and clears focus on every call. A positive height
			// notifies show only on the transition, because keyboardShown blocks repeats.
			if (keyboardHeight == 0) {
				keyboardShown = false;
				if (uiListener != null) {
					uiListener.hide();
				}
				if (editText != null) {
					editText.clearFocus();
				}
			} else {
				if (!keyboardShown) {
					keyboardShown = true;
					if (uiListener != null) {
						uiListener.show(this.keyboardHeight);
					}
				}
			}
		}
	}

	final int getCurrentKeyboardHeight() {
		int height;
		if (multiWindow) {
			// in multi-window mode we assume software keyboard height to be 0
			height = 0;
		} else {
			height = ZyEditorHelper.getKeyboardHeight();
		}
		return height;
	}

	final void updateBottomInset() {
		int systemBottomInset = 0;
		try {
			// Reads the root view's mFrameOffsets field by reflection. A missing field, a non-Rect
			// value or any exception leaves the inset at 0.
			Object mFrameOffsets = GroupUtils.getField(this.getRootView(), "mFrameOffsets");
			if (mFrameOffsets != null && mFrameOffsets instanceof Rect) {
				Rect frameOffsets = (Rect) mFrameOffsets;
				systemBottomInset = frameOffsets.bottom;
				// 超过导航栏高度的偏移视为无效
				if (systemBottomInset > navigationHeight) {
					systemBottomInset = 0;
				}
			}
		} catch (Exception ignored) {
		}
		bottomInset = systemBottomInset;
	}

	final void registerLayoutListener() {
		// Picks up a replaced observer, for example after reattaching. Unregistering first nulls
		// layoutListener, so the listener is then added to the new observer.
		if (viewTreeObserver == null || getViewTreeObserver() != viewTreeObserver) {
			unregisterLayoutListener();
			viewTreeObserver = getViewTreeObserver();
		}
		if (layoutListener == null) {
			layoutListener = new KeyboardLayoutListener(this);
			viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
		}
	}

	private void unregisterLayoutListener() {
		if (layoutListener != null) {
			// A dead observer is skipped, but the field is still cleared so the next registration
			// creates a fresh listener.
			if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
				// removeOnGlobalLayoutListener exists only from API 16.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
				} else {
					// noinspection deprecation
					viewTreeObserver.removeGlobalOnLayoutListener(layoutListener);
				}
			}
			layoutListener = null;
		}
	}
}
