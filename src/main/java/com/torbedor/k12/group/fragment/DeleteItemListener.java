/*
 * Listens for footer events and, on type 11, asks the fragment's presenter to delete the news item
 * carried in the event data; other types are ignored.
 */
package com.torbedor.k12.group.fragment;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.bean.GroupNewsItem;

class DeleteItemListener implements PluginRely.IPluginDefaultFooterListener
{

    final GroupTaskDetailFragment fragment;

    DeleteItemListener(GroupTaskDetailFragment f)
    {
        fragment = f;
    }

    @Override
    public void onEvent(int type, Object data)
    {
        // The cast runs before the switch, so every event, even an ignored one, must carry an
        // Object[] whose first element is a GroupNewsItem.
        GroupNewsItem groupNewsItem = (GroupNewsItem) ((Object[]) data)[0];
        switch (type)
        {
            case 11:
                fragment.mPresenter.deleteItem(groupNewsItem);
                break;
        }
    }
}
