/*
 * Supplies the task detail fragment's title-bar menu view, an icon button that opens the
 * fragment's menu dialog when tapped. The view is built on first request and cached in the
 * fragment's mFinishView, so repeated getMenuView calls return the same instance.
 */
package com.torbedor.k12.group.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.util.CommonUtil;

class EditMenu extends Menu<ImageView>
{
    final GroupTaskDetailFragment fragment;

    EditMenu(GroupTaskDetailFragment f)
    {
        super();
        this.fragment = f;
    }

    @Override
    public ImageView getMenuView()
    {
        // The cache lives on the fragment, so any view already stored in mFinishView is returned
        // unchanged.
        if (fragment.mFinishView == null)
        {

            fragment.mFinishView = new ImageView(fragment.getActivity());
            fragment.mFinishView.setImageResource(R.drawable.icon_more);
            fragment.mFinishView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Sizes are converted from dp to pixels for the current activity: 48dp wide, full
            // title-bar height, 10dp right margin.
            int w = CommonUtil.dipToPixel(fragment.getActivity(), 48);
            int m = CommonUtil.dipToPixel(fragment.getActivity(), 10);
            TitleBar.LayoutParams params = new TitleBar.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
            params.rightMargin = m;
            fragment.mFinishView.setLayoutParams(params);
            fragment.mFinishView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    fragment.showMenuDialog();
                }
            });

        }
        return fragment.mFinishView;
    }
}
