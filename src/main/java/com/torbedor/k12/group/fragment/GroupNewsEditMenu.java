/*
 * Supplies the title-bar edit button for a group news list fragment, building the icon view once
 * and caching it in the fragment's mEditMenuView field so later calls return that same view.
 * Tapping it asks the fragment's presenter to open news publishing.
 */
package com.torbedor.k12.group.fragment;

import android.view.View;
import android.widget.ImageView;

import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.ui.layout.NewsTabView;
import com.torbedor.k12.group.util.CommonUtil;

class GroupNewsEditMenu extends Menu<ImageView> {

    final GroupNewsListFragment fragment;

    GroupNewsEditMenu(GroupNewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ImageView getMenuView() {
        // The cache lives on the fragment, so a new menu built for the same fragment reuses the
        // existing view.
        if (fragment.mEditMenuView == null)
        {
            fragment.mEditMenuView = new ImageView(fragment.getActivity());
            fragment.mEditMenuView.setImageResource(R.drawable.icon_edit);
            fragment.mEditMenuView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // 48 dp is converted to pixels for the current screen density.
            int width = CommonUtil.dipToPixel(fragment.getActivity(), 48);
            TitleBar.LayoutParams params = new TitleBar.LayoutParams(width, TitleBar.LayoutParams.MATCH_PARENT);
            fragment.mEditMenuView.setLayoutParams(params);
            fragment.mEditMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsTabView view = fragment.getCurrentTab();
                    // Taps do nothing while no tab is current or its filter is unset.
                    if (view != null && view.getFilter() != null) {
                        fragment.getPresenter().gotoPublishNews();
                    }
                }
            });
        }

        return fragment.mEditMenuView;
    }
}
