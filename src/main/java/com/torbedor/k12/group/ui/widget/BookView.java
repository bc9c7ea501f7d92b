/*
 * Draws a book cover card inside a custom view. onMeasure derives the height from the width and a
 * per-type aspect ratio. onSizeChanged turns the padded bounds into the inner book rectangle and
 * the rectangles for the edges, bottom line, default cover and highlight, and onDraw paints them
 * in layers. A default cover and a loaded cover cross-fade through the shared coverAlpha value,
 * which setImageBitmap sets directly or through a 500 ms animator, and resetCover returns to zero.
 * The integer from bindType picks extra decorations (a stacked double background, a voice-wave
 * badge, a reading-score label or a video icon), and setters that change edge flags rerun
 * onSizeChanged or request layout so the geometry is current before drawing.
 */
package com.torbedor.k12.group.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.ErrorCodes;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.ui.drawable.CoverDrawable;
import com.torbedor.k12.group.ui.drawable.VoiceWaveDrawable;
import com.torbedor.k12.group.util.DrawableUtils;
import com.torbedor.k12.group.util.GroupUtil;

public class BookView extends CoverImageView {

    static {
        GroupUtil.dipToPixel(PluginRely.getAppContext(), 6);
    }

    /**
     * Pixel sizes shared by every instance are converted once at class load from the application
     * context, so they follow that context's density rather than any individual view's.
     */
    private static int tagPadding = GroupUtil.dipToPixel(PluginRely.getAppContext(), 2.5f);
    private static int largeTagPaddingH = GroupUtil.dipToPixel(PluginRely.getAppContext(), 5);
    private static int tagUnit = GroupUtil.dipToPixel(PluginRely.getAppContext(), 1);
    private static int tagInset = GroupUtil.dipToPixel(PluginRely.getAppContext(), 7);
    private static int largeTagInset = GroupUtil.dipToPixel(PluginRely.getAppContext(), 8);
    private static int shadowTop = PluginRely.getAppContext().getResources()
            .getDimensionPixelSize(R.dimen.item_book_shadow_top);
    private static int shadowBottom = PluginRely.getAppContext().getResources()
            .getDimensionPixelSize(R.dimen.item_book_shadow_bottom);
    private static int shadowOffset = GroupUtil.dipToPixel(PluginRely.getAppContext(), 3);
    private static int shadowRadius = PluginRely.getAppContext().getResources()
            .getDimensionPixelSize(R.dimen.item_book_shadow_r);
    private static int shadowHorizontal = PluginRely.getAppContext().getResources()
            .getDimensionPixelSize(R.dimen.item_book_shadow_lr);
    private static int cornerRadius = GroupUtil.dipToPixel2(PluginRely.getAppContext(), 4);    // 图书圆角
    private static int rightEdgeWidth = GroupUtil.dipToPixel(PluginRely.getAppContext(), 1.3f);  // 右侧阴影宽度
    private static int bottomLineHeight = GroupUtil.dipToPixel(PluginRely.getAppContext(), 0.2f);   // 底部灰度线宽度
    private static int smallPadding = GroupUtil.dipToPixel(PluginRely.getAppContext(), 1);
    private static int mediumPadding = GroupUtil.dipToPixel(PluginRely.getAppContext(), 3);
    /**
     * Side length in pixels of the voice-wave badge; setVoiceWH changes it, and the new value is
     * used on the next draw.
     */
    private int voiceWH = GroupUtil.dipToPixel(PluginRely.getAppContext(), 20);
    private int type = 0; // 书籍类型
    private boolean animate = false;    // 功放动画
    /**
     * When false, onDraw skips both the default cover and the highlight gradient; only setShadow's
     * five-argument form changes it.
     */
    private boolean coverVisible = true;
    private ValueAnimator coverAnimator;

    private int textY;
    private int textX;
    private RadialGradient gradient;
    private float gradientCenterX;
    private float gradientCenterY;
    private float gradientRadius;
    private String readingScore;
    private Drawable readingScoreBg;
    private Drawable videoPlayIcon;//视频播放按钮
    private Resources resources;
    private Drawable bgDrawable;
    private CoverDrawable coverDrawable;
    private CoverDrawable defaultCoverDrawable;
    private Drawable placeholder;
    private String coverUrl;
    private Paint fadeInPaint;
    private Paint fadeOutPaint;
    private Paint gradientPaint;
    private Paint shadowPaint;  // 右侧边的灰色阴影
    private Paint bottomLinePaint;
    private Paint textPaint;
    private Drawable tagBg; // 标签背景
    private boolean rightShadow = false;    // 右侧阴影绘制
    private boolean leftShadow = false;     // 左侧阴影绘制
    private boolean leftEdge;     // 左侧轮廓模糊
    private boolean rightEdge;    // 右侧轮廓
    private boolean bottomArea;   // 底部灰色区域
    private boolean showBg = true;    // 背景
    private boolean bottomLine;   // 底部线
    private int priceColor;
    private Bitmap leftShadowBitmap;
    private VoiceWaveDrawable flipDrawable; // 朗读标识
    /**
     * Height is width divided by this ratio in onMeasure, so 0.75 gives a portrait card and 1.0 a
     * square one.
     */
    private float aspectRatio = 0.75f;  // 封面宽高比
    /**
     * Cross-fade position: 0 shows only the default cover, 1 only the loaded cover; onDraw clamps
     * values above 1.
     */
    private float coverAlpha;
    private Rect boundsRect;    // 条目区域
    /**
     * Rectangle the loaded cover, edges, badges and tags are laid out in; it equals the padded
     * bounds, narrowed on the right when rightEdge is set.
     */
    private Rect innerRect; // 书籍内框
    private Rect tagRect;
    private Rect tmpRect;
    private BitmapDrawable defaultCover = (BitmapDrawable) DrawableUtils.getDrawable(R.drawable.cover_default); // 默认封面
    private RectF gradientRect;
    /**
     * Centred area for the default cover only, smaller than innerRect; the loaded cover fills
     * innerRect instead.
     */
    private RectF coverRect;
    private RectF rightEdgeRect;
    private RectF leftShadowRect;
    private RectF bottomAreaRect;
    private RectF bottomLineRect;
    private int gradientStartColor;
    private int gradientEndColor;
    private int rankWidth;    // 等级排行
    private int rankHeight;
    private int rankLeftMargin;
    /**
     * Ratio of the inner width to 93 dp, used to size the voice badge inset and the video icon; a
     * 93 dp wide book gives 1.0.
     */
    private float scale = 1f; // 图书缩放
    private int tagPaddingH;
    private int tagPaddingV;
    private int tagMargin;
    private int tagOffset;
    private PaintFlagsDrawFilter drawFilter;
    private Drawable magBgOneTop;
    private Drawable magBgOneBottom;
    private Drawable magBgTwoTop;
    private Drawable magBgTwoBottom;

    public BookView(Context context) {
        this(context, null);
    }

    public BookView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indices 0 to 3 of the styled attribute set feed leftEdge, rightEdge, bottomArea and
        // bottomLine in that order, all defaulting to false; the array is recycled straight after
        // reading.
        final TypedArray array = context.obtainStyledAttributes(attrs, ErrorCodes.codeSetA, defStyleAttr, 0);
        leftEdge = array.getBoolean(0, false);
        rightEdge = array.getBoolean(1, false);
        bottomArea = array.getBoolean(2, false);
        bottomLine = array.getBoolean(3, false);
        array.recycle();

        resources = getResources();

        // 变换的动画的透明度造型
        fadeInPaint = DrawableUtils.getPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        fadeOutPaint = DrawableUtils.getPaint(Paint.ANTI_ALIAS_FLAG);

        gradientPaint = DrawableUtils.getPaint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint = DrawableUtils.getPaint(Paint.ANTI_ALIAS_FLAG);
        bottomLinePaint = DrawableUtils.getPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint = DrawableUtils.getPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(GroupUtil.dipToPixel(getContext(), 10));
        textPaint.setColor(resources.getColor(R.color.item_book_tv_tag_operation_color));

        priceColor = getResources().getColor(R.color.color_book_tag_price);

        getResources().getColor(R.color.color_book_tag);
        tagBg = DrawableUtils.getShapeRoundBg(0, resources.getColor(R.color.transparent), resources.getDimensionPixelSize(R.dimen.round_corner_radius_2), priceColor);

        // The default cover gets the same corner radius as the loaded cover so the two line up
        // while cross-fading.
        defaultCoverDrawable = new CoverDrawable(this);
        defaultCoverDrawable.setCornerRadius(cornerRadius);
        if (defaultCover != null) {
            defaultCoverDrawable.setBitmap(defaultCover.getBitmap());    // 默认封面
        }
        final BitmapDrawable bitmapDrawable = (BitmapDrawable) DrawableUtils.getDrawable(R.drawable.book_left_shadow);
        if (bitmapDrawable != null) {
            leftShadowBitmap = bitmapDrawable.getBitmap();
        }
        // bg
        bgDrawable = DrawableUtils.getDrawable(R.drawable.base_shadow_bg);
        DrawableUtils.getDrawable(R.drawable.shadow_left);
        DrawableUtils.getDrawable(R.drawable.shadow_top);
        DrawableUtils.getDrawable(R.drawable.shadow_right);
        DrawableUtils.getDrawable(R.drawable.shadow_bottom);

        // animate drawable
        flipDrawable = new VoiceWaveDrawable(this, 1.0f);
        bottomLinePaint.setColor(resources.getColor(R.color.color_book_bottom_line));
        shadowPaint.setColor(resources.getColor(R.color.color_book_bottom_shadow));

        boundsRect = new Rect();
        innerRect = new Rect();
        gradientRect = new RectF();
        coverRect = new RectF();
        rightEdgeRect = new RectF();
        leftShadowRect = new RectF();
        bottomAreaRect = new RectF();
        bottomLineRect = new RectF();
        tagRect = new Rect();
        tmpRect = new Rect();

        gradientStartColor = resources.getColor(R.color.item_book_cover_gradient_start_color);
        gradientEndColor = resources.getColor(R.color.item_book_cover_gradient_end_color);

        rankWidth = getResources().getDimensionPixelSize(R.dimen.item_book_horizontal_iv_rank_width);
        rankHeight = getResources().getDimensionPixelSize(R.dimen.item_book_horizontal_iv_rank_height);
        rankLeftMargin = getResources().getDimensionPixelSize(R.dimen.item_book_horizontal_iv_rank_left_margin);

        tagMargin = GroupUtil.dipToPixel2(getContext(), 6); // 标签边距
        tagPaddingH = mediumPadding;
        tagPaddingV = smallPadding;
        tagOffset = tagInset;

        // Draw filter that adds anti-aliasing and bitmap filtering; onDraw installs it on the
        // canvas before drawing the loaded cover.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Two colour pairs for the two stacked layers of the type 4 background; each layer draws a
        // top strip and a left strip.
        magBgOneTop = new ColorDrawable(resources.getColor(R.color.color_magazine_bg_one));
        magBgOneBottom = new ColorDrawable(resources.getColor(R.color.color_magazine_bg_one));
        magBgTwoTop = new ColorDrawable(resources.getColor(R.color.color_magazine_bg_two));
        magBgTwoBottom = new ColorDrawable(resources.getColor(R.color.color_magazine_bg_two));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec size is used, whatever the mode, so the view always takes the full offered
        // width. Example: width 300 with no padding gives height 400 at ratio 0.75, or 300 for
        // types 1 and 5.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (type == 1 || type == 5) {
            aspectRatio = 1.0f;
        } else {
            aspectRatio = 0.75f;
        }

        int defaultHeight = (int) ((width - getPaddingLeft() - getPaddingRight()) / aspectRatio) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, defaultHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int width = getWidth();
        final int height = getHeight();

        // boundsRect is the content area inside the padding; every other rectangle here is derived
        // from innerRect, so callers that change flags rerun this method.
        boundsRect.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        bgDrawable = null;
        if (bgDrawable != null) {
            // Shrinks the inner box by the shadow sizes on the sides whose rightShadow or
            // leftShadow flag is set; the else branch uses the full bounds.
            innerRect.set(boundsRect.left + (leftShadow ? shadowHorizontal : 0), boundsRect.top + shadowTop,
                    boundsRect.right - (rightShadow ? shadowRadius : 0), boundsRect.bottom - shadowBottom);
        } else {
            innerRect.set(boundsRect);
        }

        // Narrowing innerRect first makes the right edge strip computed below sit just inside the
        // shortened box.
        if (rightEdge) innerRect.right -= rightEdgeWidth;

        // 模糊灰色区域
        if (bottomArea) bottomAreaRect.set(innerRect.left, innerRect.bottom * 16 / 19, innerRect.right, innerRect.bottom);

        // 左侧阴影图
        if (leftEdge) leftShadowRect.set(innerRect.left, innerRect.top, innerRect.left + innerRect.width() / 10, innerRect.bottom);

        // 右侧阴影灰色
        if (rightEdge) rightEdgeRect.set(innerRect.right - rightEdgeWidth, innerRect.top, innerRect.right, innerRect.bottom);

        // 底部线
        if (bottomLine) bottomLineRect.set(innerRect.left, innerRect.bottom - bottomLineHeight, innerRect.right, innerRect.bottom);

        // 封面区域
        final float coverWidth = innerRect.width() * 15 / 23;
        final float coverHeight = coverWidth * 4 / 3;
        coverRect.set(
                innerRect.centerX() - coverWidth / 2,
                innerRect.centerY() - coverHeight / 2,
                innerRect.centerX() + coverWidth / 2,
                innerRect.centerY() + coverHeight / 2);

        // Both centre coordinates scale with the width. The radius is the distance from the centre
        // to the point (width, height). Example: 200 by 266 gives centre (60, 55) and radius
        // sqrt(140² + 211²) ≈ 253.
        gradientCenterX = innerRect.width() * 0.3f;
        gradientCenterY = innerRect.width() * 0.275f;
        gradientRadius = (float) Math.sqrt((innerRect.width() - gradientCenterX) * (innerRect.width() - gradientCenterX) + (innerRect.height() - gradientCenterY) * (innerRect.height() - gradientCenterY));

        gradientRect.set(innerRect);
        // Clearing the shader forces onDraw to rebuild it lazily with the new centre and radius.
        gradient = null;

        scale = (innerRect.width() / (float) GroupUtil.dipToPixel(getContext(), 93));

        // Restores the bundled default bitmap if the default cover was cleared, for example by
        // setImageDefault(null).
        if (defaultCover != null && defaultCoverDrawable.getSourceBitmap() == null) {
            defaultCoverDrawable.setBitmap(defaultCover.getBitmap());
        }
    }

    /**
     * The left and right shadow flags only affect the innerRect computation in onSizeChanged,
     * which is why each setter requests a new layout.
     */
    public void needRightShadow(boolean needRightShadow) {
        this.rightShadow = needRightShadow;
        requestLayout();
    }

    public void needLeftShadow(boolean needLeftShadow) {
        this.leftShadow = needLeftShadow;
        requestLayout();
    }

    public void needBg(boolean needBg) {
        this.showBg = needBg;
        requestLayout();
    }

    // 朗读图标宽度
    public void setVoiceWH(int wh) {
        voiceWH = wh;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制特殊效果 双层书背效果
        if (showBg && type == 4) {
            canvas.save();
            canvas.translate(-shadowOffset, -shadowOffset);
            magBgOneTop.setBounds(innerRect.left, innerRect.top, innerRect.right, innerRect.top + shadowOffset);
            magBgOneTop.draw(canvas);
            magBgOneBottom.setBounds(innerRect.left, innerRect.top + shadowOffset, innerRect.left + shadowOffset, innerRect.bottom);
            magBgOneBottom.draw(canvas);

            canvas.save();
            canvas.translate(-shadowOffset, -shadowOffset);
            magBgTwoTop.setBounds(innerRect.left, innerRect.top, innerRect.right, innerRect.top + shadowOffset);
            magBgTwoTop.draw(canvas);
            magBgTwoBottom.setBounds(innerRect.left, innerRect.top + shadowOffset, innerRect.left + shadowOffset, innerRect.bottom);
            magBgTwoBottom.draw(canvas);
            canvas.restore();

            canvas.restore();
        }

        // The default cover is drawn under the loaded one while the fade is unfinished or no
        // loaded bitmap exists. Its alpha is the inverse of coverAlpha: at 0.4 it is (1 - 0.4) *
        // 255 = 153 while the loaded cover gets 102.
        if (coverAlpha != 1.0f || coverDrawable == null || coverDrawable.getSourceBitmap() == null) {
            if (defaultCoverDrawable.getSourceBitmap() != null && coverVisible) {
                defaultCoverDrawable.setBounds((int) coverRect.left, (int) coverRect.top, (int) coverRect.right, (int) coverRect.bottom);
                if (coverAlpha > 1.0f) {
                    coverAlpha = 1.0f;
                }
                defaultCoverDrawable.setAlpha((int) ((1 - coverAlpha) * 255));  // 逐渐消失，露出背后的图片
                defaultCoverDrawable.draw(canvas);
            }
        }
        // 真正的绘制对象
        if (coverDrawable != null) {
            // The draw filter stays on the canvas for the rest of this pass, so later shapes and
            // text are also filtered.
            canvas.setDrawFilter(drawFilter);   // 抗锯齿
            boolean coverNotNull = coverDrawable == null ? false : true;
            Bitmap bitmap = coverNotNull ? coverDrawable.getSourceBitmap() : null;
            boolean bitmapNull = bitmap == null ? true : false;
            // A recycled bitmap cannot be drawn, so its cover is skipped and only the default
            // cover shows.
            if (!bitmapNull && !bitmap.isRecycled()) {
                coverDrawable.setBounds(innerRect);
                if (coverAlpha > 1.0f) {
                    coverAlpha = 1.0f;
                }
                coverDrawable.setAlpha((int) (coverAlpha * 255));   // 逐渐显示
                // Any throwable from drawing the cover is swallowed so the highlight, edges and
                // badges are still drawn this frame.
                try {
                    coverDrawable.draw(canvas);
                } catch (Throwable throwable) {

                }
            }
            if (leftEdge && leftShadowBitmap != null) {
                canvas.drawBitmap(leftShadowBitmap, null, leftShadowRect, null);
            }
        }
        // 中央发光和四周暗，构成高光
        if (coverVisible && gradientRadius > 0) {
            // The gradient is built on first draw after each size change and reused until
            // onSizeChanged clears it again.
            if (gradient == null) {
                gradient = new RadialGradient(gradientCenterX, gradientCenterY, gradientRadius, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
                gradientPaint.setShader(gradient);
            }
            canvas.drawRoundRect(gradientRect, cornerRadius, cornerRadius, gradientPaint);
        }
        if (rightEdge) {
            canvas.drawRect(rightEdgeRect, shadowPaint);    // 右侧灰色阴影
        }
        if (bottomLine) {
            canvas.drawRect(bottomLineRect, bottomLinePaint);
        }
        // 功放标识
        if (type == 2 || type == 1) {
            final int ic_width = (int) (tagInset * scale);
            flipDrawable.setBounds(innerRect.left + ic_width, innerRect.bottom - ic_width - voiceWH, innerRect.left + ic_width + voiceWH, innerRect.bottom - ic_width);
            flipDrawable.updateBounds(flipDrawable.getBounds());
            // The canvas is moved to the badge's top-left corner before the drawable draws, and
            // the animation is started or stopped on every frame according to the animate flag
            // from bindType.
            canvas.translate(innerRect.left + ic_width, innerRect.bottom - ic_width - voiceWH);
            flipDrawable.draw(canvas);
            if (animate) {
                flipDrawable.startAnim();
            } else {
                flipDrawable.endAnim();
            }
        } else {
            final String text = null;
            if (!TextUtils.isEmpty(text)) {
                final int verticalPadding = tagPaddingV;
                // The tag box is the font height or text width plus padding on both sides,
                // anchored tagOffset in from the lower-left corner of the book.
                final int height = (int) (textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent) + verticalPadding * 2;
                final int width = (int) textPaint.measureText(text) + tagPaddingH * 2;
                tagRect.set(innerRect.left + tagOffset, innerRect.bottom - tagOffset - height, innerRect.left + tagOffset + width, innerRect.bottom - tagOffset);
                // Subtracting the midpoint of the font's top and bottom from the box centre puts
                // the baseline where the glyphs appear vertically centred.
                textY = (int) (tagRect.centerY() - (textPaint.getFontMetrics().top + textPaint.getFontMetrics().bottom) / 2);
                textX = tagRect.centerX() - (int) textPaint.measureText(text) / 2;
                tagBg.setBounds(tagRect);
                tagBg.draw(canvas);
                canvas.drawText(text, textX, textY, textPaint);
            }
        }
        // 阅读打分
        if (type == 0 && !TextUtils.isEmpty(readingScore)) {
            if (readingScoreBg == null) {
                readingScoreBg = DrawableUtils.getShapeRoundBg(0, resources.getColor(R.color.transparent),
                                        resources.getDimensionPixelSize(R.dimen.round_corner_radius_2), 0x59000000);
            }
            final int height = tagUnit * 16;
            final int width = tagUnit * 32;
            tagRect.set(innerRect.left + (tagUnit << 2), innerRect.bottom - (tagUnit << 2) - height, innerRect.left + (tagUnit << 2) + width, innerRect.bottom - (tagUnit << 2));
            textY = (int) (tagRect.centerY() - (textPaint.getFontMetrics().top + textPaint.getFontMetrics().bottom) / 2);
            textX = tagRect.centerX() - (int) textPaint.measureText(readingScore) / 2;
            readingScoreBg.setBounds(tagRect);
            readingScoreBg.draw(canvas);
            canvas.drawText(readingScore, textX, textY, textPaint);
        }

        // 视频标识
        if (type == 5) {
            if (videoPlayIcon == null) {
                videoPlayIcon = getResources().getDrawable(R.drawable.icon_video_play);
            }
            int w = (int) (GroupUtil.dipToPixel(getContext(), 30) * scale);
            videoPlayIcon.setBounds(innerRect.left, innerRect.bottom - w, innerRect.left + w, innerRect.bottom);
            videoPlayIcon.draw(canvas);
        }
    }

    @Override
    public void setBackground(Drawable drawable) {
        // The drawable is stored here rather than passed to the View background and only triggers
        // a redraw; onSizeChanged sets bgDrawable back to null.
        bgDrawable = drawable;
        invalidateView();
    }

    public void setShadow(boolean leftEdge, boolean rightEdge, boolean bottomArea, boolean bottomLine) {
        setShadow(leftEdge, rightEdge, bottomArea, bottomLine, true);
    }

    public void setShadow(boolean leftEdge, boolean rightEdge, boolean bottomArea, boolean bottomLine, boolean coverVisible) {
        this.leftEdge = leftEdge;
        this.rightEdge = rightEdge;
        this.bottomArea = bottomArea;
        this.bottomLine = bottomLine;
        this.coverVisible = coverVisible;
        // onSizeChanged is called directly with the current size so the edge rectangles match the
        // new flags without waiting for a layout pass.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidateView();
    }

    @Override
    public void setImageDefault(BitmapDrawable placeHolder) {
        // A null placeholder clears the default bitmap, so the default cover is not drawn until
        // onSizeChanged restores the bundled image.
        if (placeHolder != null) {
            defaultCoverDrawable.setBitmap(placeHolder.getBitmap());    // 默认封面
        } else {
            defaultCoverDrawable.setBitmap(null);
        }
        invalidateView();
    }

    @Override
    public void setImageDefault(Bitmap bitmap) {
        defaultCoverDrawable.setBitmap(bitmap);
        invalidateView();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, false);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap, boolean withAnim) {
        // The cover drawable is created lazily with the shared corner radius. A null bitmap or no
        // animation sets alpha to 1 at once; otherwise the fade runs from 0.
        if (coverDrawable == null) {
            coverDrawable = new CoverDrawable(this);
            coverDrawable.setCornerRadius(cornerRadius);    // 圆角
        }
        coverDrawable.setBitmap(bitmap);
        if (withAnim && bitmap != null) {
            startCoverAnimation();
        } else {
            setCoverAlpha(1f);
        }
    }

    // 阅读打分
    public void bindReadingScore(String score) {
        readingScore = score;
    }

    /**
     * Accepts the tag arguments and keeps none of them, so calling it changes nothing on screen.
     */
    public void bindTag(boolean showTag, String text) {
    }

    @Override
    public void resetCover() {
        // Dropping the cover and setting alpha to 0 makes the next draw show the default cover
        // fully opaque.
        coverDrawable = null;
        placeholder = null;
        coverUrl = null;
        resetAnimation();
    }

    /**
     * Keeps the two paints' alphas complementary to coverAlpha, e.g. 0.25 gives 191 and 63, then
     * schedules a redraw.
     */
    final void setCoverAlpha(float coverAlpha) {
        this.coverAlpha = coverAlpha;
        fadeOutPaint.setAlpha((int) ((1 - coverAlpha) * 255));  // 逐渐消失，露出背后的图片
        fadeInPaint.setAlpha((int) (255 * coverAlpha));
        invalidateView();
    }

    public void invalidateView() {
        // From API 16 the invalidate is posted for the next animation frame; older versions
        // invalidate directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postInvalidateOnAnimation();
        } else {
            invalidate();
        }
    }

    public void resetAnimation() {
        // Cancelling first stops a running fade from raising the alpha again after it is reset to
        // 0.
        if (coverAnimator != null) {
            coverAnimator.cancel();
        }
        setCoverAlpha(0.0f);
    }

    // 封面透明度渐变显示动画
    public void startCoverAnimation() {
        // One animator per view, created on first use and reused by later calls; it runs from 0 to
        // 1 over 500 ms with ease-in-out.
        if (coverAnimator == null) {
            coverAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            coverAnimator.setDuration(500L);
            coverAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            coverAnimator.addUpdateListener(new BookViewAnimatorListener(this));   // 补间
        }
        // When the view is not visible the animation does not start, so coverAlpha keeps its
        // current value.
        if (getVisibility() == VISIBLE) {
            coverAnimator.start();
        }
    }

    // 绑定书的类型
    public void bindType(int type) {
        bindType(type, false);
    }

    public void bindType(int type, boolean animate) {
        this.type = type;
        this.animate = animate;
        // The voice-wave drawable is reset on every rebind. Type 3 uses the larger inset, padding
        // and tag colour, and every other type uses the smaller set; a new layout is then
        // requested because the aspect ratio in onMeasure depends on the type.
        flipDrawable.reset();
        switch (type) {
            case 3:
                tagOffset = largeTagInset;
                tagPaddingH = largeTagPaddingH;
                tagPaddingV = tagPadding;
                tagBg = DrawableUtils.getShapeRoundBg(0, resources.getColor(R.color.transparent), resources.getDimensionPixelSize(R.dimen.round_corner_radius_2), Color.parseColor("#F2E8554D"));
                break;
            default:
                tagOffset = tagInset;
                tagPaddingH = mediumPadding;
                tagPaddingV = smallPadding;
                tagBg = DrawableUtils.getShapeRoundBg(0, resources.getColor(R.color.transparent), resources.getDimensionPixelSize(R.dimen.round_corner_radius_2), Color.parseColor("#CCE8554D"));
        }
        requestLayout();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // SRC_ATOP tints only the opaque pixels of both covers with the pressed colour; releasing
        // removes the filters again.
        if (pressed) {
            if (coverDrawable != null) {
                coverDrawable.setColorFilter(new PorterDuffColorFilter(resources.getColor(R.color.item_book_pressed_color), PorterDuff.Mode.SRC_ATOP));
            }
            defaultCoverDrawable.setColorFilter(new PorterDuffColorFilter(resources.getColor(R.color.item_book_pressed_color), PorterDuff.Mode.SRC_ATOP));
        } else {
            if (coverDrawable != null) {
                coverDrawable.setColorFilter(null);
            }
            defaultCoverDrawable.setColorFilter(null);
            fadeOutPaint.setColorFilter(null);

        }
        invalidateView();
    }

    public Bitmap getCover() {
        // Returns the loaded cover bitmap, or null before any bitmap is set or after resetCover.
        return coverDrawable == null ? null : coverDrawable.getSourceBitmap();
    }
}
