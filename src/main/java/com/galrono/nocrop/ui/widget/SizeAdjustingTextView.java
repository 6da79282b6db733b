/*
 * Shrinks the text size one pixel at a time until the wrapped text fits the view's height,
 * stopping at minTextSize. Each text change first restores originalTextSize, the last size set
 * from outside, and flags a resize. The fit then runs from setText, and again in onLayout when the
 * bounds change or the flag is set. Fitted sizes are applied through the superclass setter, so
 * they never replace originalTextSize.
 */
package com.galrono.nocrop.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class SizeAdjustingTextView extends TextView {

    /**
     * The flag is cleared only after a fit gets past the early return, so a flag raised before the
     * view has a size waits for onLayout.
     */
    private boolean needsResize = false;

    private float maxTextSize = 0;
    /**
     * This is the fit's floor in pixels; a size that is already below it at the start is kept.
     */
    private float minTextSize = 20;

    private float spacingMultiplier = 1.0f;
    private float spacingAdd = 0.0f;

    private boolean addEllipsis = true;
    /**
     * It is zero while the superclass constructor runs, so resetTextSize and fitTextToSize do
     * nothing then.
     */
    private float originalTextSize;

    public SizeAdjustingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        originalTextSize = getTextSize();
    }

    public SizeAdjustingTextView(Context context) {
        this(context, null);
    }

    public SizeAdjustingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        // Restoring originalTextSize lets a short text that follows a long one grow back, since
        // the fit can only shrink.
        needsResize = true;
        resetTextSize();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Before the first layout, getWidth() is 0, so the fit returns early and onLayout does it
        // instead.
        refitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // This only flags the resize; the fit itself runs in the next onLayout.
        if (w != oldw || h != oldh) {
            needsResize = true;
        }
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Every size change from outside replaces originalTextSize; the fit's own shrink in
        // applyTextSize does not.
        originalTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        originalTextSize = getTextSize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        spacingMultiplier = mult;
        spacingAdd = add;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        requestLayout();
        invalidate();
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public void setAddEllipsis(boolean addEllipsis) {
        this.addEllipsis = addEllipsis;
    }

    public boolean getAddEllipsis() {
        return addEllipsis;
    }

    public void resetTextSize() {
        if(originalTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            maxTextSize = originalTextSize;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || needsResize) {
            // Compound paddings include the space for drawables. A 300 px wide view with 16 px on
            // each side gives a 268 px limit.
            int widthLimit = (right - left) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom()
                    - getCompoundPaddingTop();
            fitTextToSize(widthLimit, heightLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void refitText() {
        int targetHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        fitTextToSize(getWidth() - getPaddingLeft() - getPaddingRight(), targetHeight);
    }

    public void fitTextToSize(int targetWidth, int targetHeight) {
        CharSequence text = getText();
        if (text == null || (text.length() == 0) || (targetHeight <= 0) || (targetWidth <= 0) || originalTextSize == 0) {
            return;
        }

        float newTextSize = findFittingTextSize(targetWidth, targetHeight, text);
        applyTextSize(newTextSize);

        needsResize = false;
    }

    private void applyTextSize(float newTextSize) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
        setLineSpacing(spacingAdd, spacingMultiplier);
    }

    private float findFittingTextSize(int targetWidth, int targetHeight, CharSequence text) {
        // The paint is copied, so trial sizes do not change the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        float size = paint.getTextSize();
        int currentMeasure = measureTextHeight(text, paint, targetWidth, size);
        // Starting from 40 px with a floor of 20, a text still too tall at 21 ends at 20 after 20
        // more layouts, even if it still overflows.
        while (currentMeasure > targetHeight && size > minTextSize) {
            size = Math.max(size - 1, minTextSize);
            currentMeasure = measureTextHeight(text, paint, targetWidth, size);
        }
        return size;
    }

    private int measureTextHeight(CharSequence text, TextPaint paint, int targetWidth, float size){
        paint.setTextSize(size);
        // The text is wrapped at targetWidth, so the height counts every line. includePad set to
        // true adds the font's extra top and bottom padding.
        StaticLayout layout = new StaticLayout(text, paint, targetWidth, Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, true);
        return layout.getHeight();
    }
}
