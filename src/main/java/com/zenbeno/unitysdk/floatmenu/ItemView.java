/*
 * Draws one entry of a floating menu as a custom View: a filled circle in the menu background
 * colour and, when the item has a bitmap, that bitmap stretched over a rectangle derived from the
 * title's text height. init must run before drawing or startAnim, since it stores the geometry,
 * the item and the bounce animator. Both drawing steps place the item |offset - index| item widths
 * to the right of the first item's left edge. onMeasure sizes the view to exactly one item,
 * whatever the parent asks.
 */
package com.zenbeno.unitysdk.floatmenu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ItemView extends View {

    private float mItemLeft;
    private float mFirstItemTop;
    private int mItemWidth;
    private int mItemHeight;
    private Paint mPaint;
    private FloatItem floatItem;
    private int index;//当前位置的item序号
    private ObjectAnimator mBounceAnim;
    /**
     * Used in drawIconTitleDot to shrink the top margin above the icon.
     */
    private int mRadius;
    private int mCorner;

    private int mMenuBackgroundColor=0xffffffff;//默认白色；

    public void init(int index, float firstItemLeft, float firstItemTop,
                     int mItemWidth, int mItemHeight, int offset,
                     FloatItem floatItem,int radius,int corner, int menuBackgroundColor) {
        this.index = index;
        this.mItemLeft = firstItemLeft;
        this.mFirstItemTop = firstItemTop;
        this.mItemWidth = mItemWidth;
        this.mItemHeight = mItemHeight;

        this.offset = offset;

        this.floatItem = floatItem;
        this.mRadius=radius;

        // Stored in pixels; the argument is in dp.
        mCorner =dip2px(corner);

        this.mMenuBackgroundColor = menuBackgroundColor;

        // The view bounces 20px down, 20px up, and back to 0 over 500 ms.
        mBounceAnim = ObjectAnimator.ofFloat(this, "translationY", 0F, 20F, -20F, 0F);
        mBounceAnim.setDuration(500);
        mBounceAnim.addListener(new MyAnimListener() {
            @Override
            public void onAnimationEnd(Animator animator) {

            }
        });
    }

    /**
     * Abstract so a listener only has to supply onAnimationEnd; the other three callbacks do
     * nothing.
     */
    private abstract class MyAnimListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    public ItemView(Context context) {
        super(context);
    }

    public ItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // drawIconTitleDot reuses this paint to measure the title and then sets it to the title
        // colour. A fresh paint here resets it to the background colour on each draw.
        mPaint = new Paint();
        mPaint.setColor(mMenuBackgroundColor);

        //画圆
        canvas.drawCircle(
                mItemLeft + Math.abs(offset - index) * mItemWidth + mItemWidth / 2,
                mFirstItemTop + mItemHeight / 2,
                mItemWidth / 2, mPaint
        );

        drawIconTitleDot(canvas);
    }

    private void drawIconTitleDot(Canvas canvas) {
        int i = Math.abs(offset - index);

        float textHeight;

        // Items without a bitmap show only the circle.
        if (floatItem.icon != null) {
            float markLeft = (mItemLeft + mItemWidth / 2 + i * mItemWidth);
            float markTop = mFirstItemTop + mItemHeight / 2;

            float iconLeft = markLeft - mItemWidth / 2;
            float iconRight = markLeft + mItemWidth / 2;
            float iconTop;

            float iconRate = 0.5f;
            float iconHeight = mItemHeight * iconRate;

            textHeight = getTextHeight(floatItem.getTitle(), mPaint);


            // With height 100, radius 20 and text height 10: iconHeight is 50, the margin is
            // (100-50-20)/2 = 15, and the top is itemTop + 15 - 10. The bottom is that top + 50 +
            // 25, which is itemTop + 80.
            float imgMarginTop=(mItemHeight- iconHeight-mRadius)/2;

            iconTop = markTop-mItemHeight/2 + imgMarginTop;
            iconTop -= textHeight;
            // The rectangle is as wide as the circle's diameter, and drawBitmap stretches the
            // whole bitmap into it.
            RectF iconRect = new RectF(iconLeft,
                    iconTop,
                    iconRight,
                    iconTop + iconHeight + textHeight * 2.5f);

            mPaint.setColor(floatItem.titleColor);
            canvas.drawBitmap(floatItem.icon, null, iconRect, mPaint);
            mPaint.setColor(floatItem.titleColor);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size that super.onMeasure set, so the measure specs have no effect.
        setMeasuredDimension(mItemWidth, mItemHeight);
    }

    /*获取文字高度*/
    private float getTextHeight(String str, Paint paint) {
        Rect rect = new Rect();
        //getTextBounds(String text, int start, int end, Rect bounds)：获取显示指定范围文本所需的最小矩形区域。
        paint.getTextBounds(str, 0, str.length(), rect);
        // Bounds of 22 px give a height of 20.
        return rect.height() / 1.1f;
    }

    /**
     * init must run first, or mBounceAnim is null.
     */
    public void startAnim() {
        mBounceAnim.start();
    }

    public String getTitle(){
        return floatItem.title;
    }

    private int offset;//偏移值

    /**
     * px与dp转换
     */
    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 8 dp at density 2.75 is 22.5,
        // which becomes 22.
        return (int) (dpValue * scale + 0.5f);
    }
}
