/*
 * Shows a grid of share targets and reports the one the user picks. Callers set the bean, the
 * select listener and the optional poster, dingding and group flags, then call updateView.
 * updateView builds the ordered type list, picks a column count and installs a new
 * ShareTypeAdapter on the grid. Each cell carries its type string as a tag, which
 * ShareSelectClickListener writes into the bean before dismissing and calling back. Key, touch and
 * trackball events are first reported to the owning activity's onUserInteraction.
 */
package com.torbedor.k12.group.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.ShareSelectListener;
import com.torbedor.k12.group.model.ShareBean;
import com.torbedor.k12.group.ui.widget.CustomGridLayout;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.List;

public final class ShareSelectDialog extends BaseDialog
{
    /**
     * The owning activity receives the interaction callbacks and is the context for the adapter's
     * cells.
     */
    private Activity                 activity;
    private View                     cancelButton;
    private View.OnClickListener     cancelClickListener;
    private View.OnClickListener     itemClickListener;
    /**
     * ShareSelectClickListener writes shareType into this bean, so setData must be called before
     * any item is tapped.
     */
    ShareBean                        shareBean;
    private boolean                  sharePosterEnabled;
    ShareSelectListener              shareSelectListener;
    private boolean                  shareGroupEnabled;
    /**
     * Set to true in the constructor; the poster and group flags start false.
     */
    private boolean                  shareDingEnabled;
    private CustomGridLayout         gridLayout;
    private ShareSelectDialog.ShareTypeAdapter              shareTypeAdapter;

    public ShareSelectDialog(@NonNull Activity activity)
    {
        super(activity, R.style.DialogYesDimEnabled);
        this.shareDingEnabled = true;
        this.itemClickListener = new ShareSelectClickListener(this);
        this.cancelClickListener = new ShareCancelClickListener(this);
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_select, null);
        this.setContentView(contentView);
        // Outside taps do not dismiss the dialog; the cancel button does.
        this.setCanceledOnTouchOutside(false);
        this.gridLayout = (CustomGridLayout)this.findViewById(R.id.select_share_grid);
        this.cancelButton = this.findViewById(R.id.new_share_btn_cancel);
        this.cancelButton.setOnClickListener(this.cancelClickListener);
    }

    /**
     * Only stores the bean; the grid is not rebuilt.
     */
    public final void setData(ShareBean shareBean)
    {
        this.shareBean = shareBean;
    }

    public final void setOnShareSelectListener(ShareSelectListener listener)
    {
        this.shareSelectListener = listener;
    }

    protected final int getDialogWidth()
    {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * The flag setters do not rebuild the grid; call updateView afterwards for a change to take
     * effect.
     */
    public final void setShareGroupEnable(boolean enable)
    {
        this.shareGroupEnabled = enable;
    }

    public final void setSharePosterEnable(boolean enable)
    {
        this.sharePosterEnabled = enable;
    }

    public final void setShareDingEnable(boolean enable)
    {
        this.shareDingEnabled = enable;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent)
    {
        // Input to a dialog goes to the dialog's own window, so the activity's dispatch, which
        // would call this hook, does not run; it is called here before normal dispatch.
        this.activity.onUserInteraction();
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event)
    {
        this.activity.onUserInteraction();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean dispatchTrackballEvent(MotionEvent event)
    {
        this.activity.onUserInteraction();
        return super.dispatchTrackballEvent(event);
    }

    /**
     * Rebuilds the grid so the column count follows the new orientation.
     */
    public final void onConfigurationChanged(Configuration newConfig)
    {
        this.updateView();
    }

    public final void updateView() {
        // Does nothing unless the grid and the activity are set, which the constructor does.
        if (this.gridLayout != null && this.activity != null) {
            int columnNumber = 0;
            List<String> shareTypes = new ArrayList<>();
            // This list order is the grid order: the optional poster first, five fixed targets,
            // then the optional dingding and group, for 5 to 8 items in all.
            if (this.sharePosterEnabled) {
                shareTypes.add("poster");
            }
            shareTypes.add("weixin");
            shareTypes.add("weixin_friend");
            shareTypes.add("sina");
            shareTypes.add("qq");
            shareTypes.add("qq_zone");
            if (this.shareDingEnabled) {
                shareTypes.add("dingding");
            }
            if (this.shareGroupEnabled) {
                shareTypes.add("group");
            }
            // Orientation is read from the app context. Landscape clamps the count to 5..8, which
            // for 5 to 8 items equals the item count, giving one row; with every flag on that is 8
            // columns. Portrait always uses 5, so 8 items wrap into rows of 5 and 3.
            if (GroupUtil.isLandscape(PluginRely.getAppContext())) {
                columnNumber = Math.max(5, Math.min(8, shareTypes.size()));
            } else {
                columnNumber = 5;
            }
            this.gridLayout.setColumnNumber(columnNumber);
            // A new adapter is created on each call and shares the same item click listener.
            this.shareTypeAdapter = new ShareTypeAdapter(this.activity, shareTypes, this.itemClickListener);
            this.gridLayout.setAdapter(this.shareTypeAdapter);
        }
    }

    /**
     * Builds each grid cell in code and binds an icon and a label according to the cell's share
     * type string.
     */
    static final class ShareTypeAdapter extends BaseAdapter {
        private Context                             context;
        private List<String>                        items;
        private View.OnClickListener                itemClickListener;

        public ShareTypeAdapter(Context context, List<String> items, View.OnClickListener listener) {
            this.context = context;
            this.items = items;
            this.itemClickListener = listener;
        }

        @Override
        public final int getCount() {
            // A null list counts as empty.
            return this.items == null ? 0 : this.items.size();
        }

        @Override
        public final Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A cell is built only when there is no view to reuse; the ids on the icon and the
            // text let findViewById find them when the view is reused.
            if (convertView == null) {
                LinearLayout linearLayout = new LinearLayout(this.context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                int padding = GroupUtil.dipToPixel2(this.context, 10);
                linearLayout.setPadding(0, padding, 0, padding);
                linearLayout.setGravity(Gravity.CENTER);
                // Zero width with weight 1 is the LinearLayout equal-share setup; the cell height
                // is fixed at 98 dp.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, GroupUtil.dipToPixel2(this.context, 98));
                params.weight = 1.0f;
                linearLayout.setLayoutParams(params);
                ImageView imageView = new ImageView(this.context);
                imageView.setId(R.id.image_view);
                // The padding variable is reused here for the 40 dp square icon size.
                padding = GroupUtil.dipToPixel2(this.context, 40);
                linearLayout.addView(imageView, new LinearLayout.LayoutParams(padding, padding));
                TextView textView = new TextView(this.context);
                textView.setId(R.id.text_view);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(this.context.getResources().getColor(R.color.item_h2_text_color));
                // setTextSize with no unit argument uses sp.
                textView.setTextSize(12.0f);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = GroupUtil.dipToPixel2(this.context, 15);
                linearLayout.addView(textView, params);
                convertView = linearLayout;
            }

            String data = this.items.get(position);
            ImageView shareIcon = (ImageView) convertView.findViewById(R.id.image_view);
            TextView title = (TextView) convertView.findViewById(R.id.text_view);
            int shareType;
            // Maps the type string to an internal code and then the code to an icon and label; for
            // example weixin_friend becomes 2 and gets the friends-circle icon with the wx circle
            // text.
            switch(data) {
                case "poster":
                    shareType = 0;
                    break;
                case "weixin":
                    shareType = 1;
                    break;
                case "qq":
                    shareType = 3;
                    break;
                case "sina":
                    shareType = 5;
                    break;
                case "group":
                    shareType = 7;
                    break;
                case "dingding":
                    shareType = 6;
                    break;
                case "qq_zone":
                    shareType = 4;
                    break;
                case "weixin_friend":
                    shareType = 2;
                    break;
                default:
                    // Unknown strings get -1, which matches no case below, so a reused cell keeps
                    // its earlier icon and label and a new cell stays blank.
                    shareType = -1;
                    break;
            }

            switch(shareType) {
                case 0:
                    shareIcon.setImageResource(R.drawable.share_type_icon_poster);
                    title.setText(R.string.text_build_poster);
                    break;
                case 1:
                    shareIcon.setImageResource(R.drawable.share_type_icon_weixin);
                    title.setText(R.string.text_wx_friends);
                    break;
                case 2:
                    shareIcon.setImageResource(R.drawable.share_type_icon_friends_circle);
                    title.setText(R.string.text_wx_circle);
                    break;
                case 3:
                    shareIcon.setImageResource(R.drawable.share_type_icon_qq);
                    title.setText(R.string.text_qq_friends);
                    break;
                case 4:
                    shareIcon.setImageResource(R.drawable.share_type_icon_qzone);
                    title.setText(R.string.text_qq_zone);
                    break;
                case 5:
                    shareIcon.setImageResource(R.drawable.share_type_icon_weibo);
                    title.setText(R.string.text_weibo);
                    break;
                case 6:
                    shareIcon.setImageResource(R.drawable.share_icon_ding);
                    title.setText(R.string.text_dingding);
                    break;
                case 7:
                    shareIcon.setImageResource(R.drawable.share_icon_quanzi);
                    title.setText(R.string.text_world);
                    break;
                default:
                    break;
            }

            // The type string becomes the tag that ShareSelectClickListener casts back to String;
            // every bind sets the shared click listener again.
            convertView.setTag(data);
            convertView.setOnClickListener(this.itemClickListener);
            return convertView;
        }
    }
}
