/*
 * Shows the header of a reading task: title, description, time, a state tag and, when the task
 * names a book, a book block. initViews resolves colours and sizes, then inflates the layout and
 * caches its children. bindData fills the views from a GroupTaskInfo and keeps that task for
 * clicks. setTaskFinish switches the tag to the finished look without a rebind. Each measure pass
 * reports the size to an optional listener, and the two tag backgrounds are built on first use and
 * then reused.
 */
package com.torbedor.k12.group.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.bean.GroupTaskInfo;
import com.torbedor.k12.group.ui.widget.BookView;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.MeasureListener;
import com.torbedor.k12.group.view.RecyclerItemClickListener;

public final class ReadResponseHeaderLayout extends RelativeLayout implements View.OnClickListener {

    public ReadResponseHeaderLayout(Context context) {
        super(context);
        this.initViews();
    }

    public ReadResponseHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public ReadResponseHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    public ReadResponseHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initViews();
    }

    private TextView titleView;

    private TextView contentView;

    private TextView stateView;

    private TextView timeView;

    private View bookLayout;

    private BookView bookView;

    private TextView bookNameView;

    private TextView authorView;

    private int planingTextColor;

    private int finishedTextColor;

    private int planingBgColor;

    private int finishedBgColor;

    private int cornerRadius;

    private int lineWidth;

    private void initViews() {
        // Colours and sizes are set before inflation; cornerRadius is read later, when a tag
        // background is first built.
        this.cornerRadius = CommonUtil.dipToPixel(this.getContext(), 4);
        this.lineWidth = CommonUtil.dipToPixel(this.getContext(), 1);
        this.planingTextColor = Color.WHITE;
        this.planingBgColor = this.getContext().getResources().getColor(R.color.color_ff08AAE6);
        this.finishedTextColor = this.getContext().getResources().getColor(R.color.item_h3_text_color);
        this.finishedBgColor = this.getContext().getResources().getColor(R.color.item_h4_text_color);

        this.inflate(this.getContext(), R.layout.layout_read_response_header, this);
        this.titleView = (TextView) this.findViewById(R.id.read_response_header_title);
        this.contentView = (TextView) this.findViewById(R.id.read_response_header_content);
        this.stateView = (TextView) this.findViewById(R.id.read_response_header_state);
        this.timeView = (TextView) this.findViewById(R.id.read_response_header_time);
        this.bookLayout = this.findViewById(R.id.read_response_header_book_layout);
        this.bookView = (BookView) this.findViewById(R.id.group_task_detail_head_bookview);
        this.bookNameView = (TextView) this.findViewById(R.id.group_task_detail_head_bookname);
        this.authorView = (TextView) this.findViewById(R.id.group_task_detail_head_author);

        this.bookLayout.setOnClickListener(this);
        this.setOnClickListener(this);
    }

    private MeasureListener measuredListener;

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so the measured width and height are set. The listener fires on every
        // measure pass, which can happen more than once per layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.measuredListener != null) {
            this.measuredListener.onMeasured(this.getMeasuredWidth(), this.getMeasuredHeight());
        }
    }

    private GroupTaskInfo taskInfo;

    private RecyclerItemClickListener clickListener;

    /**
     * A null task returns before anything changes, so the earlier task and listener stay in place.
     */
    public final void bindData(GroupTaskInfo data, RecyclerItemClickListener clickListener) {
        if (data == null)
            return;
        this.taskInfo = data;
        this.clickListener = clickListener;
        this.titleView.setText(data.taskName);
        this.contentView.setText(data.taskDesc);
        this.timeView.setText(data.getTaskTime());
        // A finished task gets 已结束 in the finished colours. Any other task gets 进行中 in white text
        // on the planning colour.
        if (data.isFinished()) {
            this.stateView.setBackgroundDrawable(this.getFinishedStateTagBg());
            this.stateView.setTextColor(this.finishedTextColor);
            this.stateView.setText("已结束");
        } else {
            this.stateView.setBackgroundDrawable(this.getPlaningStateTagBg());
            this.stateView.setTextColor(this.planingTextColor);
            this.stateView.setText("进行中");
        }
        // TextUtils.isEmpty handles null, so equals is only reached with a non-null id. An id of
        // "0" also hides the block. The cover, name and author are set only when the block is
        // shown, so a hidden block keeps earlier values.
        if (TextUtils.isEmpty(data.bookId) || data.bookId.equals("0")) {
            this.bookLayout.setVisibility(View.GONE);
        } else {
            this.bookLayout.setVisibility(View.VISIBLE);
            CommonUtil.setCover(this.bookView, data.picUrl);
            this.bookNameView.setText(data.bookName);
            this.authorView.setText(data.authorName);
        }
    }

    public final void setOnMeasuredListener(MeasureListener measuredListener) {
        this.measuredListener = measuredListener;
    }

    /**
     * This matches the finished branch of bindData but leaves the stored task unchanged. A later
     * bindData with an unfinished task sets the tag back.
     */
    public final void setTaskFinish() {
        this.stateView.setBackgroundDrawable(this.getFinishedStateTagBg());
        this.stateView.setTextColor(this.finishedTextColor);
        this.stateView.setText("已结束");
    }

    @Override
    public final void onClick(View v) {
        // Only the book block is handled. It reports code 4 with position 0 and the stored task.
        if (v == this.bookLayout) {
            if (this.clickListener != null) {
                this.clickListener.onRecyclerItemClick(4, v, 0, this.taskInfo);
            }
        }
    }

    private Drawable finishedStateTagBg;

    /**
     * The drawable is built on the first call and returned on each later call. Of the eight radius
     * values, only the first and third pairs use cornerRadius; the rest are zero.
     */
    public final Drawable getFinishedStateTagBg() {
        if (this.finishedStateTagBg == null) {
            this.finishedStateTagBg = CommonUtil.getShapeDrawable(
                    this.finishedBgColor,
                    0,
                    0,
                    new float[]{
                            this.cornerRadius, this.cornerRadius, 0, 0,
                            this.cornerRadius, this.cornerRadius, 0, 0
                    }
            );
        }
        return this.finishedStateTagBg;
    }

    private Drawable planingStateTagBg;

    /**
     * Uses the same lazy build and the same radii as the finished tag, with the planning
     * background colour.
     */
    public final Drawable getPlaningStateTagBg() {
        if (this.planingStateTagBg == null) {
            this.planingStateTagBg = CommonUtil.getShapeDrawable(
                    this.planingBgColor,
                    0,
                    0,
                    new float[]{
                            this.cornerRadius, this.cornerRadius, 0, 0,
                            this.cornerRadius, this.cornerRadius, 0, 0
                    }
            );
        }
        return this.planingStateTagBg;
    }
}
