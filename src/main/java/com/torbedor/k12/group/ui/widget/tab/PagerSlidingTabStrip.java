/*
 * Draws a horizontally scrolling row of tabs, one per page of a ViewPager, with a fixed-width
 * rounded bar under the current tab that slides toward the next tab as the user swipes.
 * setViewPager builds the tab views from the adapter's titles and installs PageChangeListener on
 * the pager. That listener records the current position and swipe fraction, scrolls the strip and
 * forwards each event to delegatePageListener, while onDraw reads the recorded values to place the
 * bar. Tab clicks go through TabClickListener, which selects the page and then notifies
 * delegateTabClickListener. Colors come from styled attributes at construction and can be replaced
 * by onThemeChanged.
 */
package com.torbedor.k12.group.ui.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.k12.group.ErrorCodes;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.util.GroupUtil;

public class PagerSlidingTabStrip extends HorizontalScrollView implements
    OnThemeChangedListener {
  private static final String TAG = PagerSlidingTabStrip.class.getSimpleName();

  public interface OnTabClickListener {
    void onTabClick(int index);
  }

  /**
   * Installed on the pager by setViewPager; it is the only page listener the pager holds, so
   * outside code receives page events through delegatePageListener instead.
   */
  final class PageChangeListener
      implements ViewPager.OnPageChangeListener {
    private PagerSlidingTabStrip tabStrip;

    /**
     * Last scroll state reported by the pager; onPageSelected uses it to decide whether it must
     * scroll the strip itself.
     */
    private int scrollState;

    private PageChangeListener() {
      tabStrip = PagerSlidingTabStrip.this;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
      scrollState = state;
      if (tabStrip.delegatePageListener != null) {
        tabStrip.delegatePageListener.onPageScrollStateChanged(state);
      }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
        int positionOffsetPixels) {
      int tabCount = tabStrip.tabsContainer.getChildCount();
      // Positions outside the built tabs are ignored, so events arriving before setViewPager has
      // built any tabs leave state untouched.
      if (tabCount == 0 || position < 0 || position >= tabCount) {
        return;
      }

      tabStrip.currentPosition = position;
      tabStrip.positionOffset = positionOffset;

      View selectedTab = tabStrip.tabsContainer.getChildAt(position);
      // Converts the swipe fraction into pixels of the current tab's width, so the strip scrolls
      // in step with the finger: a 200px tab at fraction 0.25 gives an offset of 50.
      int offset = selectedTab != null ? (int) (selectedTab.getWidth()
          * positionOffset) : 0;
      tabStrip.scrollToChild(position, offset);
      tabStrip.invalidate();

      if (tabStrip.delegatePageListener != null) {
        tabStrip.delegatePageListener.onPageScrolled(position, positionOffset,
            positionOffsetPixels);
      }
    }

    @Override
    public final void onPageSelected(int position) {
      tabStrip.updateTabTextColors(position);

      // While dragging or settling, onPageScrolled already moves the strip each frame; jumping
      // here would fight that motion, so only a selection made while idle scrolls directly.
      if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
        tabStrip.scrollToChild(position, 0);
        tabStrip.invalidate();
      }

      if (tabStrip.delegatePageListener != null) {
        tabStrip.delegatePageListener.onPageSelected(position);
      }
    }
  }

  /**
   * Finds the clicked tab's index by comparing the view against each child in order; a view that
   * is not one of the tabs is ignored and nothing is forwarded.
   */
  final class TabClickListener implements View.OnClickListener {
    private PagerSlidingTabStrip tabStrip;

    private TabClickListener() {
      tabStrip = PagerSlidingTabStrip.this;
    }

    @Override
    public final void onClick(View v) {
      for (int i = 0; i < tabStrip.tabsContainer.getChildCount(); i++) {
        if (v == tabStrip.tabsContainer.getChildAt(i)) {
          // The page is switched before the delegate is told, so the delegate sees the pager
          // already moving to the new index.
          tabStrip.viewPager.setCurrentItem(i);
          if (tabStrip.delegateTabClickListener != null) {
            tabStrip.delegateTabClickListener.onTabClick(i);
          }
          return;
        }
      }
    }
  }

  /**
   * Zero width with weight 1 makes every tab share the container width equally; used instead of
   * tabLayoutParams when expandTabs is set.
   */
  private LinearLayout.LayoutParams expandLayoutParams;

  private final Paint dividerPaint;
  private boolean expandTabs;
  private int tabBackgroundRes;

  private int bottomBorderColor;
  private final Paint bottomBorderPaint;
  private int bottomBorderHeight;

  private final Paint indicatorPaint;
  private int indicatorHeight;
  private int indicatorColor;

  private float dividerFactor;

  private int interpolatorId;
  private TabIndicationInterpolator tabIndicationInterpolator;

  /**
   * Written by onPageScrolled and read by onDraw; positionOffset is the swipe fraction from 0
   * toward the next tab.
   */
  private int currentPosition;
  private float positionOffset;

  private LinearLayout.LayoutParams tabLayoutParams;

  public ViewPager.OnPageChangeListener delegatePageListener;
  /**
   * Pixels left visible before the tab being scrolled to, so the previous tab stays partly in
   * view.
   */
  private int scrollOffset;
  private int selectedColor;
  private int unselectedColor;
  /**
   * Number of tabs built by the last setViewPager; scrollToChild, updateTabTextColors and onDraw
   * all bound their work by it.
   */
  private int tabCount;

  private int tabTextSize;

  private LinearLayout tabsContainer;

  private int tabPaddingLeftRight;

  private OnTabClickListener delegateTabClickListener;

  private ViewPager viewPager;

  /**
   * The indicator has this fixed width and is centered under a tab rather than matching the tab's
   * width.
   */
  private int indicatorWidth;
  private RectF indicatorRect = new RectF();

  /**
   * Turns on anti-aliasing and bitmap filtering for everything drawn on the canvas, smoothing the
   * rounded indicator.
   */
  private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(
      0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

  private int dividerColor;

  private float indicatorRadius;

  public PagerSlidingTabStrip(Context context) {
    this(context, null);
  }

  public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
    super(context, attrs);

    setVerticalScrollBarEnabled(false);
    setHorizontalScrollBarEnabled(false);

    // Stretches the tab container to at least the viewport width, which the weighted
    // expandLayoutParams need in order to fill the strip.
    setFillViewport(true);
    // Scroll views skip onDraw by default; the indicator is painted in onDraw, so drawing must be
    // enabled.
    setWillNotDraw(false);

    float density = getResources().getDisplayMetrics().density;

    indicatorWidth = getResources().getDimensionPixelSize(R.dimen.sliding_tab_strip_line_width);

    // Attributes are read by index from ErrorCodes.codeSetD, so each index must stay in step with
    // that array's order.
    TypedArray a = context.obtainStyledAttributes(attrs,
        ErrorCodes.codeSetD);
    expandTabs = a.getBoolean(16, false);
    tabBackgroundRes = a.getResourceId(15,
        R.drawable.background_tab);
    scrollOffset = a.getDimensionPixelOffset(14,
        (int) (24 * density));

    tabPaddingLeftRight = a.getDimensionPixelOffset(
        9, (int) (15 * density));

    dividerFactor = a.getFloat(8, 0.5F);

    bottomBorderHeight = a.getDimensionPixelOffset(
        7, (int) (2 * density));
    indicatorHeight = a.getDimensionPixelOffset(
        6, (int) (8 * density));
    // The dimension arrives in pixels and is converted back to sp, because tabs apply it with
    // COMPLEX_UNIT_SP: 28px at scaledDensity 2 gives 14sp. Without the attribute the size is 14sp.
    tabTextSize = a.hasValue(3) ? Math.round(a.getDimension(3, 0)
        / getResources().getDisplayMetrics().scaledDensity) : 14;

    TypedValue themeForegroundColor = new TypedValue();
    context.getTheme().resolveAttribute(android.R.attr.colorForeground,
        themeForegroundColor, true);
    int alphaForegroundColor = themeForegroundColor.data;
    // Default border and divider color is the theme's foreground color at alpha 38 out of 255.
    int defaultBottomBorderColor = Color.argb(
        38, Color.red(alphaForegroundColor),
        Color.green(alphaForegroundColor), Color.blue(alphaForegroundColor));

    dividerColor = a.getColor(
        5, defaultBottomBorderColor);
    bottomBorderColor = a.getColor(
        4, defaultBottomBorderColor);

    indicatorColor = a.getColor(0,
        getResources().getColor(R.color.color_common_text_accent));
    // Without its own attribute, the selected text color matches the indicator color.
    selectedColor = a.getColor(1,
        indicatorColor);
    unselectedColor = a.getColor(2,
        getResources().getColor(android.R.color.black));

    // The field starts at 0, so without the attribute the accelerate-decelerate interpolator is
    // chosen; any value other than 0 or 1 makes TabIndicationInterpolator.of throw.
    interpolatorId = a.getInt(18,
        interpolatorId);

    a.recycle();

    tabLayoutParams = new LinearLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    expandLayoutParams = new LinearLayout.LayoutParams(0,
        LayoutParams.MATCH_PARENT, 1.0f);

    tabIndicationInterpolator = TabIndicationInterpolator
        .of(interpolatorId);

    GroupUtil.dipToPixel(getContext(), 9);
    // Displays wider than 480 pixels get the larger rounded-corner radius; narrower ones use a
    // radius of one px_1.
    indicatorRadius = PluginRely.getDisplayWidth() > 480 ? getResources()
        .getDimension(R.dimen.sliding_tab_strip_rect_radius)
        : getResources().getDimension(R.dimen.px_1);

    bottomBorderPaint = new Paint();
    bottomBorderPaint.setColor(bottomBorderColor);

    dividerPaint = new Paint();
    dividerPaint.setAntiAlias(true);
    dividerPaint.setColor(dividerColor);
    dividerPaint.setStrokeWidth(1 * density);

    indicatorPaint = new Paint();
    indicatorPaint.setColor(indicatorColor);

    tabsContainer = new LinearLayout(context);
    tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    tabsContainer.setLayoutParams(param);
    addView(tabsContainer);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Re-syncs the position and scroll with the pager when the strip is attached again after
    // setViewPager.
    if (viewPager != null) {
      currentPosition = viewPager.getCurrentItem();
      scrollToChild(currentPosition, 0);
    }
  }

  /**
   * The pager must already have an adapter; tabs are built once from its count and titles, so
   * later adapter changes appear only after another call. A null pager is ignored.
   */
  public void setViewPager(ViewPager pager) {
    if (pager == null) {
      return;
    }
    viewPager = pager;
    // Existing tabs are discarded so repeated calls rebuild rather than append.
    tabsContainer.removeAllViews();
    pager.setOnPageChangeListener(new PageChangeListener());

    PagerAdapter pagerAdapter = viewPager.getAdapter();
    tabCount = pagerAdapter.getCount();
    currentPosition = viewPager.getCurrentItem();

    for (int index = 0; index < tabCount; index++) {
      Context context = getContext();
      RelativeLayout items = new RelativeLayout(context);
      items.setBackgroundResource(tabBackgroundRes);
      items.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);

      // The same LayoutParams object is shared by every tab, and expandTabs is read only here, so
      // changing it affects tabs built by the next call.
      items.setLayoutParams(expandTabs ? expandLayoutParams
          : tabLayoutParams);

      int TU = TypedValue.COMPLEX_UNIT_SP;
      TextView textview = new TextView(context);
      textview.setId(R.id.sliding_tab_strip_textview);
      textview.setGravity(Gravity.CENTER);
      textview.setTextSize(TU, tabTextSize);
      textview.setSingleLine();
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      items.addView(textview, params);
      if (items.getChildAt(0) instanceof TextView) {
        TextView child = (TextView) items.getChildAt(0);
        // The title text is taken from the adapter's getPageTitle for this index.
        child.setText(pagerAdapter.getPageTitle(index));
      }

      items.setOnClickListener(new TabClickListener());

      tabsContainer.addView(items);
    }

    // Colors are applied only after every tab exists, so the pager's current item is shown as
    // selected from the start.
    updateTabTextColors(viewPager.getCurrentItem());
  }

  /**
   * Scrolls so the tab's left edge plus offset sits scrollOffset pixels from the strip's left.
   * With a tab at left 400, offset 0 and scrollOffset 48, it scrolls to 352. The first tab at
   * offset 0 skips the subtraction and scrolls to 0.
   */
  private void scrollToChild(int position, int offset) {
    if (tabCount == 0 || position < 0 || position >= tabCount) {
      return;
    }

    View tab = tabsContainer.getChildAt(position);
    if (tab != null) {
      int newScrollX = tab.getLeft() + offset;
      if (position > 0 || offset > 0) {
        newScrollX -= scrollOffset;
      }
      scrollTo(newScrollX, 0);
    }
  }

  /**
   * Gives the selected index selectedColor and every other tab unselectedColor; an index outside
   * the tabs leaves all of them unselected. Only tabs shaped as built by setViewPager, a ViewGroup
   * whose first child is a TextView, are recolored.
   */
  private void updateTabTextColors(int selectedPosition) {
    for (int i = 0; i < tabCount; i++) {
      View view = tabsContainer.getChildAt(i);
      if (view instanceof ViewGroup) {
        ViewGroup vp = (ViewGroup) view;
        if (vp.getChildAt(0) instanceof TextView) {
          TextView tv = (TextView) vp.getChildAt(0);
          tv.setTextColor(i == selectedPosition ? selectedColor
              : unselectedColor);
        }
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.setDrawFilter(drawFilter);
    canvas.setDrawFilter(drawFilter);

    // In the layout editor or before any tabs exist there is nothing to place the indicator under.
    if (isInEditMode() || tabCount == 0) {
      return;
    }

    int height = getMeasuredHeight();

    // Expects currentPosition to index an existing tab, which onPageScrolled and setViewPager keep
    // within the built tabs.
    View currentTab = tabsContainer.getChildAt(currentPosition);
    int lineLeft;
    // Despite its name, lineRight holds the current tab's left edge and is used only to compute
    // lineLeft.
    int lineRight = currentTab.getLeft();

    lineLeft = lineRight + (currentTab.getWidth() - indicatorWidth) / 2;
    // Moves the indicator by the swipe fraction from the current tab's center toward the next
    // tab's. With the current tab at 0 and width 200, indicatorWidth 40, lineLeft is 80; a next
    // tab at 200 with width 100 centers it at 230, so fraction 0.5 adds 75 for 155. The last tab
    // has no next tab and does not move.
    if (currentPosition < tabCount - 1) {
      View nextTab = tabsContainer.getChildAt(currentPosition + 1);
      int nextTabLeft = nextTab.getLeft();
      float edge = (nextTabLeft + (nextTab.getWidth() - indicatorWidth) / 2 - lineLeft)
          * positionOffset;
      // The compound assignment truncates the float shift to a whole pixel.
      lineLeft += edge;
    }
    // The indicator sits on the bottom edge of the strip, indicatorHeight tall.
    indicatorRect.set(lineLeft, height - indicatorHeight, lineLeft
        + indicatorWidth, height);
    canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius,
        indicatorPaint);
  }

  @Override
  public void onThemeChanged(boolean isNight) {
    // The selected text and the indicator paint both take the same theme color. Only the paint
    // changes, so indicatorColor and getIndicatorColor keep the value set earlier.
    selectedColor = ThemeManager.getInstance().getColor(
        R.color.sliding_tab_rip_indicator_color);
    indicatorPaint.setColor(ThemeManager.getInstance().getColor(
        R.color.sliding_tab_rip_indicator_color));
    bottomBorderPaint.setColor(ThemeManager.getInstance().getColor(
        R.color.sliding_tab_bar_bottomborder));
    unselectedColor = ThemeManager.getInstance().getColor(
        R.color.sliding_tab_title_text_color);
    // Recolors the tabs already built; without a pager there are none.
    if (viewPager != null) {
      updateTabTextColors(viewPager.getCurrentItem());
    }
    setBackgroundDrawable(ThemeUtil.getTitleBarBackground());
    // Redraws the indicator with the new paint color.
    invalidate();
  }

  public void setDelegateTabClickListener(
      OnTabClickListener delegateTabClickListener) {
    this.delegateTabClickListener = delegateTabClickListener;
  }

  public int getBottomBorderHeight() {
    return bottomBorderHeight;
  }

  public void setBottomBorderHeight(int bottomBorderHeight) {
    this.bottomBorderHeight = bottomBorderHeight;
  }

  public int getBottomBorderColor() {
    return bottomBorderColor;
  }

  public void setBottomBorderColor(int bottomBorderColor) {
    this.bottomBorderColor = bottomBorderColor;
  }

  public int getDividerColor() {
    return dividerColor;
  }

  public void setDividerColor(int dividerColor) {
    this.dividerColor = dividerColor;
  }

  public float getDividerFactor() {
    return dividerFactor;
  }

  public void setDividerFactor(float dividerFactor) {
    this.dividerFactor = dividerFactor;
  }

  public int getIndicatorColor() {
    return indicatorColor;
  }

  /**
   * Unlike most setters here, this also updates the paint, so the next draw uses the new color.
   */
  public void setIndicatorColor(int indicatorColor) {
    this.indicatorColor = indicatorColor;
    indicatorPaint.setColor(indicatorColor);
  }

  public int getIndicatorHeight() {
    return indicatorHeight;
  }

  public void setIndicatorHeight(int indicatorHeight) {
    this.indicatorHeight = indicatorHeight;
  }

  public int getScrollOffset() {
    return scrollOffset;
  }

  public void setScrollOffset(int scrollOffset) {
    this.scrollOffset = scrollOffset;
  }

  public int getSelectedColor() {
    return selectedColor;
  }

  /**
   * Stored only; existing tabs keep their text color until updateTabTextColors runs again from a
   * page selection, a theme change or setViewPager.
   */
  public void setSelectedColor(int selectedColor) {
    this.selectedColor = selectedColor;
  }

  public int getTabBackground() {
    return tabBackgroundRes;
  }

  public void setTabBackground(int tabBackgroundResId) {
    tabBackgroundRes = tabBackgroundResId;
  }

  public int getTabPaddingLeftRight() {
    return tabPaddingLeftRight;
  }

  public void setTabPaddingLeftRight(int tabPadding) {
    tabPaddingLeftRight = tabPadding;
  }

  /**
   * Read only when tabs are built in setViewPager, so existing tabs keep their layout.
   */
  public void enableExpand(boolean shouldExpand) {
    expandTabs = shouldExpand;
  }

  public TabIndicationInterpolator getTabIndicationInterpolator() {
    return tabIndicationInterpolator;
  }

  public void setTabIndicationInterpolator(
      TabIndicationInterpolator interpolator) {
    tabIndicationInterpolator = interpolator;
  }

  public int getTabTextSize() {
    return tabTextSize;
  }

  /**
   * Value is in sp and applies only to tabs built afterwards.
   */
  public void setTabTextSize(int textSizeSp) {
    tabTextSize = textSizeSp;
  }

  /**
   * The layout request alone does not change existing tabs, whose parameters were set when they
   * were built.
   */
  public void setShouldExpand(boolean shouldExpand) {
    expandTabs = shouldExpand;
    requestLayout();
  }

  public void setDelegatePageListener(
      ViewPager.OnPageChangeListener listener) {
    delegatePageListener = listener;
  }

}
