/*
 * Header for a reading task: shows the task's title, description, time, a state tag (in progress
 * or finished) and, when the task links a book, a book block with cover, name and author.
 * initViews resolves colors and the corner radius before inflating; the two tag backgrounds are
 * then built on first use and cached. onMeasure reports each measured size to an optional
 * MeasureListener. A click on the book block goes to the listener given in bindData with action
 * code 4 and the bound task.
 */
package com.torbedor.k12.group.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.MeasureListener;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.model.bean.GroupTaskInfo;
import com.torbedor.k12.group.ui.widget.BookView;
import com.torbedor.k12.group.util.GroupUtil;

public final class ReadResponseHeaderView extends RelativeLayout implements View.OnClickListener{
    private TextView titleText;
    private TextView contentText;
    private TextView stateText;
    private TextView timeText;


    private View bookLayout;
    private BookView bookView;
    private TextView bookNameText;
    private TextView authorText;

    /**
     * Kept from the last non-null bindData call for onClick.
     */
    private GroupTaskInfo taskInfo;
    private RecyclerItemClickListener itemClickListener;


    private MeasureListener measuredListener;

    /**
     * 4dp in pixels, used for the tag corners.
     */
    private int cornerRadius;
    /**
     * Built on first use by the getters below and reused afterwards.
     */
    private Drawable planingStateBg;
    @ColorInt private int planingBgColor;
    @ColorInt private int planingTextColor;

    private Drawable finishedStateBg;
    @ColorInt private int finishedBgColor;
    @ColorInt private int finishedTextColor;

    public ReadResponseHeaderView(Context context) {
        super(context);
        initViews();
    }

    public ReadResponseHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ReadResponseHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public ReadResponseHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        cornerRadius = GroupUtil.dipToPixel(getContext(), 4);
        GroupUtil.dipToPixel(getContext(), 1);

        // Opaque white text on the in-progress tag.
        planingTextColor = 0xffffffff;
        planingBgColor = getContext().getResources().getColor(R.color.color_ff08AAE6);

        finishedTextColor = getContext().getResources().getColor(R.color.item_h3_text_color);
        finishedBgColor = getContext().getResources().getColor(R.color.item_h4_text_color);

        inflate(getContext(), R.layout.layout_read_response_header, this);
        titleText = (TextView)findViewById(R.id.read_response_header_title);
        contentText = (TextView)findViewById(R.id.read_response_header_content);
        stateText = (TextView)findViewById(R.id.read_response_header_state);
        timeText = (TextView)findViewById(R.id.read_response_header_time);

        bookLayout = findViewById(R.id.read_response_header_book_layout);
        bookView = (BookView) findViewById(R.id.group_task_detail_head_bookview);
        bookNameText = (TextView) findViewById(R.id.group_task_detail_head_bookname);
        authorText = (TextView) findViewById(R.id.group_task_detail_head_author);

        bookLayout.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is read after super.onMeasure has set it; the listener is called on every
        // measure pass, so it may get the same size many times.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (measuredListener != null) {
            measuredListener.onMeasured(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void bindData(GroupTaskInfo taskInfo, RecyclerItemClickListener listener) {
        // A null task leaves the view and the stored task unchanged.
        if (taskInfo != null) {
            this.taskInfo = taskInfo;
            this.itemClickListener = listener;

            titleText.setText(taskInfo.taskName);
            contentText.setText(taskInfo.taskDesc);
            timeText.setText(taskInfo.getTaskTime());

            if (taskInfo.isFinished()) {
                stateText.setBackgroundDrawable(getFinishedStateTagBg());
                stateText.setTextColor(finishedTextColor);
                stateText.setText("已结束");
            } else {
                stateText.setBackgroundDrawable(getPlaningStateTagBg());
                stateText.setTextColor(planingTextColor);
                stateText.setText("进行中");
            }

            // The book block is hidden when bookId is empty or "0", and shown and filled
            // otherwise.
            if (TextUtils.isEmpty(taskInfo.bookId) || taskInfo.bookId.equals("0")) {
                bookLayout.setVisibility(View.GONE);
            } else {
                bookLayout.setVisibility(View.VISIBLE);
                GroupUtil.setCover(bookView, taskInfo.picUrl);
                bookNameText.setText(taskInfo.bookName);
                authorText.setText(taskInfo.authorName);
            }
        }
    }


    public void setOnMeasuredListener(MeasureListener listener) {
        measuredListener = listener;
    }


    /**
     * Switches the tag to finished in place without a new bind, matching the finished branch of
     * bindData.
     */
    public void setTaskFinish() {
        stateText.setBackgroundDrawable(getFinishedStateTagBg());
        stateText.setTextColor(finishedTextColor);
        stateText.setText("已结束");
    }


    @Override
    public void onClick(View v) {
        if (v == bookLayout) {
            if (itemClickListener != null) {
                // Position is always 0 here, since this header has no position in a list.
                itemClickListener.onRecyclerItemClick(4, v, 0, taskInfo);
            }
        }
    }


    /**
     * The drawable is built once from colors read in initViews and shared by later binds; only two
     * radius values are set, at array positions 0, 1, 4 and 5.
     */
    public Drawable getFinishedStateTagBg() {
        if (finishedStateBg == null) {
            finishedStateBg = GroupUtil.getShapeDrawable(finishedBgColor, 0, 0, new float[]{cornerRadius, cornerRadius, 0, 0, cornerRadius, cornerRadius, 0, 0});
        }
        return finishedStateBg;
    }

    public Drawable getPlaningStateTagBg() {
        if (planingStateBg == null) {
            planingStateBg = GroupUtil.getShapeDrawable(planingBgColor, 0, 0, new float[]{cornerRadius, cornerRadius, 0, 0, cornerRadius, cornerRadius, 0, 0});
        }
        return planingStateBg;
    }

}
