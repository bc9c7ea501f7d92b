/*
 * Fills a grid with square, rounded, center-cropped image views, one per display path. Taps are
 * reported to a RecyclerItemClickListener with code 2, the tapped position and the full paths
 * list. Built views are cached per position in viewCache so they can be reused when the grid
 * passes no convertView, and resetImageCache clears the bitmaps of every cached view.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.ui.widget.SquareCoverImageView;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;

import java.util.List;

/**
 * 用于显示图片网格
 */

public final class PhotoGridAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Drawn in the grid; when setData gets null this falls back to paths, so both fields then
     * share one reference.
     */
    private List<String> displayPaths;
    /**
     * Handed to the listener on click instead of displayPaths; the click position is an index into
     * displayPaths.
     */
    private List<String> paths;
    //存放已经加载过的imageview
    private final SparseArray<SquareCoverImageView> viewCache;
    private RecyclerItemClickListener listener;
    private final Context context;

    public PhotoGridAdapter(Context context) {
        this.context = context;
        viewCache = new SparseArray<SquareCoverImageView>();
    }

    /**
     * Does not call notifyDataSetChanged; callers must refresh the grid.
     */
    public final void setData(List<String> paths, List<String> displayPaths) {
        this.paths = paths;
        this.displayPaths = displayPaths == null ? paths : displayPaths;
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
        SquareCoverImageView imageView = null;
        View retView = convertView;
        if (convertView == null) {
            // Reuses the view built earlier for this position unless it is still attached, so
            // radius, scale type, default image and listener are set once.
            imageView = viewCache.get(position, null);
            if (imageView == null || imageView.getParent() != null) {
                imageView = new SquareCoverImageView(context);
                imageView.setCornerRadius(CommonUtil.dipToPixel(context, 4));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(R.drawable.cover_default);
                imageView.setOnClickListener(this);
                viewCache.put(position, imageView);
            }
            retView = imageView;
        }else {
            imageView = (SquareCoverImageView) convertView;
        }

        // The position is stored under tag_image_view on every bind so onClick reads the current
        // position of a recycled view.
        imageView.setTag(R.id.tag_image_view, position);
        String imgUrl = displayPaths.get(position);
        // Before the view has been measured, both sizes are 0.
        CommonUtil.setCover(imageView, imgUrl, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
        // Width and height come from the "w" and "h" values in the image URL, 0 when absent, and
        // decide the long-picture flag.
        int w = CommonUtil.getIntValueFromUrl(imgUrl, "w", 0);
        int h = CommonUtil.getIntValueFromUrl(imgUrl, "h", 0);
        imageView.setIsLongPic(CommonUtil.isLongPic(imageView.getContext(), w, h));
        return retView;
    }

    @Override
    public final void onClick(View v) {

        if (listener != null) {
            int clickPosition = (Integer) v.getTag(R.id.tag_image_view);
            listener.onRecyclerItemClick(2, v, clickPosition, paths);
        }
    }

    public final void resetImageCache() {
        // Only the bitmaps are cleared; the cached views stay in viewCache for reuse.
        if (viewCache.size() == 0) {
            return;
        }
        for (int index = 0; index < viewCache.size(); index++) {
            viewCache.valueAt(index).setImageBitmap(null);
        }
    }

}
