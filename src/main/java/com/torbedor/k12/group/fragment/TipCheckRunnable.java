/*
 * Decides, from measured sizes, whether the empty-list tip shows in the fragment's own tip view or
 * in the footer.
 */
package com.torbedor.k12.group.fragment;

import android.view.View;

import com.torbedor.k12.group.util.CommonUtil;

class TipCheckRunnable implements Runnable
{
    final GroupTaskDetailFragment fragment;

    TipCheckRunnable(GroupTaskDetailFragment f)
    {
        super();
        this.fragment = f;
    }

    @Override
    public void run()
    {
        // too little room below the header for the tip: show the footer's tip view instead
        if (fragment.mNoMessageTip.getMeasuredHeight() - fragment.mNoMessageTip.getPaddingTop() < CommonUtil.dipToPixel2(fragment.getActivity(), 65))
        {
            // Example: 300px measured height with 260px top padding leaves 40px; if 65dp exceeds
            // 40px on this screen, the footer tip is used.
            fragment.mNoMessageTip.setVisibility(View.GONE);
            fragment.mFooterView.showTipView();
        } else
        {
            // The whole footer is hidden here, not only its tip view.
            fragment.mNoMessageTip.setVisibility(View.VISIBLE);
            fragment.mFooterView.setVisibility(View.GONE);
        }
    }
}
