/*
 * Footer event callback that asks the fragment's presenter to finish the task on event type 11; it
 * never reads the event data and ignores other types.
 */
package com.torbedor.k12.group.fragment;

import com.torbedor.iReader.plugin.PluginRely;

class DeleteTaskListener implements PluginRely.IPluginDefaultFooterListener
{

    final GroupTaskDetailFragment fragment;

    DeleteTaskListener(GroupTaskDetailFragment f)
    {
        super();
        this.fragment = f;
    }

    @Override
    public void onEvent(int type, Object data)
    {
        switch (type)
        {
            case 11:
                fragment.mPresenter.finishTask();
                break;
        }
    }
}
