/*
 * Backs a selectable list of GroupAssert.Assert items, where at most one item is marked as
 * selected. setData supplies the items. updateSelectItem then picks the selection from a product
 * id, falling back to a default item or the first item, and returns the chosen id. getView draws
 * the check mark by comparing each row's item with the selection. onClick lets a user change the
 * selection only to items that pass isUserAssert, and reports that change to the
 * ItemSelectListener.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.view.ItemSelectListener;
import com.torbedor.k12.group.model.GroupAssert;
import com.torbedor.k12.group.ui.widget.AdapterImageView;
import com.torbedor.k12.group.util.CommonUtil;

public final class ProductAssertAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Compared by reference in getView, so it must be an element of the current list. After
     * setData it matches no row until updateSelectItem runs again.
     */
    private GroupAssert.Assert selectedAssert;

    private ItemSelectListener<GroupAssert.Assert> selectListener;

    private GroupAssert assertData;

    private Context context;

    public ProductAssertAdapter(Context context) {
        this.context = context;
    }

    public void setData(GroupAssert assertData) {
        this.assertData = assertData;
    }

    /**
     * 设置选中的物品
     *
     * @param productId 选中的productId
     * @return 默认选中物品的productId
     */
    public String updateSelectItem(String productId) {
        // Starts from no selection so an object left over from earlier data cannot survive. Needs
        // setData to have supplied non-null data first.
        selectedAssert = null;
        if (assertData.list == null || assertData.list.size() == 0) {
            // bad data
            return getSelectedProductId();
        }
        // First choice: the item whose productId equals the argument, taken only when isUserAssert
        // holds. A match that fails isUserAssert falls through to the defaults.
        if (!TextUtils.isEmpty(productId)) {
            for (GroupAssert.Assert ast : assertData.list) {
                if (TextUtils.isEmpty(ast.productId))
                    continue;
                if (productId.equals(ast.productId)) {
                    if (ast.isUserAssert()) {
                        // 可选中
                        selectedAssert = ast;
                        return getSelectedProductId();
                    }
                }
            }
        }
        // Second choice: the first item with isDefaultItem, taken without checking isUserAssert.
        // The last resort is element 0. With [A default, B owned with id "b"], "b" selects B, "x"
        // selects A, and with no default item "x" selects the first element.
        if (selectedAssert == null) {
            // 查找默认物品
            for (GroupAssert.Assert ast : assertData.list) {
                if (ast.isDefaultItem()) {
                    selectedAssert = ast;
                    return getSelectedProductId();
                }
            }
        }
        if (selectedAssert == null) {
            selectedAssert = assertData.list.get(0);
        }
        // No rows are refreshed here; the check mark moves only when getView runs again.
        return getSelectedProductId();
    }

    private String getSelectedProductId() {
        return selectedAssert == null ? "" : selectedAssert.productId;
    }

    public void setOnItemSelectListener(ItemSelectListener<GroupAssert.Assert> selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getCount() {
        // Null data or a null list count as zero rows, so getItem and getView are only called
        // while data exists.
        return assertData == null || assertData.list == null ? 0 : assertData.list.size();
    }

    @Override
    public Object getItem(int position) {
        return assertData.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertItem = convertView;
        if (convertItem == null) {
            // Reuses the recycled row when one is given; everything below is reset for the current
            // item.
            convertItem = LayoutInflater.from(context).inflate(R.layout.item_works_paper, null);
        }

        GroupAssert.Assert assertBean = assertData.list.get(position);
        // The tag and click listener are set on every call, so onClick reads the item this row now
        // shows.
        convertItem.setTag(assertBean);
        convertItem.setOnClickListener(this);

        View layout = convertItem.findViewById(R.id.item_publish_works_paper_layout);
        AdapterImageView paperItem = (AdapterImageView) convertItem.findViewById(R.id.item_publish_works_paper_item);
        paperItem.setRoundRadius(0);
        paperItem.setWH(1, 1);

        TextView content = (TextView) convertItem.findViewById(R.id.item_publish_works_paper_name);
        ImageView checkIcon = (ImageView) convertItem.findViewById(R.id.item_publish_works_paper_select_icon);
        ImageView paperIcon = (ImageView) convertItem.findViewById(R.id.item_publish_works_paper_vip_icon);// VIP角标
        TextView assertTip = (TextView) convertItem.findViewById(R.id.item_publish_works_paper_assert_tip);
        // The selection and the check mark are set in both directions, because a reused row may
        // carry the state of another item.
        if (selectedAssert == assertBean) {
            layout.setSelected(true);
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            layout.setSelected(false);
            checkIcon.setVisibility(View.GONE);
        }

        if (assertBean != null) {
            // The purchase tip and the VIP badge are also switched both ways, for the same reuse
            // reason.
            assertTip.setVisibility(assertBean.isBuy() ? View.VISIBLE : View.GONE);

            content.setText(assertBean.name);
            CommonUtil.setCoverImage(paperItem, assertBean.pic, null);
            if (TextUtils.isEmpty(assertBean.vipIcon)) {
                paperIcon.setVisibility(View.GONE);
            } else {
                paperIcon.setVisibility(View.VISIBLE);
                CommonUtil.setCover(paperIcon, assertBean.vipIcon, null);
            }

        }

        return convertItem;
    }

    @Override
    public void onClick(View v) {
        // Only items passing isUserAssert become the selection, and the listener always receives
        // position 0 rather than the row's position. Rows are not redrawn here. Other items show
        // assertData.toast, or a fixed hint when that is empty.
        GroupAssert.Assert tag = (GroupAssert.Assert) v.getTag();
        if (tag == null)
            return;
        if (tag.isUserAssert()) {
            selectedAssert = tag;
            if (selectListener != null) {
                selectListener.onItemSelect(v, tag, 0);
            }
        } else {
            PluginRely.showToast(TextUtils.isEmpty(assertData.toast) ? "请先至「礼品小店」兑换哦~" : assertData.toast);
        }
    }

}
