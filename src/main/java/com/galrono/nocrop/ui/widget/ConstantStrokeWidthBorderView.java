/*
 * Draws an outline around the view's whole bounds in the text theme colour. setParentScale sets
 * the stroke width to 4 divided by the given scale, so once the parent's scale is applied the
 * border shows at 4 px.
 */
package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galrono.nocrop.R;

public class ConstantStrokeWidthBorderView extends View {

    private Paint strokePaint;
    /**
     * Starts at 1 until setParentScale is called. It is volatile, so a value written on another
     * thread is seen by onDraw.
     */
    private volatile float strokeWidth = 1f;

    public ConstantStrokeWidthBorderView(Context context) {
        super(context);
        initPaint();
    }

    public ConstantStrokeWidthBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ConstantStrokeWidthBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(getResources().getColor(R.color.text_theme_color));
        strokePaint.setAntiAlias(true);
    }

    public void setParentScale(float scaleX){
        // A scale of 2 gives 2, which the 2x scale draws as 4 px. There is no invalidate here, so
        // the new width shows at the next draw.
        strokeWidth = 4f / scaleX;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        strokePaint.setStrokeWidth(strokeWidth);
        // The stroke is centred on the rectangle's edges, so half of it lies outside the view's
        // bounds.
        canvas.drawRect(0, 0, getWidth(), getHeight(), strokePaint);
    }
}
