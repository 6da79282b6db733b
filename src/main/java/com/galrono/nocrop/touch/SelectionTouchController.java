package com.galrono.nocrop.touch;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.galrono.nocrop.MainApp;
import com.galrono.nocrop.R;
import com.galrono.nocrop.ui.widget.ConstantStrokeWidthBorderView;

/**
 * Handles drags, double taps, pinches and rotations on a selected item. It keeps a selection
 * overlay with delete and rotate handles aligned with the item.
 */
public class SelectionTouchController implements View.OnTouchListener {

    /**
     * Maximum time between the first tap and the second tap of a double tap
     */
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    /** Reusable buffers for mapping through the view matrix */
    static float[] scratchVector = new float[] {0, 0};
    /**
     * Shared by all instances. Each one is filled and read right away on the UI thread, so don't
     * hold its values across calls.
     */
    static float[] scratchPoint = new float[] {0, 0};


    /**
     * Distance (squared) a touch can wander before we think the user is scrolling in pixels
     */
    private int touchSlopSquared;

    /**
     * Distance (squared) a touch can wander within a double tap
     */
    private int maxSlopSquared;

    /**
     * Max distance (squared) between taps for them to be considered a double tap
     */
    private int doubleTapSlopSquared;

    /** The minimum velocity for fling to kick in */
    private int minFlingVelocity;

    /** The maximum velocity of fling to kick in */
    private int maxFlingVelocity;

    /** The view being moved */
    View targetView;

    /** The selection overlay of the edited item */
    View selectionRoot;

    /** The handle used for rotation and scaling */
    private View rotateHandle;

    /** The handle used to delete the edited item */
    private View deleteHandle;

    /** Editor's last touch event x coordinates */
    private float lastX;

    /** Editor's last touch event y coordinates */
    private float lastY;

    /** The pointer used to drag the item in the editor */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * While set, a pending single tap is not confirmed
     */
    boolean moving;

    /**
     * Set when a single tap timed out while moving
     */
    boolean singleTapPending;

    /** Whether allow rotating the item */
    public boolean rotateEnabled = true;
    /** Whether allow translating the item */
    public boolean translateEnabled = true;
    /** Whether allow scaling the item */
    public boolean scaleEnabled = true;
    /** Our custom Handler */
    private final Handler handler;

    private RotateHandleListener rotateHandleListener;

    private ConstantStrokeWidthBorderView borderView;

    /** Adjusts the rotation of the edited item */
    private RotationHelper rotationHandler;

    /** Helps to limit the translation on x & y coordinates */
    private TranslationConstraint translationHandler;

    /** Notify item tapping */
    private ViewTapListener viewTapListener;

    private ActionListener actionListener;

    /** Notified when the item is shifted along an axis */
    MoveCallback moveCallback;

    /** Listens for boundaries surpassing when moving an item over an axis */
    TranslateAxisListener axisMoveListener = new TranslateAxisListener(this);


    /**
     * User's double tap listener
     */
    GestureDetector.OnDoubleTapListener doubleTapListener;


    /**
     * configure falls back to unscaled defaults when MainApp has no context. The Handler binds to
     * the constructing thread's Looper, so build this on a thread that has one.
     */
    public SelectionTouchController() {
        configure(MainApp.getContext());
        this.handler = new SingleTapHandler(this);
    }

    /**
     * Must run before touches arrive, because ACTION_MOVE and ACTION_UP use translationHandler
     * unconditionally.
     */
    public void attachTo(View selectionRoot, View targetView, View hostBounds) {
        this.selectionRoot = selectionRoot;
        this.deleteHandle = selectionRoot.findViewById(R.id.selection_delete);
        this.rotateHandle = selectionRoot.findViewById(R.id.selection_rotate);
        this.borderView = (ConstantStrokeWidthBorderView) selectionRoot.findViewById(R.id.selection_border);
        this.targetView = targetView;
        this.translationHandler = new TranslationConstraint(targetView, hostBounds);
        this.translationHandler.setAxisMoveListener(axisMoveListener);
        this.rotationHandler = new RotationHelper();
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setMoveCallback(MoveCallback listener) {
        this.moveCallback = listener;
    }

    public void setViewTapListener(ViewTapListener listener) {
        this.viewTapListener = listener;
    }

    /**
     * Translation comes first, so the delta is mapped through the matrix before this update
     * changes scale and rotation. Scale is clamped, e.g. 4 * 1.5 = 6 becomes 5 with maximum 5.
     */
    final void applyTransform(View item, TransformParams params) {
        translateInView(item, params.deltaX, params.deltaY);
        float scale = item.getScaleX() * params.deltaScale;
        scale = Math.max(params.minimumScale, Math.min(params.maximumScale, scale));
        item.setScaleX(scale);
        item.setScaleY(scale);
        float rot = item.getRotation() + params.deltaAngle;
        item.setRotation(rotationHandler.adjustRotation(rot));
    }

    /**
     * Translate an item describing the translation as a movement relative to the item's size
     * @param x movement on x coordinate
     * @param y movement on y coordinate
     */
    private static void translateInView(View editedItem, float x, float y) {

        scratchVector[0] = x;
        scratchVector[1] = y;
        // mapVectors applies the matrix's scale and rotation but not its translation, so an
        // item-relative delta becomes a parent-space offset.
        editedItem.getMatrix().mapVectors(scratchVector);

        editedItem.setTranslationX(editedItem.getTranslationX() + scratchVector[0]);
        editedItem.setTranslationY(editedItem.getTranslationY() + scratchVector[1]);
    }

    /**
     * Translate an item by adding dx to x and dy to y.
     *
     * @param dx Amount of pixels to add to the  item's current x location.
     * @param dy Amount of pixels to add to the  item's current y location.
     */
    static void translateView(View editedItem, float dx, float dy) {

        // Deltas are added in parent pixels without mapping. Used for already-mapped drag deltas
        // and for axis shifts.
        editedItem.setTranslationX(editedItem.getTranslationX() + dx);
        editedItem.setTranslationY(editedItem.getTranslationY() + dy);
    }

    private static void mapPointsInView(View editedItem, float x, float y) {
        scratchPoint[0] = x;
        scratchPoint[1] = y;
        // The result is left in scratchPoint, and callers read it immediately after.
        editedItem.getMatrix().mapPoints(scratchPoint);
    }

    /**
     * Touch down x, used to detect the start of a drag
     */
    private float downX;

    /**
     * Touch down y, used to detect the start of a drag
     */
    private float downY;

    boolean dragStarted = false;

    /**
     * These scale detector will be used to perform transformation of the edited item
     * with gestures other than the default touch listener ones
     */
    private MultiTouchDetector scaleDetector = new MultiTouchDetector(new MoveGestureHandler(this));
    /**
     * Last MotionEvent that started a double tap, or null;
     */
    MotionEvent lastDownEvent;

    /**
     * Last MotionEvent that ended a double tap, or null;
     */
    private MotionEvent lastUpEvent;

    /**
     * Current double tap status - assume not yet started
     */
    private boolean doubleTapped;


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The pinch detector sees every event, even with translation disabled.
        scaleDetector.onTouchEvent(view, motionEvent);

        if (translateEnabled) {
            final int action = motionEvent.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    boolean hasUnderlyingDoubleTap = false;

                    // A pending tap message means this may be the second tap
                    boolean hadTapMessage = handler.hasMessages(SingleTapHandler.TAP);
                    if (hadTapMessage)
                        handler.removeMessages(SingleTapHandler.TAP);

                    // If these checks fail, a fresh TAP is posted below, restarting the single-tap
                    // timeout from this down.
                    if (lastDownEvent != null && lastUpEvent != null && hadTapMessage &&
                            isDoubleTap(lastDownEvent, lastUpEvent, motionEvent)) {
                        // We had previous down/up event the current event, so we're in a tap.
                        // OK, the other validity checks (e.g. duration) passed as well,
                        // so we're definitely in a double tap.
                        doubleTapped = true;

                        if (doubleTapListener != null) {
                            // If set, let the user's listener handle it
                            hasUnderlyingDoubleTap |= doubleTapListener.onDoubleTap(
                                    lastDownEvent);
                            hasUnderlyingDoubleTap |= doubleTapListener.onDoubleTapEvent(motionEvent);
                        }
                    } else {
                        // Not in a double tap, delay listener confirmation for later.
                        handler.sendEmptyMessageDelayed(SingleTapHandler.TAP, DOUBLE_TAP_TIMEOUT);
                    }

                    // Setup for next double tap.
                    if (lastDownEvent != null) {
                        // This class owns the copies made by obtain, so the previous one is
                        // recycled before it is replaced.
                        lastDownEvent.recycle();
                    }
                    lastDownEvent = MotionEvent.obtain(motionEvent);


                    // Event coordinates are relative to the view, which moves during the drag.
                    // Mapping through its matrix gives points that stay fixed as it moves, so
                    // deltas don't feed back.
                    mapPointsInView(view, motionEvent.getX(), motionEvent.getY());
                    downX = lastX = scratchPoint[0];
                    downY = lastY = scratchPoint[1];
                    activePointerId = motionEvent.getPointerId(0);

                    // Shows and aligns the overlay on every down, before the tap listener runs.
                    updateSelection(view);

                    if (viewTapListener != null)
                        viewTapListener.onViewTap(view);

                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    int pointerIndex = motionEvent.findPointerIndex(activePointerId);
                    if (pointerIndex != -1) {
                        mapPointsInView(view, motionEvent.getX(pointerIndex), motionEvent.getY(pointerIndex));

                        final float touchX = scratchPoint[0];
                        final float touchY = scratchPoint[1];

                        float deltaX = touchX - lastX;
                        float deltaY = touchY - lastY;
                        if (!scaleDetector.isInProgress() && (deltaX != 0 || deltaY != 0)) {
                            // The constraint is updated first. A constrained axis is skipped here
                            // and left to TranslationConstraint and the axis listener.
                            translationHandler.move(touchX, touchY);
                            if (!translationHandler.isConstrainedX()) {
                                translateView(view, deltaX, 0);
                                updateSelection(view);
                            }
                            if (!translationHandler.isConstrainedY()) {
                                translateView(view, 0, deltaY);
                                updateSelection(view);
                            }
                        }

                        lastX = touchX;
                        lastY = touchY;

                        // notify on drag start
                        if (actionListener != null && !dragStarted) {
                            // A drag starts after 4 px from the down point on either axis, in
                            // mapped coordinates. dragStarted changes only when an action listener
                            // is set.
                            if (Math.abs(downX - lastX) >= 4f || Math.abs(downY - lastY) >= 4f) {
                                actionListener.onActionStart(view);
                                dragStarted = true;
                            }
                        }

                    }
                    break;
                case MotionEvent.ACTION_UP:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    // Unlike ACTION_CANCEL, this keeps the pending TAP message, so a single tap
                    // can still be confirmed after the timeout.
                    translationHandler.release();
                    // Update moving state
                    moving = false;

                    MotionEvent currentUpEvent = MotionEvent.obtain(motionEvent);
                    if (lastUpEvent != null) {
                        lastUpEvent.recycle();
                    }

                    // notify on drag end
                    if (actionListener != null) {
                        actionListener.onActionEnd(view);
                        dragStarted = false;
                    }
                    // Hold the event we obtained above - listeners may have changed the original.
                    lastUpEvent = currentUpEvent;
                    // Keep track of double-tap state for later.
                    doubleTapped = false;
                    singleTapPending  = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    translationHandler.release();

                    // notify on drag end
                    if (actionListener != null) {
                        actionListener.onActionEnd(view);
                        dragStarted = false;
                    }
                    // reset removes the pending TAP, so a cancelled gesture never confirms a
                    // single tap.
                    reset();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // A second finger lifting also ends the drag notification, so onActionEnd can
                    // fire again on ACTION_UP.
                    translationHandler.release();
                    // notify on drag end
                    if (actionListener != null) {
                        actionListener.onActionEnd(view);
                        dragStarted = false;
                    }
                    // Extract the index of the pointer that left the touch sensor
                    int upPointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = motionEvent.getPointerId(upPointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = upPointerIndex == 0 ? 1 : 0;
                        // Assumes the remaining pointer is at index 0 or 1.
                        mapPointsInView(view, motionEvent.getX(newPointerIndex), motionEvent.getY(newPointerIndex));
                        lastX = scratchPoint[0];
                        lastY = scratchPoint[1];
                        activePointerId = motionEvent.getPointerId(newPointerIndex);
                    }
                    break;
            }
        }

        // Always consumes the event so the rest of the gesture keeps arriving.
        return true;
    }

    /**
     * Does nothing until attachTo has set the overlay views.
     */
    void updateSelection(View view) {
        if (selectionRoot != null && rotateHandle != null && deleteHandle != null) {
            if (rotateHandleListener == null) {
                rotateHandleListener = new RotateHandleListener(null, selectionRoot, targetView);
            }

            rotateHandle.setOnTouchListener(rotateHandleListener);
            // Handles are counter-scaled and counter-rotated so they keep their on-screen size and
            // stay upright. The X scale serves both axes because applyTransform keeps scale
            // uniform.
            deleteHandle.setScaleX(1/ view.getScaleX());
            deleteHandle.setScaleY(1/ view.getScaleX());

            rotateHandle.setScaleX(1/ view.getScaleX());
            rotateHandle.setScaleY(1/ view.getScaleX());

            selectionRoot.setScaleY(view.getScaleX());
            selectionRoot.setScaleX(view.getScaleX());

            selectionRoot.setRotation(view.getRotation());
            deleteHandle.setRotation(-view.getRotation());
            rotateHandle.setRotation(-view.getRotation());

            selectionRoot.setX(view.getX());
            selectionRoot.setY(view.getY());
            int width = view.getWidth();
            int height = view.getHeight();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)selectionRoot.getLayoutParams();
            // Layout params are reassigned only on change, so moves that keep the size don't
            // request a layout.
            if (params.width != width || params.height != height) {
                params.width = width;
                params.height = height;
                selectionRoot.setLayoutParams(params);
            }

            params = (FrameLayout.LayoutParams)borderView.getLayoutParams();
            // The border is the item size minus its margins, e.g. 300 wide with 10 px side margins
            // gives 280.
            int w = width - params.leftMargin - params.rightMargin;
            int h = height - params.topMargin - params.bottomMargin;
            if (params.width != w || params.height != h) {
                params.width = w;
                params.height = h;
                borderView.setLayoutParams(params);
            }

            borderView.setParentScale(selectionRoot.getScaleX());


            if (selectionRoot.getVisibility() != View.VISIBLE)
                selectionRoot.setVisibility(View.VISIBLE);
        }
    }

    public void setDoubleTapListener(GestureDetector.OnDoubleTapListener onDoubleTapListener) {
        this.doubleTapListener = onDoubleTapListener;
    }

    private void configure(Context context) {
        final int touchSlop, doubleTapTouchSlop, doubleTapSlop;
        // Without a context, framework defaults are used without density scaling.
        if (context == null) {
            touchSlop = ViewConfiguration.getTouchSlop();
            doubleTapTouchSlop = touchSlop;
            doubleTapSlop = 100;
            minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
            maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        } else {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            doubleTapTouchSlop = 100;
            doubleTapSlop = configuration.getScaledDoubleTapSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        }

        // Squared so distances compare without a square root, e.g. slop 8 gives 64.
        touchSlopSquared = touchSlop * touchSlop;
        maxSlopSquared = doubleTapTouchSlop * doubleTapTouchSlop;
        doubleTapSlopSquared = doubleTapSlop * doubleTapSlop;
    }

    /**
     * Determines whether the given motion events will be considered part of a double-tap gesture.
     *
     * @param firstDown  first down event of the first tap
     * @param firstUp    first up event of the first tap
     * @param secondDown second down event of the second tap
     * @return true if the second tap occurred within the defined timeout and is close enough to the
     *         first tap.
     */
    private boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        boolean doubleTap = false;

        // Measured from the first up to the second down. Gaps under 40 ms or over
        // DOUBLE_TAP_TIMEOUT are rejected.
        long timeFromPreviousTap = secondDown.getEventTime() - firstUp.getEventTime();
        if (timeFromPreviousTap <= DOUBLE_TAP_TIMEOUT && timeFromPreviousTap >= 40) {
            // Coordinates are truncated to int and the test is strict. dx 30 and dy 40 against
            // slop 50 give 2500, not below 2500, so this is no double tap.
            int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
            int deltaY = (int) firstDown.getY() - (int) secondDown.getY();

            doubleTap = (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquared);
        }

        return doubleTap;
    }

    /**
     * Resets the tap state.
     */
    private void reset() {
        handler.removeMessages(SingleTapHandler.TAP);
        doubleTapped = false;
        moving = false;
        singleTapPending = false;
    }

}
