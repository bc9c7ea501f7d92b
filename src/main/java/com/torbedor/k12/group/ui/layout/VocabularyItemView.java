/*
 * Card for one vocabulary entry: word, level tags, phonetic mark, translation and an optional
 * root-structure line, with remove and voice controls. initViews inflates the layout, sets the
 * card's padding and margins, and hides the voice icon when the host version code is not above a
 * fixed threshold. bindData fills the views and reuses the level tag TextViews already in the
 * FlowLayout, creating only the missing ones and hiding extras. Clicks on remove, voice and the
 * card go to the bound listener as codes 7, 8 and 6, each with the bound Vocabulary.
 */
package com.torbedor.k12.group.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.model.Vocabulary;
import com.torbedor.k12.group.ui.widget.FlowLayout;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

public final class VocabularyItemView extends RelativeLayout implements View.OnClickListener {
    private TextView wordText;
    private TextView soundmarkText;
    private ImageView voiceImage;
    private TextView meaningText;
    private TextView rootText;
    private TextView deleteText;
    private FlowLayout levelsLayout;


    /**
     * Entry and listener from the last non-null bind, read by onClick.
     */
    private Vocabulary vocabulary;
    private RecyclerItemClickListener<Vocabulary> itemClickListener;

    public VocabularyItemView(Context context) {
        super(context);
        initViews();
    }

    public VocabularyItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VocabularyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public VocabularyItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_item_vocabulary, this);
        setBackgroundResource(R.drawable.bg_share_circle);

        int hPadding = GroupUtil.dipToPixel2(getContext(), 22);
        int bottomPadding = GroupUtil.dipToPixel2(getContext(), 20);
        int margin = GroupUtil.dipToPixel2(getContext(), 15);
        int verticalMargin = GroupUtil.dipToPixel2(getContext(), 3);

        // The 15dp margin value also serves as the top padding; sides are 22dp and the bottom
        // 20dp.
        setPadding(hPadding, margin, hPadding, bottomPadding);
        // The view sets its own params: full width, wrap height, 15dp side margins and 3dp above
        // and below.
        ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.leftMargin = margin;
        p.rightMargin = margin;
        p.topMargin = verticalMargin;
        p.bottomMargin = verticalMargin;
        setLayoutParams(p);

        wordText = (TextView) findViewById(R.id.tv_item_vocabulary_word);
        rootText = (TextView) findViewById(R.id.tv_item_vocabulary_root);
        meaningText = (TextView) findViewById(R.id.tv_item_vocabulary_mean);
        deleteText = (TextView) findViewById(R.id.tv_item_vocabulary_delete);
        voiceImage = (ImageView) findViewById(R.id.tv_item_vocabulary_voice);
        soundmarkText = (TextView) findViewById(R.id.tv_item_vocabulary_soundmark);
        levelsLayout = (FlowLayout) findViewById(R.id.ll_item_vocabulary_levels);
        levelsLayout.setHorizontalSpacing(GroupUtil.dipToPixel2(getContext(), 6));
        levelsLayout.setVerticalSpacing(GroupUtil.dipToPixel2(getContext(), 5));

        deleteText.setText("移除");

        deleteText.setOnClickListener(this);
        voiceImage.setOnClickListener(this);
        setOnClickListener(this);

        // Decided once at construction from the version code K12Rely reports; bindData never
        // changes the voice icon's visibility.
        if(K12Rely.getVersionCode() > 14080453) {
            voiceImage.setVisibility(VISIBLE);
        }else{
            voiceImage.setVisibility(GONE);// 低于1.4.8.0453版本的客户端不显示语音
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A null entry leaves the view and the stored entry and listener as they were.
     */
    public void bindData(Vocabulary v, RecyclerItemClickListener<Vocabulary> listener) {
        if (v != null) {
            vocabulary = v;
            itemClickListener = listener;

            wordText.setText(v.word);

            // size() is called directly on the list, so getWordLevels must not return null.
            List<String> levels = v.getWordLevels();
            int existSize = levelsLayout.getChildCount();
            int size = levels.size();

            for (int i = 0; i < size; i ++) {
                String level = levels.get(i);
                TextView tv;
                // Tag views are reused by index. For example, a view that showed 3 tags and now
                // binds 1 level reuses the first and hides the other two; a later bind with 4
                // levels reuses all 3 and creates one more.
                if (i < existSize) {
                    tv = (TextView) levelsLayout.getChildAt(i);
                } else {
                    tv = new TextView(getContext());
                    tv.setTextColor(getResources().getColor(R.color.color_common_accent));
                    tv.setTextSize(10);
                    tv.setGravity(Gravity.CENTER);
                    tv.setBackgroundResource(R.drawable.shape_bg_vocabulary_tag);
                    int padding = GroupUtil.dipToPixel2(getContext(), 6);
                    tv.setPadding(padding, 0, padding, 0);
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, GroupUtil.dipToPixel2(getContext(), 18));
                    // The first tag gets no left margin and later ones 6dp; the margin is fixed
                    // when the tag is created, by its index then.
                    p.leftMargin = i == 0 ? 0 : GroupUtil.dipToPixel2(getContext(), 6);
                    levelsLayout.addView(tv, p);
                }
                // Needed because a reused tag may have been hidden by an earlier bind with fewer
                // levels.
                tv.setVisibility(View.VISIBLE);
                tv.setText(level);
            }

            // Hides tags left over from a bind with more levels; they stay in the layout for later
            // reuse.
            if (size < existSize) {
                for (int i = size; i < existSize; i ++) {
                    levelsLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
            GroupUtil.setTextViewIfNotNull(soundmarkText, vocabulary.getAppendSoundMark());
            GroupUtil.setTextViewIfNotNull(meaningText, vocabulary.translation);
            // A null root structure hides the line and clears its text; getRootStructure is called
            // a second time to fill the text.
            if(v.getRootStructure(getContext()) == null){
                rootText.setVisibility(GONE);
                rootText.setText("");
            }else{
                rootText.setVisibility(VISIBLE);
                rootText.setText(v.getRootStructure(getContext()));
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == deleteText) {
            if (itemClickListener != null) {
                // Remove, voice and whole-card taps all pass position 0, since the view keeps no
                // position.
                itemClickListener.onRecyclerItemClick(7, v, 0, vocabulary);
            }
        } else if (v == voiceImage) {
            if (itemClickListener != null) {
                itemClickListener.onRecyclerItemClick(8, v, 0, vocabulary);
            }
        } else if (v == this) {
            if (itemClickListener != null) {
                itemClickListener.onRecyclerItemClick(6, v, 0, vocabulary);
            }
        }
    }
}
