/*
 * Presents a numeric code form whose submit button is enabled only once three or more characters
 * are entered, and it passes the text to JoinGroupPresenter.commitJoin. A code the presenter
 * already holds is pre-filled with the cursor at its end; otherwise the soft keyboard opens after
 * a 500 ms delay. The keyboard is hidden on pause and when the view is destroyed. An OK result for
 * request 9003 is passed back to the caller before the fragment closes without animation.
 */
package com.torbedor.k12.group.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.presenter.JoinGroupPresenter;
import com.torbedor.k12.group.util.GroupUtil;

/***
 * 一键加群
 */
public class GroupJoinFragment extends BaseFragment<JoinGroupPresenter>implements TextWatcher,View.OnClickListener {
    private TitleBar mTitleBar;
    EditText mCodeEdit;
    private TextView mCodeCommit;

    public GroupJoinFragment() {
        setPresenter(new JoinGroupPresenter(this));
    }

    private View mEditBottomLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GroupUtil.clearWindowFlagSecure(getActivity().getWindow());

        View view = inflater.inflate(R.layout.fragment_join_group, null, false);
        mTitleBar = (TitleBar) view.findViewById(R.id.public_title);
        mCodeEdit = (EditText) view.findViewById(R.id.join_edit);
        mCodeCommit = (TextView) view.findViewById(R.id.join_commit);
        mEditBottomLine = view.findViewById(R.id.edit_input_bottom_line);
        mCodeEdit.addTextChangedListener(this);
        mCodeCommit.setOnClickListener(this);
        if (!TextUtils.isEmpty(mPresenter.getCode())) {
            mCodeEdit.setText(mPresenter.getCode());
            mCodeEdit.setSelection(mCodeEdit.getText().length());
        } else {
            // Posting to the field runs the keyboard request 500 ms after this view is returned,
            // rather than while it is still being built.
            mCodeEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GroupUtil.showSoftInput(mCodeEdit);
                }
            }, 500);
        }
        // The digits-only input type is set after any pre-fill.
        mCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(R.string.text_join_group);
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the keyboard in both onPause and onDestroyView keeps it from staying on screen
        // when the fragment is covered or torn down.
        GroupUtil.hideSoftInputWindow(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GroupUtil.hideSoftInputWindow(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int len = TextUtils.isEmpty(s) ? 0 : s.length();
        // The underline color depends only on whether the field is empty.
        if (len == 0) {
            mCodeCommit.setEnabled(false);
            mEditBottomLine.setBackgroundResource(R.color.color_common_divider_line_vertical);
        } else {
            mCodeCommit.setEnabled(true);
            mEditBottomLine.setBackgroundResource(R.color.colorAccent);
        }
        // This last call decides the button state. "12" has length 2, so the button stays disabled
        // even though the underline turned the accent color above; "123" enables it.
        mCodeCommit.setEnabled(len < 3 ? false : true);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // Quick repeat taps are ignored, so the same code is not submitted twice.
        if (!GroupUtil.inQuickClick()) {
            if (v == mCodeCommit) {
                String code = mCodeEdit.getText().toString();
                mPresenter.commitJoin(code);
            }
        }
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9003:
                if (resultCode == Activity.RESULT_OK) {
                    // Only an OK result from request 9003 closes this screen, handing OK on to its
                    // own caller; any other result leaves it open.
                    setResult(Activity.RESULT_OK);
                    finishWithoutAnimation();
                }
                break;
        }
    }
}
