/*
 * Reuses the web-tab fragment with a MyPublishPresenter installed at construction.
 */
package com.torbedor.k12.group.fragment;

import com.torbedor.k12.group.presenter.MyPublishPresenter;

public class GroupFeedCommentFragment extends GroupWebTabFragment {

    {
        setPresenter(new MyPublishPresenter(this));
    }
}
