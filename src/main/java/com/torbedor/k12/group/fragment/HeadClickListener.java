/*
 * Handles header item clicks in the task detail list: for click type 4 it passes the clicked data
 * to the presenter to open the book detail, and ignores other types.
 */
package com.torbedor.k12.group.fragment;

import android.view.View;

import com.torbedor.k12.group.view.RecyclerItemClickListener;
import com.torbedor.k12.group.model.bean.GroupTaskInfo;

class HeadClickListener implements RecyclerItemClickListener
{
    final GroupTaskDetailFragment fragment;

    HeadClickListener(GroupTaskDetailFragment f)
    {
        super();
        this.fragment = f;
    }

    @Override
    public void onRecyclerItemClick(int type, View view, int position, Object data)
    {
        switch (type)
        {
            case 4:

                // Data for this type must be a GroupTaskInfo, or the cast throws.
                fragment.mPresenter.gotoBookDetail((GroupTaskInfo) data);
                break;
        }
    }
}
