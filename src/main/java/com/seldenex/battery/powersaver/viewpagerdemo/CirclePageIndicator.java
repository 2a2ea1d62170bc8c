/*
 * A custom view that draws a row of circles, one per page of the ViewPager it is attached to. It
 * registers itself as the pager's page-change listener, and onPageSelected stores the selected
 * index and redraws, so the filled circle follows the pager. The radius, colors and stroke setters
 * each trigger a redraw. Nothing is drawn until setViewPager has been called.
 */
package com.seldenex.battery.powersaver.viewpagerdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** One circle per page of its ViewPager, the current one filled with fillColor. */
public class CirclePageIndicator extends View implements PageIndicator {
    /**
     * The fill paint gets its color anew for each circle. The stroke paint keeps the color and
     * width from its setters.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;
    /**
     * Zero until setRadius is called, and a zero radius draws nothing visible.
     */
    private float radius;
    private int pageColor, fillColor;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        // setOnPageChangeListener holds a single listener, so this replaces any listener set on
        // the pager before.
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setPageColor(int pageColor) {
        this.pageColor = pageColor;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) {
            return; // drawn before setViewPager
        }
        // The pager must already have an adapter, because getAdapter() is used here without a
        // check.
        int count = viewPager.getAdapter().getCount();
        // centres 3 * radius apart, the row centred in the view
        float x = getWidth() / 2f - (count - 1) * 3 * radius / 2;
        // With width 300, six pages and radius 10, the first centre is 150 - 5 * 30 / 2 = 75 and
        // the last is 225, so the row is symmetric about 150.
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++, x += 3 * radius) {
            fillPaint.setColor(i == currentPage ? fillColor : pageColor);
            canvas.drawCircle(x, y, radius, fillPaint);
            // The outline is drawn after the fill, so it stays visible over both filled and
            // page-colored circles.
            canvas.drawCircle(x, y, radius, strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Starts at 0, and changes only through this callback.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
