/*
 * Shows a list of assets, each with a cover, a name, an optional VIP badge and a tip that appears
 * for bought items, and tracks a single selected asset. The caller supplies data through setData
 * and then calls updateSelectItem, which picks the selection and returns its product id. getView
 * marks the row whose asset is the selected object. A row click either moves the selection and
 * notifies the item listener, or shows a toast when the asset isn't the user's own.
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
import com.torbedor.k12.group.listener.ItemSelectListener;
import com.torbedor.k12.group.model.GroupAssert;
import com.torbedor.k12.group.ui.widget.AdapterImageView;
import com.torbedor.k12.group.util.GroupUtil;

public final class AssertSelectAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * getCount treats null data or a null list as zero rows.
     */
    private GroupAssert assertData;
    /**
     * getView compares this by reference, so it must be one of the objects in assertData.list for
     * any row to show as selected.
     */
    private GroupAssert.Assert selectedAssert;

    public AssertSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the data. Rows redraw after notifyDataSetChanged, and updateSelectItem should
     * run again so the selection points into the new list.
     */
    public void setData(GroupAssert assertData) {
        this.assertData = assertData;
    }

    /**
     * Picks the selection in priority order: the user's own item whose productId equals the
     * argument, then the first default item, then the first item. Example: with items A (default)
     * and B (the user's, id p2), passing p2 selects B and passing an unknown id selects A. A null
     * or empty list clears the selection and returns an empty string.
     */
    public String updateSelectItem(String productId) {
        selectedAssert = null;
        if (assertData.list != null && assertData.list.size() != 0) {
            if (!TextUtils.isEmpty(productId)) {
                for (GroupAssert.Assert item : assertData.list) {
                    if (!TextUtils.isEmpty(item.productId)
                            && productId.equals(item.productId)
                            && item.isUserAssert()) {
                        selectedAssert = item;
                        return selectedProductId();
                    }
                }
            }
            if (selectedAssert == null) {
                for (GroupAssert.Assert item : assertData.list) {
                    if (item.isDefaultItem()) {
                        selectedAssert = item;
                        return selectedProductId();
                    }
                }
            }
            if (selectedAssert == null) {
                // This is the fallback when neither rule matched; the list is known to be
                // non-empty at this point.
                selectedAssert = assertData.list.get(0);
            }
        }
        return selectedProductId();
    }

    private String selectedProductId() {
        // Gives an empty string when nothing is selected, so callers never get null here.
        return selectedAssert == null ? "" : selectedAssert.productId;
    }
    
    private ItemSelectListener<GroupAssert.Assert> itemSelectListener;

    public void setOnItemSelectListener(ItemSelectListener<GroupAssert.Assert> itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public int getCount() {
        return assertData != null && assertData.list != null ? assertData.list.size() : 0;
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
        if (convertView == null) {
            // The view is inflated without a parent. A recycled view keeps the look of an earlier
            // row, so every visibility below is set in both branches.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_works_paper, null);
        }
        GroupAssert.Assert asset = assertData.list.get(position);
        // onClick reads this tag back to know which asset was tapped.
        convertView.setTag(asset);
        convertView.setOnClickListener(this);

        View topView = convertView.findViewById(R.id.item_publish_works_paper_layout);
        AdapterImageView cover = (AdapterImageView) convertView.findViewById(R.id.item_publish_works_paper_item);
        cover.setRoundRadius(0);
        cover.setWH(1, 1);
        TextView assertName = (TextView) convertView.findViewById(R.id.item_publish_works_paper_name);
        ImageView selectIcon = (ImageView) convertView.findViewById(R.id.item_publish_works_paper_select_icon);
        ImageView vipIcon = (ImageView) convertView.findViewById(R.id.item_publish_works_paper_vip_icon);
        TextView priceView = (TextView) convertView.findViewById(R.id.item_publish_works_paper_assert_tip);
        // Compares by reference with the selection set by updateSelectItem or onClick.
        if (selectedAssert == asset) {
            topView.setSelected(true);
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            topView.setSelected(false);
            selectIcon.setVisibility(View.GONE);
        }
        if (asset != null) {
            priceView.setVisibility(asset.isBuy() ? View.VISIBLE : View.GONE);
            assertName.setText(asset.name);
            GroupUtil.setCover(cover, asset.pic, null);
            if (TextUtils.isEmpty(asset.vipIcon)) {
                vipIcon.setVisibility(View.GONE);
            } else {
                vipIcon.setVisibility(View.VISIBLE);
                GroupUtil.setCover(vipIcon, asset.vipIcon, null);
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        GroupAssert.Assert asset = (GroupAssert.Assert) v.getTag();
        if (asset != null) {
            // Only the user's own assets can be selected. Other assets leave the selection
            // unchanged and show the data's toast text, or a built-in message when that text is
            // empty.
            if (asset.isUserAssert()) {
                selectedAssert = asset;
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelect(v, asset, 0);
                }
            } else {
                PluginRely.showToast(TextUtils.isEmpty(assertData.toast) ? "请先至「礼品小店」兑换哦~" : assertData.toast);
            }
        }
    }

}
