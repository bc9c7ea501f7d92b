/*
 * FrameLayout that sizes itself to the soft keyboard's height, so it can fill the keyboard's area.
 * While attached and not paused, a KeyboardLayoutListener measures window changes and calls
 * applyKeyboardHeight. That method sets the layout height and notifies a KeyboardListener when the
 * panel opens or closes. A height comes from a measurement, from ZyEditorHelper's stored value, or
 * from dp defaults chosen by orientation and multi-window mode. The owner must pair onPause with
 * onResume. Pausing stops measurement and hides the keyboard; resuming reopens the keyboard and
 * re-registers the listener. Package-private fields are shared state with the listener and the
 * helper Runnables.
 */
package com.torbedor.k12.group.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;
import com.torbedor.k12.group.util.GroupUtil;

/**
 *
 * used to add global listener
 * 软键盘解决方案：
 * 设置视图高度为键盘高度
 */
public class SoftKeyboardLayout extends FrameLayout {
    /**
     * Set only by onPause while the view is visible. onResume does nothing unless it is set.
     */
    private boolean paused;
    /**
     * Makes show() fire once per opening; applying a height of zero clears it.
     */
    private boolean keyboardShown;
    private Context context;
    /**
     * Time in milliseconds of the latest show request, which the layout listener compares against
     * 300 ms.
     */
    long handleBeforeShowSoftTime;
    /**
     * Last applied height in pixels, first loaded from ZyEditorHelper.
     */
    int keyboardHeight;
    /**
     * Last visible frame height seen by the listener; zero means it has no baseline.
     */
    int lastWindowDisplayHeight;

    /**
     * 键盘高度模式
     * 0 ：窗口变大超过300ms后高度置0
     * 1：键盘高度未知时使用默认高度
     */
    int showMode = 0;

    /**
     * May be null; every keyboard call skips its work then.
     */
    EditText editText;

    /**
     * Observer the listener was added to; it is kept so the listener can be removed from that same
     * observer.
     */
    private ViewTreeObserver viewTreeObserver;
    private KeyboardListener uiListener;

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    private int navigationBarHeight;
    /**
     * Stored navigation height plus 1 dp; a measured navigation bar taller than this is reset to
     * zero.
     */
    private int navigationHeight;

    private boolean multiWindowMode;
    /**
     * Frame baseline saved on entering multi-window mode and restored on leaving it.
     */
    private int savedWindowDisplayHeight;
    /**
     * Fetched lazily by hideSoftInput and showSoftInput. ShowSoftInputTask reads it directly and
     * is posted only after showSoftInput has set it.
     */
    InputMethodManager inputMethodManager;
    /**
     * Defaults are converted from dp to pixels when the view is constructed.
     */
    private int multiWindowHeight = GroupUtil.dipToPixel2(getContext(), 150);
    private int landscapeHeight = GroupUtil.dipToPixel2(getContext(), 240);
    private int portraitHeight = GroupUtil.dipToPixel2(getContext(), 320);

    public SoftKeyboardLayout(Context context) {
        super(context);
        init(context);
    }

    public SoftKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SoftKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SoftKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Opens the panel to the effective height ahead of the keyboard. It stamps the time so a
     * window growth within the next 300 ms does not collapse it in show mode 0.
     */
    public void handleBeforeShowSoftInput() {
        applyKeyboardHeight(getEffectiveKeyboardHeight());
        handleBeforeShowSoftTime = System.currentTimeMillis();
    }

    /**
     * The current height is applied before the old baseline is restored. The listener's next diff
     * on leaving multi-window mode is then measured against the frame recorded before entering it.
     */
    public void onMultiWindowModeChanged(boolean multiWindow) {
        multiWindowMode = multiWindow;
        if (multiWindowMode) {
            savedWindowDisplayHeight = lastWindowDisplayHeight;
        }
        if (getVisibility() == View.VISIBLE) {
            applyKeyboardHeight(getEffectiveKeyboardHeight());
        }
        if (!multiWindowMode) {
            lastWindowDisplayHeight = savedWindowDisplayHeight;
        }
    }

    public void setUiListener(KeyboardListener listener) {
        uiListener = listener;
    }

    public void setEditText(EditText editText){
        this.editText = editText;
    }
    /**
     * show receives the height each time the panel goes from closed to open; hide is called every
     * time a height of zero is applied.
     */
    public interface KeyboardListener {
        void show(int keyboardHeight);
        void hide();
    }

    /**
     * The navigation bar is measured only in portrait, outside multi-window mode and for an
     * Activity context, and any failure leaves it at zero. If the panel was open, the keyboard is
     * requested after 200 ms and registration is pushed to 500 ms, so the listener starts after
     * that request.
     */
    public void onResume() {
        if (paused) {
            navigationBarHeight = 0;
            try {
                if (!ZyEditorHelper.isLandscape() && !multiWindowMode && context instanceof Activity) {
                    navigationBarHeight = GroupUtil.getNavigationBarHeight(getContext());
                    if (navigationBarHeight > navigationHeight) {
                        navigationBarHeight = 0;
                    }
                }
            } catch (Exception ignored) {
            }
            paused = false;
            long delay = 0;
            if (getVisibility() == View.VISIBLE && getLayoutParams().height > 0) {
                delay = 500;
                postDelayed(new ShowKeyboardTask(SoftKeyboardLayout.this), 200);
            }
            postDelayed(new RegisterListenerTask(SoftKeyboardLayout.this), delay);
        }
    }

    /**
     * Nothing happens unless the view is visible. Unregistering first means layouts during the
     * pause are not measured as a keyboard close.
     */
    public void onPause() {
        final int visibility = getVisibility();
        if (visibility == View.VISIBLE) {
            paused = true;
            unregisterLayoutListener();
            if (getLayoutParams().height > 0) {
                hideSoftInput();
            }
        }
    }

    private void init(Context context) {
        this.context = context;
        keyboardHeight = ZyEditorHelper.getKeyboardHeight();
        navigationHeight = ZyEditorHelper.getNavigationHeight(context);
        // Adds 1 dp of slack to the stored navigation height before it is used as a bound.
        navigationHeight+=GroupUtil.dipToPixel2(context,1);
        multiWindowMode = false;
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

    /**
     * A value of -1 means the stored height should be used. If none is stored, only the bottom
     * margin is set to the default and the method returns without resizing or notifying. Calling
     * it twice with 800 sets the height and fires show(800) once; the second call changes nothing.
     */
    void applyKeyboardHeight(int height) {
        if (-1 == height) {
            if (keyboardHeight <= 0) {
                if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin =
                            getDefaultKeyboardHeight();
                }
                return;
            } else {
                height = keyboardHeight;
            }
        }
        keyboardHeight = height;

        LOG.E("ViewSolftKeyboard", "mKeyboardHeight ==" + keyboardHeight);
        if (getLayoutParams().height != keyboardHeight) {
            getLayoutParams().height = keyboardHeight;
            // A positive bottom margin is cleared once a real height is set.
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams && ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin > 0) {
                ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin = 0;
            }

            requestLayout();
        }

        if (height == 0) {
            keyboardShown = false;
            if (uiListener != null) {
                uiListener.hide();
            }

            // Clearing focus on collapse keeps the EditText from holding focus while the panel is
            // closed.
            if (editText != null) editText.clearFocus();
        } else {
            if (!keyboardShown) {
                keyboardShown = true;

                if (uiListener != null) {
                    uiListener.show(keyboardHeight);
                }
            }
        }
    }

    /**
     * Returns ZyEditorHelper's height, or zero in multi-window mode. In show mode 1, anything
     * below 20 becomes the default. For example, multi-window mode with mode 1 gives
     * multiWindowHeight, and with mode 0 it gives zero.
     */
    final int getEffectiveKeyboardHeight() {
        int i = 0;
        if (!multiWindowMode) {
            i = ZyEditorHelper.getKeyboardHeight();
        }

        if (showMode==1) {
            if (i < 20) {
                return getDefaultKeyboardHeight();
            }
        }
        return i;
    }

    private int getDefaultKeyboardHeight() {
        return multiWindowMode ? multiWindowHeight : (GroupUtil.isLandscape(getContext()) ? landscapeHeight : portraitHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int height, int oldw, int oldh) {
        super.onSizeChanged(w, height, oldw, oldh);
        LOG.E("ViewSoftKeyboard","height == "+height);
    }

    /**
     * The observer is fetched again when it is missing or differs from the view's current one, and
     * the listener is removed from the old observer first. Because a listener is added only when
     * none exists, a call from attach and one from RegisterListenerTask do not register twice.
     */
    final void registerLayoutListener() {
        if (viewTreeObserver == null || getViewTreeObserver() != viewTreeObserver) {
            unregisterLayoutListener();
            viewTreeObserver = getViewTreeObserver();
        }

        if (globalLayoutListener == null) {
            globalLayoutListener = new KeyboardLayoutListener(SoftKeyboardLayout.this);
            viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    private void unregisterLayoutListener() {
        if (globalLayoutListener != null) {
            // A dead observer cannot be used, so removal is skipped. The field is still cleared so
            // the next registration creates a fresh listener.
            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                // The removal method was renamed in API 16; older devices need the old name.
                if (Build.VERSION.SDK_INT >= 16) {
                    viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
                }
            }
            globalLayoutListener = null;
        }
    }

    protected final void hideSoftInput() {
        if (editText!=null) {

            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) PluginRely.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            // The hide request is sent only while the input method reports itself active.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    protected final void showSoftInput() {
        if (editText!=null) {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) PluginRely.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            try {
                // If the request is refused, one retry is posted after 200 ms, and runtime
                // exceptions from the input method are swallowed.
                if (!inputMethodManager.showSoftInput(editText,0)) {
                    editText.postDelayed(new ShowSoftInputTask(SoftKeyboardLayout.this), 200);
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Mode 0 collapses the panel when the window grows; mode 1 falls back to a default height when
     * the stored height is under 20.
     */
    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public int getCurrentMode(){
        return showMode;
    }

}
