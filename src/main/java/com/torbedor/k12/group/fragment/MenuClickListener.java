/*
 * Reacts to the more-menu dialog: only menu type 22 does anything, opening the fragment's
 * delete-task dialog.
 */
package com.torbedor.k12.group.fragment;

import com.torbedor.k12.group.ui.dialog.TaskMoreMenuDialog;

class MenuClickListener implements TaskMoreMenuDialog.TaskMenuListener
{
    final GroupTaskDetailFragment fragment;

    MenuClickListener(GroupTaskDetailFragment f)
    {
        super();
        fragment = f;
    }

    @Override
    public void onMenuClick(int type)
    {
        if (type == 22)
        {
            //delete
            fragment.showDeleteTaskDialog();

        }
    }
}
