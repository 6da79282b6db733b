/*
 * Touch acts only when a finger lifts, mapping the lift point to a cell of a grid COLUMNS wide and
 * ROWS high. Every row except the last indexes PALETTE, and the last row indexes slots. The
 * current colour and the slots live only in this view; setColor lets the owner set the colour and
 * repaint.
 */
package com.galrono.nocrop.ui.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Rows of colours to choose from, above one row of slots holding the colours chosen last (the
 * newest first). Touching a colour marks it, puts it in the first slot and calls
 * onColorChanged; touching a slot marks its colour and calls onColorSlotSelected. Cells of the
 * current colour are outlined.
 */
public class ColorPickerView extends View {

    private static final int COLUMNS = 8;

    private static final int[] PALETTE = {
            Color.TRANSPARENT, Color.WHITE, Color.LTGRAY, Color.GRAY,
            Color.DKGRAY, Color.BLACK, Color.rgb(121, 85, 72), Color.rgb(255, 205, 210),
            Color.rgb(244, 67, 54), Color.rgb(255, 152, 0), Color.rgb(255, 235, 59), Color.rgb(139, 195, 74),
            Color.rgb(0, 150, 136), Color.rgb(33, 150, 243), Color.rgb(63, 81, 181), Color.rgb(156, 39, 176)
    };

    /**
     * 16 colours over 8 columns give 2 palette rows plus the slot row, so 3.
     */
    private static final int ROWS = PALETTE.length / COLUMNS + 1;

    /**
     * Starts as the first palette row, copied in the constructor.
     */
    private final int[] slots = new int[COLUMNS];

    private int color = Color.WHITE;

    private ColorChangeListener listener;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        System.arraycopy(PALETTE, 0, slots, 0, slots.length);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.GRAY);
        outlinePaint.setStrokeWidth(1f);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setColor(Color.rgb(0, 150, 255));
        markPaint.setStrokeWidth(4f);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setOnColorChangedListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Keeps cells square: a width of 800 gives a height of 800 * 3 / 8 = 300, unless the
        // parent's spec forces another height.
        setMeasuredDimension(width, resolveSize(width * ROWS / COLUMNS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / (float) COLUMNS;
        float cellH = getHeight() / (float) ROWS;
        // A margin of 10% of the smaller cell side separates neighbouring cells.
        float inset = Math.min(cellW, cellH) * 0.1f;
        for (int i = 0; i < PALETTE.length; i++) {
            float left = (i % COLUMNS) * cellW;
            float top = (i / COLUMNS) * cellH;
            fillPaint.setColor(PALETTE[i]);
            canvas.drawRect(left + inset, top + inset, left + cellW - inset, top + cellH - inset, fillPaint);
            // The outline is drawn over the fill, so the transparent cell still shows as a frame.
            canvas.drawRect(left + inset, top + inset, left + cellW - inset, top + cellH - inset,
                    PALETTE[i] == color ? markPaint : outlinePaint);
        }
        float radius = Math.min(cellW, cellH) / 2f - inset;
        float cy = (ROWS - 0.5f) * cellH;
        for (int i = 0; i < slots.length; i++) {
            float cx = (i + 0.5f) * cellW;
            fillPaint.setColor(slots[i]);
            canvas.drawCircle(cx, cy, radius, fillPaint);
            canvas.drawCircle(cx, cy, radius, slots[i] == color ? markPaint : outlinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acting on ACTION_UP only, while returning true for every event, keeps the whole gesture
        // coming to this view until the finger lifts.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            // Clamped because a lift can fall outside the view: with width 800, x 450 gives 450 *
            // 8 / 800 = 4, while x 820 gives 8, which is clamped to 7.
            int column = Math.min(COLUMNS - 1, Math.max(0, (int) (event.getX() * COLUMNS / getWidth())));
            int row = Math.min(ROWS - 1, Math.max(0, (int) (event.getY() * ROWS / getHeight())));
            if (row < ROWS - 1) {
                // Row 0 or 1 with a column from 0 to 7 gives an index from 0 to 15.
                int picked = PALETTE[row * COLUMNS + column];
                addToSlots(picked);
                setColor(picked);
                if (listener != null) {
                    listener.onColorChanged(picked);
                }
            } else {
                setColor(slots[column]);
                if (listener != null) {
                    listener.onColorSlotSelected(column, slots[column]);
                }
            }
        }
        return true;
    }

    /** Puts the colour in the first slot, moving the others along (a colour is kept once). */
    private void addToSlots(int picked) {
        // Without a match, the last slot is the one overwritten, which drops the oldest colour.
        int end = slots.length - 1;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == picked) {
                end = i;
                break;
            }
        }
        // For example, with slots A B C D E F G H and C picked, end is 2, so A and B shift into
        // places 1 and 2, giving C A B D E F G H; picking A changes nothing.
        System.arraycopy(slots, 0, slots, 1, end);
        slots[0] = picked;
    }
}
