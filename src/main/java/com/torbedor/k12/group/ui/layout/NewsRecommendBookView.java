/*
 * Shows one feed item that recommends a book: a shared top layout and bottom like layout around a
 * book header (cover, name, author or speaker, chapter count) and an optional body text. init
 * inflates the layout once per construction and caches the child views. bindData stores the item,
 * position and listener that onClick later forwards, so clicks carry no item until a first bind. A
 * header click and a whole-view click go to the same RecyclerItemClickListener with different
 * action codes, 4 and 1.
 */
package com.torbedor.k12.group.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.ui.widget.BookView;
import com.torbedor.k12.group.util.GroupUtil;

public final class NewsRecommendBookView extends RelativeLayout implements View.OnClickListener {
    private GroupNewsItemTopLayout titleLayout;
    private TextView contentText;
    private GroupNewsItemBottomLayout likeLayout;

    private View headerView;
    private BookView bookView;
    private TextView bookNameText;
    private TextView authorText;
    private TextView chapterCountText;
    /**
     * Cover width read from the inflated layout params. bindData restores it before every bind;
     * without that, a recycled view that once showed a 54dp cover would keep the wide cover for
     * other book types.
     */
    private int defaultCoverWidth;

    /**
     * Item, adapter position and listener from the last bindData call, read only by onClick.
     */
    private GroupNewsItem newsItem;
    private int position;
    private RecyclerItemClickListener itemClickListener;


    public NewsRecommendBookView(Context context) {
        super(context);
        init();
    }

    public NewsRecommendBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsRecommendBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public NewsRecommendBookView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs from every constructor, so the child lookups below must match ids in the inflated
     * layout or the casts fail.
     */
    public final void init() {
        inflate(getContext(), R.layout.layout_group_news_recommend_book, this);
        titleLayout = (GroupNewsItemTopLayout)findViewById(R.id.group_news_item_title_layout);
        likeLayout = (GroupNewsItemBottomLayout)findViewById(R.id.group_news_item_like_layout);

        contentText = (TextView)findViewById(R.id.group_news_item_content);
        headerView = findViewById(R.id.read_response_header_book_layout);

        bookView = (BookView) findViewById(R.id.group_task_detail_head_bookview);
        bookView.setVoiceWH(GroupUtil.dipToPixel(getContext(), 12));
        // Must be captured before any bind has widened the cover, which holds because init runs
        // only at construction.
        defaultCoverWidth = bookView.getLayoutParams().width;
        bookNameText = (TextView) findViewById(R.id.group_task_detail_head_bookname);
        authorText = (TextView) findViewById(R.id.group_task_detail_head_author);
        chapterCountText = (TextView) findViewById(R.id.group_task_detail_head_chapter_count);

        headerView.setOnClickListener(this);
        setOnClickListener(this);
    }


    public void bindData(GroupNewsItem newsItem, int position, RecyclerItemClickListener listener) {
        // A null item leaves the previous binding in place, including the item and position that
        // clicks report.
        if (newsItem == null) return;

        this.newsItem = newsItem;
        this.position = position;
        this.itemClickListener = listener;

        //title
        titleLayout.bindData(newsItem, position, itemClickListener);
        // Unlike the title layout, the bottom layout is not given the position.
        likeLayout.bindData(newsItem, itemClickListener);
        if (newsItem.content != null) {
            bookNameText.setText(newsItem.content.bookName);
            GroupUtil.setCover(bookView, newsItem.content.pic);

            // Book types 2 and 6 get a wider cover
            int type = 0;
            // Reset first so only types 2 and 6 end up wide; setLayoutParams is called again so
            // the width change is applied.
            bookView.getLayoutParams().width = defaultCoverWidth;
            bookView.setLayoutParams(bookView.getLayoutParams());
            // Maps the book type to the type passed to bindType: 2 gives 5, 6 gives 1, 3 gives 2,
            // and any other type keeps 0.
            if (newsItem.content.bookType == 2 ) {
                type = 5;
                bookView.getLayoutParams().width = GroupUtil.dipToPixel(getContext(), 54);
                bookView.setLayoutParams(bookView.getLayoutParams());
            }else if(newsItem.content.bookType == 6){
                type = 1;
                bookView.getLayoutParams().width = GroupUtil.dipToPixel(getContext(), 54);
                bookView.setLayoutParams(bookView.getLayoutParams());
            }else if (newsItem.content.bookType == 3) {
                type = 2;
            }
            bookView.bindType(type, false);
            // Types 2, 3 and 6 show the speaker in the author slot; all other types show the
            // author.
            if (newsItem.content.bookType == 2 ) {
                authorText.setText(newsItem.content.speaker);
            } else if(newsItem.content.bookType == 3 || newsItem.content.bookType == 6){
                authorText.setText(newsItem.content.speaker);
            } else {
                authorText.setText(newsItem.content.author);
            }
            // Type 2 counts in 讲 and types 3 and 6 in 集; for example type 3 with chapterCount 12
            // shows "共12集". A count of zero or below, or any other type, clears the text so a
            // recycled view drops its old count.
            if (newsItem.content.bookType == 2 ) {
                if (newsItem.content.chapterCount > 0) {
                    chapterCountText.setText("共"+newsItem.content.chapterCount+"讲");
                } else {
                    chapterCountText.setText("");
                }
            } else if(newsItem.content.bookType == 3 || newsItem.content.bookType == 6){
                if (newsItem.content.chapterCount > 0) {
                    chapterCountText.setText("共"+newsItem.content.chapterCount+"集");
                } else {
                    chapterCountText.setText("");
                }
            }else{
                chapterCountText.setText("");
            }
        }

        //content
        if (newsItem.content == null || TextUtils.isEmpty(newsItem.content.content)) {
            contentText.setVisibility(GONE);
        } else {
            contentText.setVisibility(VISIBLE);
            contentText.setText(newsItem.content.content);
        }
        // Max lines are set on every bind because recycled views keep the last value; collapsed
        // items show at most 4 lines.
        if (newsItem.showAll()) {
            contentText.setMaxLines(Integer.MAX_VALUE);
        } else {
            contentText.setMaxLines(4);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == headerView) {
            if (itemClickListener != null) {
                // The header click passes 0 rather than the item's position, while the whole-view
                // click passes the stored position.
                itemClickListener.onRecyclerItemClick(4, v, 0, newsItem);
            }
        } else if (v == this) {
            if (itemClickListener != null) {
                itemClickListener.onRecyclerItemClick(1, v, position, newsItem);
            }
        }
    }

}
