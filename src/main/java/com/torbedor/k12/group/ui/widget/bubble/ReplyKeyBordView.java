/*
 * Reply input area that switches between the system soft keyboard, a bubble picker panel and a
 * fixed-content panel. setKeyBoardType records the type and tells the change listener only when
 * the type differs. It then lazily creates and attaches the needed panel, and sets the show mode,
 * panel visibility and soft input through SoftKeyboardLayout methods. The edit text's touch events
 * go to a KeyBoardTouchListener bound to this view.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.torbedor.k12.group.ui.widget.SoftKeyboardLayout;
import com.torbedor.k12.group.ui.widget.fixcontent.FixContentLayout;
import com.torbedor.k12.group.ui.widget.fixcontent.ReplyFixContentListener;

/**
 * 回复键盘区,下面这个软键盘区域底部区域,需要外部嵌入.
 * 包括了显示,隐藏键盘的功能
 * 切换气泡键盘的功能
 */
public class ReplyKeyBordView extends SoftKeyboardLayout {
    private OnKeyBoardChangedListener keyBoardChangedListener;
    /**
     * Stored here and package-visible; the bubble panel itself is given a BubbleListenerForwarder
     * holding this view.
     */
    ReplyBubbleAdapter.ReplyBubbleListener replyBubbleListener;
    BubbleKeyboardView bubbleKeyboardView;
    ReplyFixContentListener fixContentListener;
    public FixContentLayout fixContentView;
    // 0: 软键盘, 1: 气泡键盘, 2: 固定内容键盘
    private int keyBoardType = 0;


    public ReplyKeyBordView(Context context) {
        super(context);
    }

    public ReplyKeyBordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplyKeyBordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReplyKeyBordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    //键盘分为气泡键盘或固定内容键盘,按传入的键盘状态创建对应的view
    //对应的view没有父布局时才添加
    public void addKeyboardIfNeeded(int keyboardState) {
        // State 1 is the bubble panel and 2 the fixed-content panel; any other value adds nothing.
        if (keyboardState == 1) {
            // Created once and reused; the forwarder is attached only at creation.
            if (bubbleKeyboardView == null) {
                bubbleKeyboardView = new BubbleKeyboardView(getContext());
                bubbleKeyboardView.setReplyBubbleListener(new BubbleListenerForwarder(this));
            }
            // The parent check keeps repeated calls from adding the same view twice, which addView
            // would reject.
            if (bubbleKeyboardView.getParent() == null) {
                // -1 is MATCH_PARENT for both dimensions.
                addView(bubbleKeyboardView, new FrameLayout.LayoutParams(-1, -1));
            }
        } else if (keyboardState == 2) {
            if (fixContentView == null) {
                fixContentView = new FixContentLayout(getContext());
                fixContentView.setReplyFixContentListener(new FixContentListenerForwarder(this));
            }
            if (fixContentView.getParent() == null) {
                addView(fixContentView, new FrameLayout.LayoutParams(-1, -1));
            }
        }
    }

    //给输入框添加触摸监听
    @Override
    public void setEditText(EditText editText) {
        super.setEditText(editText);
        // Replaces any touch listener already on the edit text, and runs after the superclass
        // setup.
        editText.setOnTouchListener(new KeyBoardTouchListener(this));
    }


    public void setKeyBoardType(int keyBoardType) {
        //状态改变后通知外部
        if (this.keyBoardType != keyBoardType) {
            this.keyBoardType = keyBoardType;
            if (keyBoardChangedListener != null)
                keyBoardChangedListener.onKeyBoardTypeChanged();
        }


        // Runs on every call, even when the type is unchanged, so the matching panel is always
        // present.
        addKeyboardIfNeeded(keyBoardType);

        // Types 1 and 2 use show mode 1, show one panel, hide the other with GONE and hide the
        // soft input.
        if (keyBoardType == 1) {
            setShowMode(1);
            if (bubbleKeyboardView != null) {
                bubbleKeyboardView.setVisibility(VISIBLE);
            }
            if (fixContentView != null) {
                fixContentView.setVisibility(GONE);
            }
            handleBeforeShowSoftInput();
            hideSoftInput();
        } else if (keyBoardType == 2) {
            setShowMode(1);
            if (bubbleKeyboardView != null) {
                bubbleKeyboardView.setVisibility(GONE);
            }
            if (fixContentView != null) {
                fixContentView.setVisibility(VISIBLE);
            }
            handleBeforeShowSoftInput();
            hideSoftInput();
        } else {
            // Type 0 and any other value use show mode 0 and show the soft input; both panels are
            // made INVISIBLE, so they keep their layout space.
            setShowMode(0);
            handleBeforeShowSoftInput();
            showSoftInput();
            if (bubbleKeyboardView != null) {
                bubbleKeyboardView.setVisibility(INVISIBLE);
            }
            if (fixContentView != null) {
                fixContentView.setVisibility(INVISIBLE);
            }
        }
    }

    public int getKeyBoardTypeState() {
        return keyBoardType;
    }


    public void setOnKeyBoardChangedListener(OnKeyBoardChangedListener listener) {
        this.keyBoardChangedListener = listener;
    }

    public interface OnKeyBoardChangedListener {
        void onKeyBoardTypeChanged();
    }


    public void setReplyBubbleListener(ReplyBubbleAdapter.ReplyBubbleListener listener) {
        this.replyBubbleListener = listener;
    }

    public void setReplyFixContentListener(ReplyFixContentListener listener) {
        this.fixContentListener = listener;

    }


}
