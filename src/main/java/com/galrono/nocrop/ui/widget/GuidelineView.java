/*
 * Draws composition guides over a square area. First comes a thirds or quarters grid in the ruler
 * colour, then optional centre lines and one vertical and one horizontal positioned guide in the
 * snap colour. The centre-line setters and clearGuides redraw at once, while setVerticalGuide and
 * setHorizontalGuide only store the position until the next redraw. fadeIn and fadeOut run view
 * animations on it.
 */
package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.galrono.nocrop.MainApp;
import com.galrono.nocrop.R;

public class GuidelineView extends View {

    /**
     * showThirds wins over showQuarters when both are true, so with these defaults the quarter
     * grid is drawn.
     */
    protected boolean showThirds = false;
    protected boolean showQuarters = true;
    protected boolean showVerticalMid = false;
    protected boolean showHorizontalMid = false;
    protected Paint linePaint;

    /**
     * Positions are in view pixels, and null means the line is hidden.
     */
    protected Float verticalGuide = null;
    protected Float horizontalGuide = null;

    private int snapColor;
    /**
     * Each constructor replaces this value with the ruler_hint_color resource through initPaints.
     */
    private int gridColor = Color.argb(200, 255, 255, 255);

    public GuidelineView(Context context) {
        super(context);
        initPaints();
    }

    public GuidelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public GuidelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // The height always equals the measured width, so a 600 px wide view measures 600 × 600.
        setMeasuredDimension(measuredWidth, measuredWidth);
    }

    private void initPaints(){
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2f);
        linePaint.setStyle(Paint.Style.STROKE);
        snapColor = getContext().getResources().getColor(R.color.snap_hint_color);
        gridColor = getContext().getResources().getColor(R.color.ruler_hint_color);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Draw thirds or quarters
        linePaint.setColor(gridColor);
        if (showThirds) {
            drawThirds(canvas, width, height);
        } else if(showQuarters){
            drawQuarters(canvas, width, height);
        }

        // The centre and positioned lines share linePaint with the grid, so the colour must switch
        // after the grid is drawn.
        linePaint.setColor(snapColor);
        if (showVerticalMid || showHorizontalMid) {
            if (showHorizontalMid) {
                // Horizontal line (across)
                canvas.drawLine(0, height / 2, width, height / 2, linePaint);
            }
            if (showVerticalMid) {
                // Vertical line (up/down)
                canvas.drawLine(width / 2, 0, width / 2, height, linePaint);
            }
        }
        // Only exact edge values move. With a width of 600, a guide at 600 is drawn at 599 and one
        // at 0 is drawn at 1, which keeps the whole 2 px stroke inside the view; a guide at 599.5
        // stays where it is.
        if (verticalGuide != null) {
            float lineX;
            // A line lying on an edge is shifted inward by one pixel.
            if (verticalGuide == 0) {
                lineX = verticalGuide + 1;
            } else if (verticalGuide == width) {
                lineX = verticalGuide - 1;
            } else {
                lineX = verticalGuide;
            }
            canvas.drawLine(lineX, 0, lineX, height, linePaint);
        }
        if (horizontalGuide != null) {
            float lineY;
            // A line lying on an edge is shifted inward by one pixel.
            if (horizontalGuide == 0) {
                lineY = horizontalGuide + 1;
            } else if (horizontalGuide == height) {
                lineY = horizontalGuide - 1;
            } else {
                lineY = horizontalGuide;
            }
            canvas.drawLine(0, lineY, width, lineY, linePaint);
        }
    }

    private void drawThirds(Canvas canvas, int width, int height) {
        // Draw 4 lines to create a 3X3 grid
        canvas.drawLine(width / 3 * 2, 0, width / 3 * 2, height, linePaint);
        canvas.drawLine(width / 3, 0, width / 3, height, linePaint);
        canvas.drawLine(0, height / 3 * 2, width, height / 3 * 2, linePaint);
        canvas.drawLine(0, height / 3, width, height / 3, linePaint);
    }

    private void drawQuarters(Canvas canvas, int width, int height) {
        // Draw 6 lines to create a 4X4 grid
        canvas.drawLine(width / 4, 0, width / 4, height, linePaint);
        // For a width of 102 this gives 50, while the centre line in onDraw uses 102 / 2 = 51.
        canvas.drawLine(width / 4 * 2, 0, width / 4 * 2, height, linePaint);
        canvas.drawLine(width / 4 * 3, 0, width / 4 * 3, height, linePaint);
        canvas.drawLine(0, height / 4, width, height / 4, linePaint);
        canvas.drawLine(0, height / 4 * 2, width, height / 4 * 2, linePaint);
        canvas.drawLine(0, height / 4 * 3, width, height / 4 * 3, linePaint);
    }

    public void setShowVerticalMid(boolean showVerticalMid) {
        this.showVerticalMid = showVerticalMid;
        // update view
        invalidate();
    }

    public void setShowHorizontalMid(boolean showHorizontalMid) {
        this.showHorizontalMid = showHorizontalMid;
        // update view
        invalidate();
    }

    /**
     * Hides only the centre lines; the grid and the positioned guides stay as they are.
     */
    public void clearGuides(){
        showHorizontalMid = false;
        showVerticalMid = false;
        invalidate();
    }

    /**
     * Stores the value without invalidate, so the line appears or moves on the next redraw.
     * Passing false hides the line whatever x is.
     */
    public void setVerticalGuide(boolean visible, float x) {
        verticalGuide = visible ? x : null;
    }

    public void setHorizontalGuide(boolean visible, float y) {
        horizontalGuide = visible ? y : null;
    }

    /**
     * Loads the animation with the application context from MainApp. The view's visibility is left
     * as it is.
     */
    public void fadeIn(){
        startAnimation(AnimationUtils.loadAnimation(MainApp.getContext(), R.anim.anim_fade_in));
    }

    public void fadeOut(){
        startAnimation(AnimationUtils.loadAnimation(MainApp.getContext(), R.anim.anim_fade_out));
    }
}
