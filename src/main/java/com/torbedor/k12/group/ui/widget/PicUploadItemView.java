/*
 * A square upload tile shows an image thumbnail with an overlay for upload state. initViews stacks
 * a cover image, a centred column of spinner, retry icon and status text, and a clear icon at the
 * top right, then stores them in fields. Callers then feed updateUploadStatus an ImgBean. Its
 * localPath picks the cover image, and its uploadState picks the overlay: loading, retry, or none.
 * Until the first update, the spinner and the empty status text show and the retry icon stays
 * hidden.
 */
package com.torbedor.k12.group.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.util.GroupUtil;

public class PicUploadItemView extends FrameLayout {

    private AdapterImageView coverImage;

    private MaterialProgressBar progressBar;
    private ImageView          retryIcon;
    private TextView           statusText;
    public ImageView           clearIcon;

    public PicUploadItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public PicUploadItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PicUploadItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PicUploadItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Each child is built on the plugin application context rather than this view's context. Each
     * is kept in a local first and copied into its field only at the end.
     */
    private void initViews() {
        AdapterImageView coverImage = new AdapterImageView(PluginRely.getAppContext());
        coverImage.setWH(1, 1);
        coverImage.setNeedAnimation(false);
        // The cover fills the width and takes its height from its content.
        addView(coverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout hintLayout = new LinearLayout(PluginRely.getAppContext());
        hintLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        hintLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        addView(hintLayout, layoutParams);

        MaterialProgressBar progressBar = new MaterialProgressBar(PluginRely.getAppContext());
        // The spinner animates from creation, so a tile that has not yet been updated already
        // shows activity.
        progressBar.startProgressAnim();
        progressBar.setColorSchemeResources(R.color.item_h3_text_color);
        hintLayout.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) progressBar.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;

        ImageView retryIcon = new ImageView(PluginRely.getAppContext());
        Drawable retryDrawable = PluginRely.getDrawable(R.drawable.icon_retry);
        // The retry icon gets a 36dp box with 8dp padding on every side, which leaves 36 - 2*8 =
        // 20dp for the drawable itself.
        final int context36DP = GroupUtil.dipToPixel(PluginRely.getAppContext(), 36);
        final int context8DP = GroupUtil.dipToPixel(PluginRely.getAppContext(), 8);
        retryIcon.setImageDrawable(retryDrawable);
        retryIcon.setColorFilter(PluginRely.getColor(R.color.item_h3_text_color));
        retryIcon.setPadding(context8DP, context8DP, context8DP, context8DP);
        hintLayout.addView(retryIcon, new LinearLayout.LayoutParams(context36DP, context36DP));
        ((LinearLayout.LayoutParams) retryIcon.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        // The retry icon starts hidden and is shown only by the state-3 branch of
        // updateUploadStatus.
        GroupUtil.hideView(retryIcon);

        TextView retryText = new TextView(PluginRely.getAppContext());
        retryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        retryText.setTextColor(PluginRely.getColor(R.color.item_h3_text_color));
        hintLayout.addView(retryText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) retryText.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;

        ImageView clearIcon = new ImageView(PluginRely.getAppContext());
        // The fixed id lets outside code find or tell apart the clear icon, which is also a public
        // field.
        clearIcon.setId(R.id.id_iv_clear);
        clearIcon.setImageDrawable(PluginRely.getDrawable(R.drawable.icon_close));
        final int context5DP = GroupUtil.dipToPixel(PluginRely.getAppContext(), 5);
        clearIcon.setPadding(context5DP, context5DP, context5DP, context5DP);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Gravity RIGHT with no vertical gravity pins the clear icon to the top right corner, over
        // the cover.
        closeParams.gravity = Gravity.RIGHT;
        addView(clearIcon, closeParams);

        this.coverImage = coverImage;
        this.clearIcon = clearIcon;
        this.progressBar = progressBar;
        this.retryIcon = retryIcon;
        this.statusText = retryText;
    }

    /**
     * Callers must pass a non-null ImgBean, since its fields are read without a check.
     */
    public void updateUploadStatus(InserImgAdapter.ImgBean imgBean) {
        // The clear icon is shown again on every update, whatever the state.
        GroupUtil.showViews(clearIcon);
        coverImage.setBgDrawable(null);
        // TextUtils.isEmpty also treats a null localPath as empty, so such a bean resets the cover
        // instead of loading a bitmap.
        if (!TextUtils.isEmpty(imgBean.localPath)) {
            // The same 76dp value is passed as both requested width and height to the loader.
            final int context76 = GroupUtil.dipToPixel2(getContext(), 76);
            Bitmap bitmap = VolleyLoader.getInstance().get(PluginRely.getAppContext(), imgBean.localPath,
                    context76, context76);
            coverImage.setImageBitmap(bitmap);
        } else {
            coverImage.resetCover();
        }

        // State 2 means loading, and state 3 means failed with retry. Any other value, including
        // unknown ones, clears the overlay and restores full opacity.
        switch (imgBean.uploadState) {
            case 2:
                GroupUtil.showViews(progressBar, statusText);
                GroupUtil.hideView(retryIcon);
                // Dimming the cover to 15% opacity keeps the spinner and text readable over it.
                coverImage.setAlpha(0.15f);
                progressBar.startProgressAnim();
                statusText.setText("加载中...");
                break;
            case 3:
                GroupUtil.showViews(progressBar, statusText);
                coverImage.setAlpha(0.15f);
                // The animation is stopped before hiding the spinner, so a hidden spinner does not
                // keep running.
                progressBar.stopProgressAnim();
                GroupUtil.hideView(progressBar);
                GroupUtil.showViews(retryIcon, statusText);
                statusText.setText("点击重试");
                break;
            default:
                GroupUtil.hideView(progressBar, retryIcon, statusText);
                coverImage.setAlpha(1f);
                break;
        }
    }
}
