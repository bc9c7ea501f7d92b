/*
 * Shows a news item that recommends a book: the shared top and bottom blocks, an optional text
 * body, and a book header with cover, name, author and episode count. Every constructor calls
 * init, which inflates the layout, caches the child views and records the cover's starting width.
 * bindData stores the item, position and listener, passes them to the top and bottom blocks, and
 * fills the book header by book type. onClick reads those stored fields, so a click before the
 * first bind reaches no listener.
 */
package com.torbedor.k12.group.ui.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.ui.widget.BookView;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.RecyclerItemClickListener;

/**
 * 推荐书籍动态布局
 */
public final class GroupNewsBookLayout extends RelativeLayout implements View.OnClickListener {
    public GroupNewsBookLayout(Context context) {
        super(context);
        this.init();
    }

    public GroupNewsBookLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public GroupNewsBookLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    public GroupNewsBookLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init();
    }

    private GroupNewsItemTopLayout topLayout;

    private TextView contentView;

    private GroupNewsItemBottomLayout bottomLayout;

    private TextView bookNameView;

    private TextView authorView;

    private View headerView;

    private BookView bookView;
    /**
     * Cover width taken from the inflated layout params. It is read once in init, before any bind
     * can change it, so that each bind can restore it.
     */
    private int defaultCoverWidth;

    private TextView chapterCountView;

    /**
     * Called by each constructor. The casts assume the inflated layout holds views of these types
     * under these ids.
     */
    public final void init() {
        this.inflate(this.getContext(), R.layout.layout_group_news_recommend_book, this);
        this.topLayout = (GroupNewsItemTopLayout) this.findViewById(R.id.group_news_item_title_layout);
        this.bottomLayout = (GroupNewsItemBottomLayout) this.findViewById(R.id.group_news_item_like_layout);
        this.contentView = (TextView) this.findViewById(R.id.group_news_item_content);
        this.headerView = this.findViewById(R.id.read_response_header_book_layout);
        this.bookView = (BookView) this.findViewById(R.id.group_task_detail_head_bookview);
        this.bookView.setVoiceWH(CommonUtil.dipToPixel(this.getContext(), 12));
        // This read must happen before the first bind, or it could pick up a 54dp width set for a
        // type 2 or 6 book.
        this.defaultCoverWidth = this.bookView.getLayoutParams().width;
        this.bookNameView = (TextView) this.findViewById(R.id.group_task_detail_head_bookname);
        this.authorView = (TextView) this.findViewById(R.id.group_task_detail_head_author);
        this.chapterCountView = (TextView) this.findViewById(R.id.group_task_detail_head_chapter_count);
        // Both the book header and the whole item are clickable, and onClick tells them apart by
        // the view it receives.
        this.headerView.setOnClickListener(this);
        this.setOnClickListener(this);
    }

    private GroupNewsItem newsItem;

    private int position;

    private RecyclerItemClickListener clickListener;

    /**
     * A null item returns at once, leaving the earlier item, position and listener in place.
     */
    public final void bindData(GroupNewsItem data, int position, RecyclerItemClickListener listener) {
        if (data == null) {
            return;
        }
        this.newsItem = data;
        this.position = position;
        this.clickListener = listener;

        this.topLayout.bindData(data, position, listener);
        this.bottomLayout.bindData(data, listener);
        // 渲染书籍
        if (data.content != null) {
            // This block runs only when content is non-null. Otherwise the name, cover, author and
            // count keep whatever an earlier bind set.
            this.bookNameView.setText(data.content.bookName);
            CommonUtil.setCover(this.bookView, data.content.pic);
            int bindType = 0;
            // bookType 2 maps to bindType 5 and type 6 to bindType 1, both 54dp wide. Type 3 maps
            // to bindType 2. Any other type maps to 0. All but 2 and 6 keep the layout's width.
            this.bookView.getLayoutParams().width = this.defaultCoverWidth;
            // The width is reset first because the view may be bound again. Without it, a type 3
            // item bound after a type 2 item would keep the 54dp width.
            this.bookView.setLayoutParams(this.bookView.getLayoutParams());
            if (data.content.bookType == 2) {
                bindType = 5;
                this.bookView.getLayoutParams().width = CommonUtil
                        .dipToPixel(this.getContext(), 54);
                this.bookView.setLayoutParams(this.bookView.getLayoutParams());
            } else if (data.content.bookType == 6) {
                bindType = 1;
                this.bookView.getLayoutParams().width = CommonUtil
                        .dipToPixel(this.getContext(), 54);
                this.bookView.setLayoutParams(this.bookView.getLayoutParams());
            } else if (data.content.bookType == 3) {
                bindType = 2;
            }
            this.bookView.bindType(bindType, false);
            // 作者-跟随书籍类型变化
            if (data.content.bookType == 2) {
                // Types 2, 3 and 6 show the speaker, and every other type shows the author.
                this.authorView.setText(data.content.speaker);
            } else if (data.content.bookType == 3 || data.content.bookType == 6) {
                this.authorView.setText(data.content.speaker);
            } else {
                this.authorView.setText(data.content.author);
            }
            // 章节-跟随书籍类型变化
            if (data.content.bookType == 2) {
                // A positive count gets a unit chosen by type: chapterCount 12 gives 共12讲 for type
                // 2 and 共12集 for types 3 and 6. A count of zero or less clears the text.
                if (data.content.chapterCount > 0) {
                    this.chapterCountView.setText("共" + data.content.chapterCount + "讲");
                } else {
                    this.chapterCountView.setText("");
                }
            } else if (data.content.bookType == 3 || data.content.bookType == 6) {
                if (data.content.chapterCount > 0) {
                    this.chapterCountView.setText("共" + data.content.chapterCount + "集");
                } else {
                    this.chapterCountView.setText("");
                }
            } else {
                // The text is cleared so a reused view drops the count of an earlier item.
                this.chapterCountView.setText("");
            }
        }
        // 渲染文本内容
        if (data.content == null || TextUtils.isEmpty(data.content.content)) {
            this.contentView.setVisibility(View.GONE);
        } else {
            this.contentView.setVisibility(View.VISIBLE);
            this.contentView.setText(data.content.content);
        }
        // The line limit is set on every bind, even when the text is hidden: 4 lines unless
        // showAll returns true.
        if (data.showAll())
            this.contentView.setMaxLines(Integer.MAX_VALUE);
        else
            this.contentView.setMaxLines(4);
    }

    @Override
    public final void onClick(View view) {
        // The header reports code 4 with position 0, and the whole item reports code 1 with its
        // bound position. Both pass the stored item.
        if (view == this.headerView) {
            if (this.clickListener != null) {
                this.clickListener.onRecyclerItemClick(4, view, 0, this.newsItem);
            }
        } else if (view == this) {
            if (this.clickListener != null) {
                this.clickListener.onRecyclerItemClick(1, view, this.position, this.newsItem);
            }
        }
    }
}
