/*
 * Backs a picture-picking grid. imgList holds the chosen images in order, normally followed by one
 * add-button item, and maxNum caps how many cells are shown. getCount trims the list to maxNum, so
 * once maxNum images are present the trailing add cell drops out of view. getView builds each cell
 * in code on first use, then restyles it from the item's type: 2 loading, 3 failed with retry,
 * others plain. Taps go to ItemClickListener and DeleteClickListener2, which read the
 * package-private pickListener, imgList and maxNum, and notifyDataSetChanged reports the image
 * count to an OnDataChangeListener.
 */
package com.torbedor.k12.group.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.bean.HolderBean;
import com.torbedor.k12.group.ui.layout.PickPicLayout;
import com.torbedor.k12.group.ui.widget.BookCoverView2;
import com.torbedor.k12.group.ui.widget.ImageUtil;
import com.torbedor.k12.group.util.GroupUtils;
import com.torbedor.k12.group.util.ImageLoader;

import java.util.ArrayList;

public final  class PicGridAdapter extends BaseAdapter {
    /**
     * Package-private so ItemClickListener can call the pick, upload and preview methods on it.
     */
    PickPicLayout.OnPickPicListener pickListener;

    /**
     * Images come first and the add-button item last while there is room; getRealItemCount and
     * notifyDataSetChanged look only at the last element to tell which case applies.
     */
    ArrayList<ImageItem> imgList;
    int maxNum;


    private OnDataChangeListener dataChangeListener;
    /**
     * Starts with only the add-button item, so the grid first shows a single add cell.
     */
    public PicGridAdapter(int maxNum) {
        this.maxNum = maxNum;
        imgList = new ArrayList<>();

        //最后一个为添加按钮
        ImageItem item = new ImageItem();
        item.isAddButton = true;
        item.type = 1;
        imgList.add(item);
    }

    public ArrayList<ImageItem> getImgList() {
        return imgList;
    }

    /**
     * Swaps in the caller's list without refreshing; a null argument keeps the current list.
     */
    public void setData(ArrayList<ImageItem> data) {
        if (data != null)
            imgList = data;
    }

    /**
     * 上限变化
     *
     * @param maxNum
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        notifyDataSetChanged();
    }
    /**
     * 添加图片路径
     * 成功返回true，否则false
     *
     * @param imgPath
     */
    public boolean addImgData(String imgPath) {

        // The size limit counts the add button: with maxNum 9, a list of 9 images plus the add
        // item has size 10 and is refused.
        if (imgList == null
                || imgList.size() >= maxNum + 1//(多一个添加按钮)
                || TextUtils.isEmpty(imgPath)){
            return false;
        }
        boolean isSuccess = false;

        Uri newUri = ImageUtil.createImagePathUri(imgPath);

        for (int i = 0; i < imgList.size(); i++) {
            ImageItem item = imgList.get(i);
            if (item != null && !item.isAddButton) {
                if(item.uri == newUri)//已存在该图片
                    return isSuccess;
            }
        }

        ImageItem item = new ImageItem();
        item.localPath = imgPath;
        item.uri = newUri;

        // contains goes through ImageItem.equals, so an item already in the list with an equal
        // non-null uri blocks the insert.
        if (!imgList.contains(item)) {
            isSuccess = true;
            // Inserts just before the last element to keep the add button at the end; an empty
            // list takes the item at index 0.
            int index = imgList.size() == 0 ? 0 : imgList.size() - 1;
            imgList.add(index, item);
        }

        return isSuccess;
    }


    /**
     * Inserts before the last element, then trims. With maxNum 3 and [a, b, add], adding c gives
     * [a, b, c, add]; size 4 exceeds 3, so index 3, the add button, is removed. On an empty list
     * the insert index is -1, which ArrayList rejects with an exception.
     */
    public void add (ImageItem item){
        imgList.add(imgList.size() - 1, item);

        if (imgList.size() > maxNum) {
            imgList.remove(maxNum);
        }
    }

    /**
     * 获取完整路径数组
     */
    public ArrayList<String> getImgListPath() {
        // Only items with a non-empty localPath are collected, so the add-button item drops out;
        // the result is null when imgList is null.
        ArrayList<String> data = null;
        if (imgList != null) {
            data = new ArrayList<>();
            for (int i = 0; i < imgList.size(); i++) {
                if (!TextUtils.isEmpty(imgList.get(i).localPath))
                    data.add(imgList.get(i).localPath);
            }
        }
        return data;
    }

    @Override
    public int getCount() {
        // With maxNum 9, three images plus the add item give 4 cells, while nine images plus the
        // add item give 9 and hide the add cell.
        return imgList == null ? 0 : Math.min(imgList.size(), maxNum);
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        GridItemHolder holder;
        // First use builds the cell in code: a cover image, a centered column with progress bar,
        // retry icon and status text, and a delete icon at the right. The holder goes into the
        // view's tag for reuse.
        if (convertView == null) {

            FrameLayout gridItem = new FrameLayout(PluginRely.getAppContext());

            BookCoverView2 coverView = new BookCoverView2(PluginRely.getAppContext());
            coverView.setWH(1, 1);
            coverView.setNeedAnimation(false);
            gridItem.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout statusGroup = new LinearLayout(PluginRely.getAppContext());
            statusGroup.setGravity(Gravity.CENTER);
            statusGroup.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            gridItem.addView(statusGroup, params);

            MaterialProgressBar progressBar = new MaterialProgressBar(PluginRely.getAppContext());
            progressBar.startProgressAnim();
            progressBar.setColorSchemeResources(new int[]{R.color.item_h3_text_color});
            statusGroup.addView(progressBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            ImageView failView = new ImageView(PluginRely.getAppContext());
            Drawable drawable = PluginRely.getDrawable(R.drawable.icon_retry);
            int progressWH = GroupUtils.dipToPixel(PluginRely.getAppContext(),36);
            int padding = GroupUtils.dipToPixel(PluginRely.getAppContext(),8);
            failView.setImageDrawable(drawable);
            failView.setColorFilter(PluginRely.getColor(R.color.item_h3_text_color));
            failView.setPadding(padding, padding, padding, padding);
            statusGroup.addView(failView, new LinearLayout.LayoutParams(progressWH, progressWH));
            layoutParams = (LinearLayout.LayoutParams) failView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // The retry icon starts hidden; only type 3 items show it.
            GroupUtils.hideView(failView);
            TextView status = new TextView(PluginRely.getAppContext());
            status.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            status.setTextColor(PluginRely.getColor(R.color.item_h3_text_color));
            statusGroup.addView(status, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams = (LinearLayout.LayoutParams) status.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            ImageView deleteBtn = new ImageView(PluginRely.getAppContext());
            deleteBtn.setId(R.id.id_iv_clear);
            deleteBtn.setImageDrawable(PluginRely.getDrawable(R.drawable.icon_close));
            int facePadding = GroupUtils.dipToPixel(PluginRely.getAppContext(),5);
            deleteBtn.setPadding(facePadding, facePadding, facePadding, facePadding);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT;
            gridItem.addView(deleteBtn, params);

            holder = new GridItemHolder();
            holder.coverView = coverView;
            holder.closeIcon = deleteBtn;
            holder.progressBar = progressBar;
            holder.retryIcon = failView;
            holder.statusText = status;
            gridItem.setTag(holder);
            convertView = gridItem;
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }

        // Every branch below sets the cover, its alpha and the overlay visibility, so a recycled
        // cell carries nothing over from its previous item.
        final ImageItem item = imgList.get(position);
        if (item != null) {
            if (item.isAddButton) {//初始化添加按钮
                holder.coverView.setTag("");
                holder.coverView.resetCover();
                holder.coverView.setAlpha(1.0F);
                holder.coverView.setImageBitmap(VolleyLoader.getInstance().get(PluginRely.getAppContext(),R.drawable.img_insert));
                GroupUtils.hideView(holder.closeIcon,holder.progressBar,holder.retryIcon,holder.statusText);
            } else {
                GroupUtils.showViews(holder.closeIcon);
                holder.coverView.setBgDrawable(null);

                // Non-add items load the local file when localPath is set and otherwise clear the
                // cover.
                if(!TextUtils.isEmpty(item.localPath)){
                    ImageLoader.getInstance().loadImage(item.localPath,holder.coverView);
                }else {
                    holder.coverView.resetCover();
                }

                // Type 2 dims the cover to 0.15 and shows the spinning bar with a loading label.
                // Type 3 dims it, stops and hides the bar, and shows the retry icon with a retry
                // label. Any other type shows the image at full opacity with no overlay.
                switch (item.type) {
                    default:
                        GroupUtils.hideView(holder.progressBar,holder.retryIcon,holder.statusText);
                        holder.coverView.setAlpha(1.0F);
                        break;
                    case 2:
                        GroupUtils.showViews(holder.progressBar,holder.statusText);
                        GroupUtils.hideView(holder.retryIcon);
                        holder.coverView.setAlpha(0.15F);
                        holder.progressBar.startProgressAnim();
                        holder.statusText.setText("加载中...");
                        break;
                    case 3:
                        GroupUtils.showViews(holder.progressBar,holder.statusText);
                        holder.coverView.setAlpha(0.15F);
                        holder.progressBar.stopProgressAnim();
                        GroupUtils.hideView(holder.progressBar);
                        GroupUtils.showViews(holder.retryIcon,holder.statusText);
                        holder.statusText.setText("点击重试");
                        break;
                }
            }
            // Listeners are recreated on each bind so they carry this cell's current position and
            // item.
            holder.closeIcon.setOnClickListener(new DeleteClickListener2(this,position));
            convertView.setOnClickListener(new ItemClickListener(this,item,position));
        }

        return convertView;
    }




    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Reports the image count, leaving out a trailing add button. A null or empty list
        // reports 0.
        if (dataChangeListener != null)
            dataChangeListener.onDataChange(imgList == null || imgList.isEmpty() ? 0
                    : imgList.size() - (imgList.get(imgList.size() - 1).isAddButton ? 1 : 0));
    }



    /**
     * With the add button last, the image count is size - 1, so 4 elements give 3; otherwise
     * maxNum is returned whatever the list size. An empty list throws on get(-1).
     */
    public int getRealItemCount() {

        if (imgList == null)
            return 0;

        return imgList.get(imgList.size() - 1).isAddButton ? imgList.size() - 1: maxNum;
    }

    public void setOnDataChangedListner(OnDataChangeListener l) {
        dataChangeListener = l;
    }

    public void setOnPickPickListener(PickPicLayout.OnPickPicListener pickListener) {
        this.pickListener = pickListener;
    }

    /**
     * Called from notifyDataSetChanged with the image count, the add button excluded.
     */
    public interface OnDataChangeListener {
        void onDataChange(int imgNum);
    }

    /**
     * One grid entry. type 1 marks the add button, type 2 is shown as loading, and type 3 is shown
     * as failed and re-uploads when tapped.
     */
    public static final class ImageItem {
        public int type;
        public Uri uri;
        public String localPath;//本地图片地址
        public String label;

        public boolean isAddButton;


        /**
         * Equality rests only on uri, so an item with a null uri never equals anything.
         */
        @Override
        public boolean equals(Object o) {
            return this.uri != null &&
                    this.uri.equals(((ImageItem) o).uri);
        }
    }

    /**
     * Views of one grid cell, created together in getView and kept in the cell's tag.
     */
    public static class GridItemHolder {
        public BookCoverView2 coverView;//封面图
        public ImageView closeIcon;
        public MaterialProgressBar progressBar;
        public ImageView retryIcon;
        public TextView statusText;

        /**
         * Maps a HolderBean style name to a view type: 32, 33, 36 or 37 for the four listed names,
         * and -1 for a null bean, an empty name or any other name. String switch matching is exact
         * and case-sensitive.
         */
        public static int getViewType(HolderBean bean) {
            int viewType = -1;
            if (bean != null) {
                String styleName = bean.getStyleName();
                if (!TextUtils.isEmpty(styleName)) {
                    switch (styleName) {
                        case "STYLE_CIRCLE_NEWS_ONE_PIC":
                            viewType = 32;
                            break;
                        case "STYLE_CIRCLE_NEWS_MORE_PIC":
                            viewType = 33;
                            break;
                        case "Style_CIRCLE_RECOMMEND_BOOK":
                            viewType = 36;
                            break;
                        case "STYLE_TASK_DETAIL_HEAD":
                            viewType = 37;
                            break;
                        default:
                            break;
                    }
                }
            }
            return viewType;
        }
    }

}
