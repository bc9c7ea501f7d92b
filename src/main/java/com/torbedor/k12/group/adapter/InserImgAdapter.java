/*
 * Backs a grid of picked images that normally ends in an "insert" placeholder tile, showing at
 * most maxNum tiles. The constructor and setData make sure the list ends in a placeholder.
 * addImgData and add put real images just before it, and getCount hides anything past maxNum, so
 * the placeholder drops out of view once the grid is full. getView builds each tile in code and
 * binds it by the entry's state: placeholder, remote picture, or local picture with a loading or
 * retry overlay. Each notifyDataSetChanged also reports the real image count to an optional
 * listener.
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
import com.torbedor.k12.group.ui.layout.PickPicLayout;
import com.torbedor.k12.group.ui.widget.AdapterImageView;
import com.torbedor.k12.group.util.GroupUtil;

import java.io.Serializable;
import java.util.ArrayList;

public final class InserImgAdapter extends BaseAdapter {
    private OnDataChangedListener dataChangedListener;
    /**
     * Tile cap. getCount never goes above it, and addImgData refuses new images once the list
     * holds maxNum images plus the placeholder.
     */
    int maxNum;
    PickPicLayout.PickPicCallback pickListener;
    /**
     * Live backing list, shared with callers of getImgList and setData. Its last element is the
     * placeholder unless add has trimmed it away at the cap.
     */
    ArrayList<ImgBean> imgList;

    /**
     * Caches a tile's child views on the root FrameLayout's tag, so a recycled tile is rebound
     * without looking its views up again.
     */
    static final class ItemViewHolder {
        MaterialProgressBar progressBar;
        ImageView retryView;
        AdapterImageView coverView;
        ImageView clearView;
        TextView stateTv;
    }

    /**
     * One tile. isInsert marks the placeholder. localPath holds a file path or, when it starts
     * with "http", a remote address. In getView, uploadState 2 shows loading and 3 shows retry;
     * placeholders are created with 1.
     */
    public static class ImgBean implements Serializable {
        public boolean isInsert;
        public String localPath;
        public int uploadState;
        public Uri uri;
        public String url;

        /**
         * True only for a non-empty localPath that begins with "http", which also matches https.
         * uri and url play no part.
         */
        public boolean isNetPic() {
            return (TextUtils.isEmpty(this.localPath) || !this.localPath.startsWith("http")) ? false : true;
        }

        /**
         * Two beans are equal when GroupUtil.isStrEq matches their localPath, and list contains
         * relies on this. The argument is cast straight to ImgBean, so callers must pass one.
         */
        @Override
        public boolean equals(Object obj) {
            return GroupUtil.isStrEq(this.localPath, ((ImgBean) obj).localPath);
        }
    }

    public interface OnDataChangedListener {
        void onDataChange(int count);
    }

    /**
     * Starts with only the placeholder, so getCount is 1 and getRealItemCount is 0 for any maxNum
     * of 1 or more.
     */
    public InserImgAdapter(int maxNum) {
        this.maxNum = maxNum;
        this.imgList = new ArrayList<>();
        ImgBean insertImg = new ImgBean();
        insertImg.isInsert = true;
        insertImg.uploadState = 1;
        this.imgList.add(insertImg);
    }

    public final ArrayList<ImgBean> getImgList() {
        return this.imgList;
    }

    /**
     * Adopts the caller's list itself, not a copy, and may append a placeholder to it. A null or
     * empty list is replaced by a fresh one holding only the placeholder. Nothing is notified
     * here, so callers must refresh the view themselves.
     */
    public final void setData(ArrayList<ImgBean> imgBeans) {
        this.imgList = imgBeans;
        if (this.imgList == null || this.imgList.size() == 0) {
            this.imgList = new ArrayList<>();
            ImgBean insertImg = new ImgBean();
            insertImg.isInsert = true;
            insertImg.uploadState = 1;
            this.imgList.add(insertImg);
        } else if (!this.imgList.get(this.imgList.size() - 1).isInsert) {
            ImgBean insertImg2 = new ImgBean();
            insertImg2.isInsert = true;
            insertImg2.uploadState = 1;
            this.imgList.add(insertImg2);
        }
    }

    /**
     * Notifies at once so getCount applies the new cap. The list itself is not trimmed.
     */
    public final void setMaxNum(int num) {
        this.maxNum = num;
        notifyDataSetChanged();
    }

    /**
     * Adds a local image before the placeholder and returns its new bean. It returns null when the
     * path is empty, the list already holds maxNum images plus the placeholder, or the path is
     * already present. Example with maxNum 3: [a, b, insert] has size 3, below 4, so adding c
     * gives [a, b, c, insert]; a further add sees size 4 and returns null. The view is not
     * notified.
     */
    public final ImgBean addImgData(String localPath) {
        if (this.imgList == null || this.imgList.size() >= this.maxNum + 1 || TextUtils.isEmpty(localPath)) {
            return null;
        }
        // Scans the real entries for the same path; placeholders and null entries are skipped.
        int i = 0;
        while (i < this.imgList.size()) {
            ImgBean imgBean = this.imgList.get(i);
            if (imgBean == null || imgBean.isInsert || !GroupUtil.isStrEq(localPath, imgBean.localPath)) {
                i++;
            } else {
                return null;
            }
        }
        ImgBean imgBean2 = new ImgBean();
        imgBean2.localPath = localPath;
        if (this.imgList.contains(imgBean2)) {
            return null;
        }
        // Inserts just ahead of the last element, the placeholder. Index 0 is used only for an
        // empty list.
        this.imgList.add(this.imgList.size() == 0 ? 0 : this.imgList.size() - 1, imgBean2);
        return imgBean2;
    }

    /**
     * Inserts before the last element, then trims back to maxNum entries by removing index maxNum.
     * With maxNum 3, [a, b, insert] becomes [a, b, c, insert] and then [a, b, c], so the
     * placeholder drops out once the cap is reached. This needs a non-empty list, which the
     * constructor and setData provide.
     */
    public final void add(ImgBean imgBean) {
        this.imgList.add(this.imgList.size() - 1, imgBean);
        if (this.imgList.size() > this.maxNum) {
            this.imgList.remove(this.maxNum);
        }
    }

    /**
     * Returns the path of every entry with a non-empty localPath, in list order. Placeholders have
     * no path and are skipped, while remote entries appear as their http address.
     */
    public final ArrayList<String> getImgListPath() {
        if (this.imgList == null) {
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < this.imgList.size(); i++) {
            if (!TextUtils.isEmpty(this.imgList.get(i).localPath)) {
                arrayList.add(this.imgList.get(i).localPath);
            }
        }
        return arrayList;
    }

    @Override
    public final int getCount() {
        // The cap hides the placeholder when the grid is full: with maxNum 9, nine images plus the
        // placeholder make a size of 10 but a count of 9.
        return this.imgList == null ? 0 : Math.min(this.imgList.size(), this.maxNum);
    }

    @Override
    public final Object getItem(int position) {
        return this.imgList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell entries apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        // Builds a new tile in code. It holds a cover set with setWH(1, 1) and a 4dp corner
        // radius, a centred column of progress bar, retry icon and state text over it, and a close
        // icon pinned to the right.
        if (convertView == null) {
            FrameLayout itemLayout = new FrameLayout(PluginRely.getAppContext());
            AdapterImageView adapterImageView = new AdapterImageView(PluginRely.getAppContext());
            adapterImageView.setWH(1, 1);
            adapterImageView.setRoundRadius(GroupUtil.dipToPixel2(PluginRely.getAppContext(), 4));
            adapterImageView.setNeedAnimation(false);
            itemLayout.addView(adapterImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout linearLayout = new LinearLayout(PluginRely.getAppContext());
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            itemLayout.addView(linearLayout, layoutParams);
            MaterialProgressBar materialProgressBar = new MaterialProgressBar(PluginRely.getAppContext());
            materialProgressBar.startProgressAnim();
            materialProgressBar.setColorSchemeResources(new int[]{R.color.item_h3_text_color});
            linearLayout.addView(materialProgressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((LinearLayout.LayoutParams) materialProgressBar.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
            ImageView retryView = new ImageView(PluginRely.getAppContext());
            Drawable drawable = PluginRely.getDrawable(R.drawable.icon_retry);
            int retrySize = GroupUtil.dipToPixel(PluginRely.getAppContext(), 36);
            int retryPadding = GroupUtil.dipToPixel(PluginRely.getAppContext(), 8);
            retryView.setImageDrawable(drawable);
            retryView.setColorFilter(PluginRely.getColor(R.color.item_h3_text_color));
            retryView.setPadding(retryPadding, retryPadding, retryPadding, retryPadding);
            linearLayout.addView(retryView, new LinearLayout.LayoutParams(retrySize, retrySize));
            ((LinearLayout.LayoutParams) retryView.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
            // The retry icon starts hidden; only uploadState 3 shows it.
            GroupUtil.hideView(retryView);
            TextView textView = new TextView(PluginRely.getAppContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
            textView.setTextColor(PluginRely.getColor(R.color.item_h3_text_color));
            linearLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((LinearLayout.LayoutParams) textView.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
            ImageView clearView = new ImageView(PluginRely.getAppContext());
            clearView.setId(R.id.id_iv_clear);
            clearView.setImageDrawable(PluginRely.getDrawable(R.drawable.icon_close));
            int clearPadding = GroupUtil.dipToPixel(PluginRely.getAppContext(), 5);
            clearView.setPadding(clearPadding, clearPadding, clearPadding, clearPadding);
            FrameLayout.LayoutParams clearParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            clearParams.gravity = Gravity.RIGHT;
            itemLayout.addView(clearView, clearParams);
            convertView = itemLayout;
            itemViewHolder = new ItemViewHolder();
            itemViewHolder.coverView = adapterImageView;
            itemViewHolder.clearView = clearView;
            itemViewHolder.progressBar = materialProgressBar;
            itemViewHolder.retryView = retryView;
            itemViewHolder.stateTv = textView;
            // Stores the holder on the root, so the else branch can get it back from convertView.
            itemLayout.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        ImgBean imgBean = this.imgList.get(position);
        if (imgBean != null) {
            // Placeholder tile: resets the cover to the insert image at full opacity and hides the
            // close icon and all overlays, since the view may be a recycled image tile.
            if (imgBean.isInsert) {
                itemViewHolder.coverView.setTag("");
                itemViewHolder.coverView.resetCover();
                itemViewHolder.coverView.setAlpha(1.0f);
                itemViewHolder.coverView.setBgDrawable(null);
                itemViewHolder.coverView.setImageBitmap(VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.img_insert));
                GroupUtil.hideView(itemViewHolder.clearView, itemViewHolder.progressBar, itemViewHolder.retryView, itemViewHolder.stateTv);
            } else {
                GroupUtil.showViews(itemViewHolder.clearView);
                itemViewHolder.coverView.setBgDrawable(null);
                // Remote picture: shows the default image until GroupUtil.setCover loads
                // localPath, bounded by the album max width in both directions, and hides the
                // overlays. uploadState is not checked here.
                if (imgBean.isNetPic()) {
                    itemViewHolder.coverView.setDefaultImageBitmap(VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.bookclub_default));
                    itemViewHolder.coverView.resetCover();
                    GroupUtil.setCover(itemViewHolder.coverView, imgBean.localPath, GroupUtil.getAlbumMaxWidth(), GroupUtil.getAlbumMaxWidth());
                    GroupUtil.hideView(itemViewHolder.progressBar, itemViewHolder.retryView, itemViewHolder.stateTv);
                    itemViewHolder.coverView.setAlpha(1.0f);
                }else{
                    // Local picture: the default bitmap is cleared, and an empty path just resets
                    // the cover.
                    itemViewHolder.coverView.setDefaultImageBitmap(null);
                    if (TextUtils.isEmpty(imgBean.localPath)) {
                        itemViewHolder.coverView.resetCover();
                    } else {
                        GroupUtil.setCoverPath(imgBean.localPath, itemViewHolder.coverView, GroupUtil.getAlbumMaxWidth(), GroupUtil.getAlbumMaxWidth());
                    }
                    // State 2 dims the cover to 15% and spins the progress bar with "加载中..."
                    // (loading). State 3 also dims it, stops and hides the bar, and shows the
                    // retry icon with "点击重试" (tap to retry). Any other state shows the plain
                    // picture at full opacity.
                    switch (imgBean.uploadState) {
                        case 2:
                            GroupUtil.showViews(itemViewHolder.progressBar, itemViewHolder.stateTv);
                            GroupUtil.hideView(itemViewHolder.retryView);
                            itemViewHolder.coverView.setAlpha(0.15f);
                            itemViewHolder.progressBar.startProgressAnim();
                            itemViewHolder.stateTv.setText("加载中...");
                            break;
                        case 3:
                            GroupUtil.showViews(itemViewHolder.progressBar, itemViewHolder.stateTv);
                            itemViewHolder.coverView.setAlpha(0.15f);
                            itemViewHolder.progressBar.stopProgressAnim();
                            GroupUtil.hideView(itemViewHolder.progressBar);
                            GroupUtil.showViews(itemViewHolder.retryView, itemViewHolder.stateTv);
                            itemViewHolder.stateTv.setText("点击重试");
                            break;
                        default:
                            GroupUtil.hideView(itemViewHolder.progressBar, itemViewHolder.retryView, itemViewHolder.stateTv);
                            itemViewHolder.coverView.setAlpha(1.0f);
                            break;
                    }

                }

            }
            // New listeners are set on every bind, so a recycled tile always acts on its current
            // bean and position.
            itemViewHolder.clearView.setOnClickListener(new ImgDeleteClickListener(this, imgBean));
            convertView.setOnClickListener(new ImgItemClickListener(this, imgBean, position));
        }
        return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (this.dataChangedListener != null) {
            // Reports the real image count, leaving any trailing placeholder out.
            this.dataChangedListener.onDataChange(getRealItemCount());
        }
    }

    /**
     * Counts real images. It is 0 when the list is empty or holds only the placeholder. While the
     * placeholder is last it is size minus one, so [a, b, insert] gives 2. Once add has trimmed
     * the placeholder away it is maxNum.
     */
    public final int getRealItemCount() {
        return (this.imgList == null || this.imgList.size() <= 1) ? 0 : this.imgList.get(this.imgList.size() - 1).isInsert ? this.imgList.size() - 1 : this.maxNum;
    }

    public final void setOnDataChangedListner(OnDataChangedListener onDataChangedListener) {
        this.dataChangedListener = onDataChangedListener;
    }

    public final void setOnPickPickListener(PickPicLayout.PickPicCallback pickPicCallback) {
        this.pickListener = pickPicCallback;
    }
}
