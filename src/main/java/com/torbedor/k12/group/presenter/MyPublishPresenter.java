/*
 * Presents the user's own publications as a web tab. Its menu URL depends on a biz type and its
 * title can be set; both come from the fragment arguments, with GroupUtil.pushUrlParamsToBundle
 * also given the url argument.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.fragment.GroupFeedCommentFragment;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.util.GroupUtil;

public final class MyPublishPresenter extends GroupWebTabPresenter {
    private String bizType;
    private String title;

    public MyPublishPresenter(GroupFeedCommentFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getView().getArguments();
        if (args != null) {
            // Called before the keys are read, so any values it places into args take effect;
            // absent keys fall back to mypublish and 我的发布.
            GroupUtil.pushUrlParamsToBundle(args.getString("url"), args, "biz_type", "title");
            bizType = args.getString("biz_type", "mypublish");
            title = args.getString("title", "我的发布");
        } else {
            bizType = "mypublish";
            title = "我的发布";
        }
    }

    @Override
    protected String getTabType() {
        return PluginRely.appendURLParam(
                String.format(ApiUrls.ARTICLE_MENU_URL, bizType));
    }

    @Override
    public String getTitle() {
        return title;
    }
}
