/*
 * Opens MainActivity on a tiny PNG, adds a text layer by answering the text editor's activity
 * result by hand, then sends synthetic touch events through the window's decor view at the layer's
 * centre and reads back the layer's scale, rotation and translation. The @Before step fills the
 * fields that both touch helpers read: the window, the layer and its centre. Every event adds 20
 * ms to the shared clock, so the gesture code sees event times that always increase.
 */
package com.galrono.nocrop.touch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;

import com.galrono.nocrop.R;
import com.galrono.nocrop.activity.MainActivity;
import com.galrono.nocrop.model.TextLayerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The rules of moving a text layer in the editor (SelectionTouchController): rotation held at
 * right angles, and the hold on the editor's centre axes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerGestureTest {
    /**
     * Events go to the decor view, so they pass down the whole view tree as a real touch would.
     */
    View window;
    View layer;
    /** The layer's centre on the screen */
    float x, y;
    /**
     * Shared event clock, advanced before each event is built.
     */
    long time = SystemClock.uptimeMillis();

    @Before
    public void addLayer() throws Exception {
        // An 8x8 PNG in a temporary file gives MainActivity an image path to open.
        File photo = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("PARAM_IMAGE_PATH", photo.getPath())).setup().get();
        // The click starts an activity for result; the test plays the text editor and returns
        // RESULT_OK with a TextLayerInfo under "text_info".
        main.findViewById(R.id.add_text).performClick();
        TextLayerInfo info = new TextLayerInfo();
        info.setText("Hello");
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("text_info", info));
        // Idling the main looper lets the new layer be added and laid out before its position and
        // size are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layer = ((ViewGroup) main.findViewById(R.id.text_layer_area)).getChildAt(0);
        window = main.getWindow().getDecorView();
        int[] at = new int[2];
        layer.getLocationOnScreen(at);
        // The layer's on-screen centre, from which both helpers place their fingers.
        x = at[0] + layer.getWidth() / 2f;
        y = at[1] + layer.getHeight() / 2f;
    }

    /** Two fingers on either side of the layer's centre, at the angle and distance given. */
    void fingers(int action, double angle, float radius) {
        // Half the spacing between the fingers: radius 30 puts them 60 px apart and radius 45 puts
        // them 90 px apart, so going from 30 to 45 is a 1.5x pinch; angle 0 puts them level.
        float dx = (float) (radius * Math.cos(Math.toRadians(angle)));
        float dy = (float) (radius * Math.sin(Math.toRadians(angle)));
        PointerProperties[] ids = {new PointerProperties(), new PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        PointerCoords[] points = {new PointerCoords(), new PointerCoords()};
        points[0].x = x - dx;
        points[0].y = y - dy;
        points[1].x = x + dx;
        points[1].y = y + dy;
        time += 20;
        // Two pointers with meta state 0, button state 0, precision 1 on both axes, and device,
        // edge flags, source and flags all 0.
        MotionEvent event = MotionEvent.obtain(time, time, action, 2, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A single pointer at the layer's centre, shifted vertically by dy.
     */
    void finger(int action, float dy) {
        time += 20;
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y + dy, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void twoFingersScaleAndTurnTheLayerWhichIsHeldNearRightAngles() {
        finger(MotionEvent.ACTION_DOWN, 0);
        // The action's pointer-index bits mark pointer 1 as the finger going down; both fingers
        // are level and 60 px apart.
        fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 30);
        // The fingers turn from 0 to 80 degrees and spread from 60 to 90 px, so the layer reads
        // rotation 80 and scale 1.5.
        fingers(MotionEvent.ACTION_MOVE, 80, 45);
        assertEquals(1.5, layer.getScaleX(), 0.01);
        assertEquals(80, layer.getRotation(), 0.01);
        // 88 and then 89 degrees both come out as exactly 90, so these angles are caught by the
        // hold on right angles.
        fingers(MotionEvent.ACTION_MOVE, 88, 45);
        assertEquals(90, layer.getRotation(), 0.01);
        fingers(MotionEvent.ACTION_MOVE, 89, 45);
        assertEquals(90, layer.getRotation(), 0.01);
        // 95 degrees is no longer held and the layer follows the fingers; the spacing is
        // unchanged, so the scale stays 1.5.
        fingers(MotionEvent.ACTION_MOVE, 95, 45);
        assertEquals(95, layer.getRotation(), 0.01);
        assertEquals(1.5, layer.getScaleX(), 0.01);
    }

    @Test
    public void aDraggedLayerIsHeldOnTheCentreUntilTheDragLeavesTheSnapDistance() {
        // The layer starts 50 px below the centre, and the finger's starting y moves with it so
        // the touch lands on the layer.
        layer.setTranslationY(50);
        y += 50;
        finger(MotionEvent.ACTION_DOWN, 0);
        // Nine moves of 5 px upward reach dy -45, leaving the translation at 50 - 45 = 5, still
        // outside the snap distance.
        for (int step = 1; step <= 9; step++) {
            finger(MotionEvent.ACTION_MOVE, -5 * step);
        }
        assertEquals(5, layer.getTranslationY(), 1);
        // Within the snap distance (8 dp) of the centre: it is put on it and held there.
        finger(MotionEvent.ACTION_MOVE, -50);
        assertEquals(0, layer.getTranslationY(), 1);
        // The drag is 5 px past the centre here (50 - 55), yet the layer stays on it.
        finger(MotionEvent.ACTION_MOVE, -55);
        assertEquals(0, layer.getTranslationY(), 1);
        // Further than that from where the hold began: it follows the drag again.
        finger(MotionEvent.ACTION_MOVE, -60);
        assertEquals(-10, layer.getTranslationY(), 1);
        // Lifting the finger where it already is leaves the layer in place.
        finger(MotionEvent.ACTION_UP, -60);
        assertEquals(-10, layer.getTranslationY(), 1);
        // The finger moved only vertically, so the horizontal translation stays 0.
        assertEquals(0, layer.getTranslationX(), 1);
    }
}
