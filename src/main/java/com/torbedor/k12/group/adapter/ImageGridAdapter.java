/*
 * Supplies rounded, square, center-cropped image views for a grid of image URLs and reports taps
 * to a RecyclerItemClickListener. Two lists are kept: displayPaths decides the count and what is
 * loaded, and paths is what the listener receives on a tap. A SparseArray keeps one created view
 * per position, so those views can be reused when no recycled view is offered and can be cleared
 * together by resetImageCache.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torbedor.iReader.ui.view.widget.roundedimageview.RoundedImageView;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.ui.widget.SquareCoverImageView;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

/**
 * <p>
 * 数据：图片列表
 */
public final class ImageGridAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private List<String> paths;
    private List<String> displayPaths;

    //listener
    private RecyclerItemClickListener listener;
    /**
     * Key is the adapter position. An entry is overwritten when a new view has to be created for
     * that position.
     */
    private final SparseArray<SquareCoverImageView> viewCache;

    public ImageGridAdapter(Context context) {

        this.context = context;

        viewCache = new SparseArray<>();
    }

    /**
     * A null displayDatas makes both fields point at the same list. Nothing is notified here, so
     * the caller refreshes the grid.
     */
    public final void setData(List<String> datas, List<String> displayDatas) {

        this.paths = datas;
        this.displayPaths = displayDatas == null ? this.paths : displayDatas;
    }

    public final void setOnItemClickListener(RecyclerItemClickListener listener) {

        this.listener = listener;
    }

    @Override
    public final int getCount() {

        return displayPaths == null ? 0 : displayPaths.size();
    }

    @Override
    public final Object getItem(int position) {

        return displayPaths.get(position);
    }

    @Override
    public final long getItemId(int position) {

        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        SquareCoverImageView iv;

        if (convertView == null) {

            // Without a recycled view, the view cached for this position is reused unless it is
            // still attached, so each position keeps one image view.
            iv = viewCache.get(position, null);

            // A view can have only one parent, so a cached view that is still attached is not
            // handed out again; a new view is built and replaces it in the cache.
            if (iv == null || iv.getParent() != null) {
                iv = new SquareCoverImageView(context);
                iv.setCornerRadius(GroupUtil.dipToPixel(context, 4));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setImageResource(R.drawable.cover_default);

                iv.setOnClickListener(this);

                viewCache.put(position, iv);
            }

            convertView = iv;

        } else {

            iv = (SquareCoverImageView) convertView;
        }

        // The position is stored on every bind, including recycled views, because onClick reads it
        // back to report which cell was tapped.
        iv.setTag(R.id.tag_image_view, position);

        String path = displayPaths.get(position);
        GroupUtil.setCover(iv, path, iv.getMeasuredWidth(), iv.getMeasuredHeight());
        // The URL's w and h query values, with 0 when either is missing, decide through isLongPic
        // whether the cell is marked as a long picture.
        iv.setIsLongPic(GroupUtil.isLongPic(iv.getContext(), GroupUtil.getIntValueFromUrl(path, "w", 0), GroupUtil.getIntValueFromUrl(path, "h", 0)));

        return convertView;
    }

    @Override
    public final void onClick(View v) {

        if (listener != null) {

            // Reports event type 2 with the tapped view, its stored position and the full paths
            // list, not displayPaths. The cast unboxes the Integer tag.
            listener.onRecyclerItemClick(2, v, (int) v.getTag(R.id.tag_image_view), paths);
        }
    }

    /**
     * Only views still held in the cache have their bitmaps cleared. A view whose cache entry was
     * replaced by a newer one is not reached.
     */
    public final void resetImageCache() {

        if (viewCache.size() != 0) {
            for (int i = 0; i < viewCache.size(); i++) {

                ((RoundedImageView) viewCache.valueAt(i)).setImageBitmap(null);
            }
        }
    }
}
