/*
 * Once the header is measured, pads the no-message tip's top by the header height so the tip
 * starts below it.
 */
package com.torbedor.k12.group.fragment;

import com.torbedor.k12.group.view.MeasureListener;

class HeaderMeasureListener implements MeasureListener
{
    final GroupTaskDetailFragment fragment;

    HeaderMeasureListener(GroupTaskDetailFragment f)
    {
        super();
        this.fragment = f;
    }

    @Override
    public void onMeasured(int w, int h)
    {
        fragment.mNoMessageTip.setPadding(0, h, 0, 0);
    }
}
