/* Stand-in for the host app's TitleBar: a RelativeLayout with a navigation icon on the left, a centred
 * title, and menu views added from the right (direct children, each left of the previous one). */
package com.torbedor.iReader.ui.view.widget.titlebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;

import java.util.ArrayList;
import java.util.List;

public class TitleBar extends RelativeLayout {

    /** Click listener given to addMenu: shown as a "⋯" menu view that calls it. */
    public interface OnClickListener extends View.OnClickListener {
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private final ImageView mNavigationView;
    private final TextView mTitleView;
    private final List<View> mMenuViews = new ArrayList<View>();
    private final List<Menu> mMenus = new ArrayList<Menu>();
    private boolean mImmersive;
    private boolean mDrawStatusCover;
    private int mBasePaddingTop;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBasePaddingTop = getPaddingTop();
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        if (getMinimumHeight() == 0) {
            setMinimumHeight(dp(48));
        }
        mNavigationView = new ImageView(context);
        mNavigationView.setId(View.generateViewId());
        mNavigationView.setScaleType(ImageView.ScaleType.CENTER);
        mNavigationView.setVisibility(GONE);
        RelativeLayout.LayoutParams nlp = new RelativeLayout.LayoutParams(dp(48), dp(48));
        nlp.addRule(ALIGN_PARENT_LEFT);
        nlp.addRule(CENTER_VERTICAL);
        addView(mNavigationView, nlp);

        mTitleView = new TextView(context);
        mTitleView.setId(View.generateViewId());
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTextColor(Color.parseColor("#222222"));
        mTitleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tlp.addRule(CENTER_IN_PARENT);
        tlp.leftMargin = tlp.rightMargin = dp(56);
        addView(mTitleView, tlp);
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---------------------------------------------------------------- title / navigation

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void setNavigationIcon(int resId) {
        mNavigationView.setImageResource(resId);
        mNavigationView.setVisibility(VISIBLE);
    }

    public void setNavigationIcon(Drawable drawable) {
        mNavigationView.setImageDrawable(drawable);
        mNavigationView.setVisibility(VISIBLE);
    }

    /** A plain back arrow. */
    public void setNavigationIconDefault() {
        setNavigationIcon(new BackArrow(dp(20), dp(2)));
    }

    public void setNavigationOnClickListener(View.OnClickListener l) {
        mNavigationView.setOnClickListener(l);
        if (mNavigationView.getDrawable() == null) {
            setNavigationIconDefault();
        }
    }

    public View getNavigationView() {
        return mNavigationView;
    }

    public void setColorFilter(int color) {
        mNavigationView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /** Immersive: the bar draws under the status bar, so its content is pushed down by the bar's height. */
    public void setImmersive(boolean immersive) {
        mImmersive = immersive;
        setPadding(getPaddingLeft(), mBasePaddingTop + (immersive ? PluginRely.getStatusBarHeight() : 0),
                getPaddingRight(), getPaddingBottom());
    }

    public boolean isImmersive() {
        return mImmersive;
    }

    public void enableDrawStatusCover(boolean enable) {
        mDrawStatusCover = enable;
    }

    public void onThemeChanged(boolean night) {
    }

    // ---------------------------------------------------------------- menus

    /** The menu views, rightmost first. The list is live: removing a view here does not remove it from the bar. */
    public List<View> getMenu() {
        return mMenuViews;
    }

    public void addMenu(Menu menu) {
        if (menu == null) {
            return;
        }
        menu.setContext(getContext());
        View v = menu.getMenuView();
        if (v == null || mMenuViews.contains(v)) {
            return;
        }
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        if (!v.hasOnClickListeners()) {
            v.setOnClickListener(menu);
        }
        if (v.getId() == View.NO_ID) {
            v.setId(View.generateViewId());
        }
        ViewGroup.LayoutParams src = v.getLayoutParams();
        RelativeLayout.LayoutParams lp = src == null
                ? new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                : src instanceof MarginLayoutParams ? new RelativeLayout.LayoutParams((MarginLayoutParams) src)
                : new RelativeLayout.LayoutParams(src);
        if (menu.getRightMargin() > 0) {
            lp.rightMargin = menu.getRightMargin();
        }
        mMenus.add(menu);
        mMenuViews.add(v);
        addView(v, lp);
        chainMenus();
    }

    /** A "⋯" menu view whose clicks go to l. */
    public void addMenu(final OnClickListener l) {
        TextView more = new TextView(getContext());
        more.setText("\u22EF");
        more.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        more.setGravity(Gravity.CENTER);
        more.setLayoutParams(new LayoutParams(dp(48), LayoutParams.MATCH_PARENT));
        more.setOnClickListener(l);
        Menu<TextView> m = new Menu<TextView>(getContext());
        m.mView = more;
        addMenu(m);
    }

    public void removeMenu(Menu menu) {
        if (menu == null) {
            return;
        }
        mMenus.remove(menu);
        View v = menu.mView;
        if (v != null) {
            mMenuViews.remove(v);
            if (v.getParent() == this) {
                removeView(v);
            }
        }
        chainMenus();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (mMenuViews.remove(child)) {
            chainMenus();
        }
    }

    /** Lays the menu views out right to left, in the order they were added. */
    private void chainMenus() {
        View right = null;
        for (View v : mMenuViews) {
            if (v.getParent() != this) {
                continue;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
            lp.removeRule(ALIGN_PARENT_RIGHT);
            lp.removeRule(LEFT_OF);
            if (right == null) {
                lp.addRule(ALIGN_PARENT_RIGHT);
            } else {
                lp.addRule(LEFT_OF, right.getId());
            }
            lp.addRule(CENTER_VERTICAL);
            v.setLayoutParams(lp);
            right = v;
        }
    }

    /** A left-pointing arrow drawn with lines. */
    private static final class BackArrow extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        BackArrow(int size, int stroke) {
            this.size = size;
            paint.setColor(Color.parseColor("#222222"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void draw(Canvas canvas) {
            android.graphics.Rect b = getBounds();
            float cy = b.exactCenterY();
            float l = b.left + b.width() * 0.15f, r = b.right - b.width() * 0.15f;
            float half = b.height() * 0.35f;
            Path p = new Path();
            p.moveTo(l + half, cy - half);
            p.lineTo(l, cy);
            p.lineTo(l + half, cy + half);
            p.moveTo(l, cy);
            p.lineTo(r, cy);
            canvas.drawPath(p, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
