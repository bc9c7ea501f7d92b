/*
 * Builds the entry-publishing screen on top of GroupPublishFragment, reusing its submit button,
 * editor, word counter and title view. On creation it hides the content, shows a loading state and
 * asks PublishEntriesPresenter for the publish configuration, and a tap on the empty view repeats
 * that request. bindData, showLoadSuccess and showLoadError are the entry points that update the
 * screen with the result.
 */
package com.torbedor.k12.group.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.EntriesConfig;
import com.torbedor.k12.group.presenter.PublishEntriesPresenter;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.util.GroupUtil;

public class GroupPublishEntriesFragment extends GroupPublishFragment {

    /**
     * A typed reference to the presenter given to setPresenter, so its circleName and isGroup
     * fields and loadGamePublishInfo can be used without casting.
     */
    PublishEntriesPresenter mPresenter;
    private LinearLayout mEntriesTipsContainer;
    private View mContentContainer;
    private EmptyView mEmptyView;
    public TextView mGameTitleTv;

    public GroupPublishEntriesFragment() {
        setPresenter(mPresenter = new PublishEntriesPresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =super.onCreateView(inflater,container,savedInstanceState);
        mEmptyView = (EmptyView) rootView.findViewById(R.id.empty_view);
        mEntriesTipsContainer = (LinearLayout) rootView.findViewById(R.id.entries_tips_container);
        mEmptyView.setOnViewClickListener(new EmptyView.OnViewClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                mPresenter.loadGamePublishInfo();
            }
        });
        // The submit button stays hidden until showLoadSuccess makes it visible.
        mBtnSubmit.setVisibility(View.GONE);
        mGameTitleTv = (TextView) rootView.findViewById(R.id.game_title_tv);
        mContentContainer = rootView.findViewById(R.id.edit_content_container);

        showLoadingView();
        mPresenter.loadGamePublishInfo();
        return rootView;
    }

    /**
     * INVISIBLE rather than GONE keeps the content's layout space while the empty view shows
     * loading.
     */
    public void showLoadingView() {
        mEmptyView.loading();
        mContentContainer.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public void bindData(EntriesConfig configs) {
        mPresenter.circleName = configs.getCircleName();
        if (!TextUtils.isEmpty(mPresenter.circleName)) {
            String preText=mPresenter.isGroup?"发布的部落：":"发布的家族：";
            SpannableString spanStr = new SpannableString(preText+mPresenter.circleName);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_ff08AAE6));
            // The span starts at 6 because both prefixes are six characters long, so only the name
            // is coloured. For example, a 4-character name gives a span from 6 to 10.
            spanStr.setSpan(span, 6, 6+(TextUtils.isEmpty(mPresenter.circleName) ? 0 : mPresenter.circleName.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mSelectTitle.setText(spanStr);
        } else {
            String preText=mPresenter.isGroup?"发布的部落：":"发布的家族：";
            mSelectTitle.setText(preText);
        }

        if (TextUtils.isEmpty(configs.getEntriesTopic())){
            mGameTitleTv.setVisibility(View.GONE);
        }else{
            mGameTitleTv.setVisibility(View.VISIBLE);
            mGameTitleTv.setText(configs.getEntriesTopic());
        }

        // Recounting after the topic is set makes the counter include the new topic length even
        // when the typed text is unchanged.
        mEditText.setHint(configs.getEntriesHint());
        afterTextChanged(mEditText.getText());

        // Cleared before the emptiness check so tips from an earlier bindData call never remain
        // when the container is hidden.
        mEntriesTipsContainer.removeAllViews();
        if (configs.configs == null || configs.configs.text == null || configs.configs.text.content == null || configs.configs.text.content.size() == 0) {
            mEntriesTipsContainer.setVisibility(View.GONE);
        } else {
            mEntriesTipsContainer.removeAllViews();
            mEntriesTipsContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(configs.configs.text.title)) {
                TextView textView = new TextView(getActivity());
                textView.setText(configs.configs.text.title);
                textView.setSingleLine();
                textView.setLines(1);
                textView.setTextColor(getResources().getColor(R.color.item_h3_text_color));
                textView.setLineSpacing(0, 1.2f);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GroupUtil.dipToPixel(getActivity(), 12));
                mEntriesTipsContainer.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            }

            // Each non-empty tip becomes its own TextView with a 2dp top margin. Empty strings are
            // skipped and leave no gap.
            for (String item : configs.configs.text.content) {
                if (!TextUtils.isEmpty(item)) {
                    TextView textView = new TextView(getActivity());
                    textView.setText(item);
                    textView.setTextColor(getResources().getColor(R.color.item_h2_text_color));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GroupUtil.dipToPixel(getActivity(), 12));
                    textView.setLineSpacing(0, 1.2f);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = GroupUtil.dipToPixel(getActivity(), 2);
                    mEntriesTipsContainer.addView(textView, params);
                }
            }
        }

    }

    public void showLoadSuccess() {
        mEmptyView.loadSuccess();
        mBtnSubmit.setVisibility(View.VISIBLE);
        mContentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * A non-empty message is shown with the no-network tip through loadSuccess(true), and an empty
     * one falls back to the generic error state. In both cases the content stays hidden.
     */
    public void showLoadError(String message) {
        if (!TextUtils.isEmpty(message)) {
            mEmptyView.setTips(getActivity().getString(R.string.tip_no_Net), message);
            mEmptyView.loadSuccess(true);
        } else {
            mEmptyView.loadError();
        }

        mContentContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Adds the trimmed input length to the topic length. For example, "  hello " with a
        // 10-character topic gives 5 + 10 = 15. At 1000 or more the counter takes the highlight
        // colour.
        int wordNum = s.toString().trim().length() + mGameTitleTv.getText().length();
        mWordCount.setText(String.valueOf(wordNum));
        if (wordNum >= 1000) {
            mWordCount.setTextColor(getResources().getColor(R.color.sliding_tab_strip_selected_color));
        } else {
            mWordCount.setTextColor(getResources().getColor(R.color.item_h2_text_color));
        }
        // Only the typed text decides this, so a topic alone never enables submitting blank input.
        mBtnSubmit.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
