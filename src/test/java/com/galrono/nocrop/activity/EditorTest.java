/*
 * Robolectric tests of MainActivity on a 360x640 dp screen, opened on a temporary 40x20 PNG passed
 * as an intent extra. Helpers turn taps, drags, pinches and seek-bar presses into real
 * MotionEvents and idle the main looper after each one. The tests then read the renderer's string
 * params and filter states, and, by reflection, its vertex buffer and the guide view's private
 * fields. Frames are drawn by calling the renderer's callbacks on a fresh thread and waiting for
 * it, which runs the queued GL work off the main thread.
 */
package com.galrono.nocrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.galrono.nocrop.R;
import com.galrono.nocrop.adapter.TextureAdapter;
import com.galrono.nocrop.model.texture.Texture;
import com.galrono.nocrop.ui.widget.GuidelineView;
import com.galrono.sunflower.filter.ParamFilter;
import com.galrono.sunflower.filter.PhotoFilterRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;

/**
 * The editor from the screen the user opens it with: panels, value bar and photo gestures change
 * what PhotoFilterRenderer holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EditorTest {

    private File photo;
    private ActivityController<MainActivity> controller;

    /** Opens the editor on a 40x20 photo, as StartActivity does. */
    private MainActivity start() throws Exception {
        // Deleted when the JVM exits; the transform test's corner numbers rest on the image's 2:1
        // size.
        photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The image path travels under the PARAM_IMAGE_PATH extra.
        Intent intent = new Intent().putExtra("PARAM_IMAGE_PATH", photo.getAbsolutePath());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Idles after setup so work posted during creation runs before the test reads any state.
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant; the final 0 is the meta state.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle();
    }

    /** A touch event of two pointers at x0,y0 and x1,y1. */
    private static void touchTwoPointers(View view, int action, float x0, float y0, float x1, float y1) {
        // Pointer ids 0 and 1 match their indices, so the second pointer is addressed as index 1.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xy = {x0, y0, x1, y1};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // After the pointer arrays come meta state 0, button state 0, x and y precision 1, device
        // 0, edge flags 0, source 0 and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    /** Taps the panel list's item at a position. */
    private static void tapItem(MainActivity activity, int position) {
        // Idles first so the list has laid out its children; findViewByPosition returns null for
        // an item not yet laid out.
        idle();
        View item = activity.panelList.getLayoutManager().findViewByPosition(position);
        // Touching the item's centre in the list's own coordinates goes through the list's touch
        // handling, as a finger would.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        touch(activity.panelList, MotionEvent.ACTION_DOWN, x, y);
        touch(activity.panelList, MotionEvent.ACTION_UP, x, y);
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Touches the value bar where it means the given percent; returns the progress it took. */
    private static int seek(MainActivity activity, int percent) {
        SeekBar bar = activity.valueSeek;
        // Maps the percent across the track between the paddings. For example, 75% of a 300-pixel
        // track with left padding 16 lands at 16 + 225 = 241.
        float x = bar.getPaddingLeft()
                + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * percent / 100f;
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
        // Returns the progress the bar took, so the caller can check the touch landed where
        // intended.
        return bar.getProgress();
    }

    private static String label(MainActivity activity) {
        return activity.valueLabel.getText().toString();
    }

    /** Draws a frame on a thread of its own, as GLSurfaceView's render thread does. */
    static void drawFrame(PhotoFilterRenderer renderer, int size) throws Exception {
        // Creation, sizing and one frame run in that order on one thread, so the GL setup the
        // frame needs is in place. gl and config are null because the renderer never reads them.
        onGlThread(() -> {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, size, size);
            renderer.onDrawFrame(null);
        });
    }

    private static void onGlThread(Runnable frame) throws Exception {
        FutureTask<Void> task = new FutureTask<>(frame, null);
        // get blocks until the thread ends and rethrows its failure wrapped in ExecutionException,
        // so an assertion error on the GL thread fails the test.
        new Thread(task).start();
        task.get();
    }

    private static Float guide(GuidelineView view, String name) throws Exception {
        // Reads a private Float field by name; it is null when no guide is set.
        Field field = GuidelineView.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Float) field.get(view);
    }

    @Test
    public void opensOnBlurredPhotoAndRunsItsLifecycle() throws Exception {
        MainActivity activity = start();
        Texture background = activity.renderer.getBackground();
        // The editor starts with the photo itself as the background, with blur on and grayscale
        // off.
        assertEquals(Uri.fromFile(photo), background.getUri());
        assertTrue(activity.renderer.isFilterEnabled("bg_blur"));
        assertFalse(activity.renderer.isFilterEnabled("bg_grayscale"));
        drawFrame(activity.renderer, 360);
        // The second drawFrame calls onSurfaceCreated again, which reloads the textures already
        // loaded.
        controller.pause().resume();
        // a new surface after the pause: the photo and background are loaded again
        drawFrame(activity.renderer, 360);
        // Runs the lifecycle to its end after a drawn frame.
        controller.pause().stop().destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fileThatIsNoImageOpensTheEditorWithoutAPhoto() throws Exception {
        File text = File.createTempFile("photo", ".jpg");
        text.deleteOnExit();
        // The .jpg file holds plain text, so decoding it fails.
        Files.write(text.toPath(), "no image".getBytes());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("PARAM_IMAGE_PATH", text.getAbsolutePath())).setup().get();
        // The editor must stay open, and a frame must draw with no photo texture.
        assertFalse(activity.isFinishing());
        drawFrame(activity.renderer, 360);
    }

    /** Where the photo quad's first corner stands, in the renderer's units (y up). */
    private static void assertCorner(MainActivity activity, float x, float y) throws Exception {
        // Index 0 and index 1 of the private vertexBuffer are the first corner's x and y.
        Field field = PhotoFilterRenderer.class.getDeclaredField("vertexBuffer");
        field.setAccessible(true);
        FloatBuffer quad = (FloatBuffer) field.get(activity.renderer);
        assertEquals(x, quad.get(0), 1e-5);
        assertEquals(y, quad.get(1), 1e-5);
    }

    @Test
    public void transformItemsRotateAndFlipAsSeenOnScreen() throws Exception {
        MainActivity activity = start();
        // Sizing the surface to 360x360 gives the photo quad its 2:1 fit before any item is
        // tapped.
        activity.renderer.onSurfaceChanged(null, 360, 360);
        click(activity, R.id.panel_transform);
        // the 40x20 photo spans x -1..1, y -0.5..0.5; its bottom left corner turns to the top left
        tapItem(activity, 0);
        // Item 0 turns the photo one step clockwise, which is reported as 270.0.
        assertEquals("270.0", activity.renderer.getParam("rotate_degree"));
        // The first corner, (-1, -0.5) before the turn, ends at (-0.5, 1).
        assertCorner(activity, -0.5f, 1f);
        // a horizontal flip mirrors it left-right on screen
        tapItem(activity, 3);
        assertEquals("-1.0", activity.renderer.getParam("flip_x"));
        // Mirroring about the centre negates x only: -0.5 becomes 0.5.
        assertCorner(activity, 0.5f, 1f);
        // the mirrored photo still turns clockwise on a right turn
        tapItem(activity, 0);
        // The mirror sign reverses the transform's step, so the on-screen turn stays clockwise:
        // (0.5, 1) goes to (1, -0.5).
        assertCorner(activity, 1f, -0.5f);
        // Two taps of item 1 make a half turn, so (1, -0.5) goes to (-1, 0.5).
        tapItem(activity, 1);
        tapItem(activity, 1);
        assertEquals("180.0", activity.renderer.getParam("rotate_degree"));
        assertCorner(activity, -1f, 0.5f);
        // a vertical flip mirrors it top-bottom on screen
        tapItem(activity, 2);
        assertEquals("-1.0", activity.renderer.getParam("flip_y"));
        // The vertical flip negates y about the centre: 0.5 becomes -0.5.
        assertCorner(activity, -1f, -0.5f);
        // items without a value show no value bar
        assertEquals(View.INVISIBLE, activity.valueBar.getVisibility());
        // the guides belong to a photo gesture, not to the surface's size or a step
        assertNull(guide(activity.guideView, "verticalGuide"));
        assertNull(guide(activity.guideView, "horizontalGuide"));
    }

    @Test
    public void adjustBarsChangeParamAndLabel() throws Exception {
        MainActivity activity = start();
        click(activity, R.id.panel_adjust);
        String[] params = {"brightness", "contrast", "saturation", "sharpeness"};
        // Labels expected at 75 percent; the first three read +0.5 and sharpeness reads +7.5, each
        // from its own mapping.
        String[] labels = {"+0.5 ", "+0.5 ", "+0.5 ", "+7.5 "};
        for (int i = 0; i < params.length; i++) {
            tapItem(activity, i);
            assertEquals(View.VISIBLE, activity.valueBar.getVisibility());
            // A newly tapped item starts at +0.0 whatever was set before.
            assertEquals("+0.0 ", label(activity));
            assertEquals(75, seek(activity, 75));
            // The bar's 75 reaches the renderer as the normalized string 0.75.
            assertEquals(0.75f, Float.parseFloat(activity.renderer.getParam(params[i])), 1e-6);
            assertEquals(labels[i], label(activity));
        }
        // the bar shows the value of the item tapped again
        tapItem(activity, 0);
        // Tapping brightness again brings back its 75 and its label.
        assertEquals(75, activity.valueSeek.getProgress());
        assertEquals("+0.5 ", label(activity));
    }

    @Test
    public void filterTapSetsOverlayWithItsParams() throws Exception {
        MainActivity activity = start();
        click(activity, R.id.panel_filter);
        // Item 1 of the filter panel is set as the overlay, and describe() names its A and B
        // parts.
        tapItem(activity, 1);
        ParamFilter warm = activity.renderer.getOverlayFilter();
        assertEquals("A:Warm B:Full", warm.describe());
        // Clearing the log first means only this frame's uniform writes are checked.
        ShadowLog.clear();
        drawFrame(activity.renderer, 360);
        assertTrue(warm.isInitialized());
        // the filterB default's "level" reaches the filter's uniform
        assertTrue(ShadowLog.getLogsForTag("ParamFilter").stream()
                .anyMatch(log -> log.msg.endsWith("setParam level: 1.0")));

        tapItem(activity, 2);
        ParamFilter sepia = activity.renderer.getOverlayFilter();
        assertEquals("A:Sepia B:Full", sepia.describe());
        // Only a frame is drawn, not a new surface, so the swap runs through the queued removal
        // and addition.
        onGlThread(() -> activity.renderer.onDrawFrame(null));
        // the new filter replaces the last one
        assertTrue(sepia.isInitialized());
        // The replaced filter must be torn down once the queued swap has run.
        assertFalse(warm.isInitialized());
    }

    @Test
    public void backgroundsSetTextureAndFilterSwitches() throws Exception {
        MainActivity activity = start();
        PhotoFilterRenderer renderer = activity.renderer;
        // the gray blurred photo, with its blur amount on the bar
        tapItem(activity, 1);
        Texture gray = renderer.getBackground();
        assertEquals(Uri.fromFile(photo), gray.getUri());
        assertTrue(renderer.isFilterEnabled("bg_grayscale"));
        assertTrue(renderer.isFilterEnabled("bg_brightness"));
        assertTrue(renderer.isFilterEnabled("bg_blur"));
        // Its blur shows +5.0 at normalized 0.5; 20 percent then gives 0.2 and +2.0.
        assertEquals("+5.0 ", label(activity));
        assertEquals(20, seek(activity, 20));
        assertEquals(0.2f, Float.parseFloat(renderer.getParam("bg_blur")), 1e-6);
        assertEquals("+2.0 ", label(activity));
        // Changing the blur keeps the same texture object and the same switches.
        assertSame(gray, renderer.getBackground());
        assertTrue(renderer.isFilterEnabled("bg_grayscale"));

        // the colour group opens its colours
        tapItem(activity, 2);
        assertTrue(activity.panelList.getAdapter() instanceof TextureAdapter);
        assertEquals(8, activity.panelList.getAdapter().getItemCount());
        // Picking a colour clears the uri, switches off all three background filters and hides the
        // value bar.
        tapItem(activity, 2);
        assertEquals(0xFFF44336, renderer.getBackground().getColor());
        assertFalse(renderer.getBackground().hasUri());
        assertFalse(renderer.isFilterEnabled("bg_grayscale"));
        assertFalse(renderer.isFilterEnabled("bg_brightness"));
        assertFalse(renderer.isFilterEnabled("bg_blur"));
        assertEquals(View.INVISIBLE, activity.valueBar.getVisibility());

        // an asset texture of the Paper set
        click(activity, R.id.panel_background);
        // Item 3 opens the Paper set, and item 0 picks its first texture.
        tapItem(activity, 3);
        tapItem(activity, 0);
        assertEquals("file:///android_asset/textures/paper/paper1.png",
                renderer.getBackground().getUri().toString());
        assertFalse(renderer.isFilterEnabled("bg_blur"));
        // The frame loads the asset texture through the GL queue.
        drawFrame(renderer, 360);
    }

    @Test
    public void dragMovesPhotoAndSnapShowsGuides() throws Exception {
        MainActivity activity = start();
        View area = activity.layerArea;
        // A square surface of the touch area's size, so view pixels and renderer units share one
        // scale.
        int size = area.getWidth();
        float c = size / 2f;
        activity.renderer.onSurfaceChanged(null, size, size);
        touch(area, MotionEvent.ACTION_DOWN, c, c);
        // Moves a quarter of the size right and an eighth down, from the centre.
        touch(area, MotionEvent.ACTION_MOVE, c + size / 4f, c + size / 8f);
        // a quarter of the square is half the renderer's unit span; its y axis points up
        assertEquals(0.5f, Float.parseFloat(activity.renderer.getParam("translation_x")), 1e-6);
        assertEquals(-0.25f, Float.parseFloat(activity.renderer.getParam("translation_y")), 1e-6);
        assertNull(guide(activity.guideView, "verticalGuide"));
        // near the centre line the photo snaps onto it and the vertical guide shows there
        touch(area, MotionEvent.ACTION_MOVE, c + 2, c + size / 8f);
        assertEquals(0f, Float.parseFloat(activity.renderer.getParam("translation_x")), 1e-6);
        assertEquals(-0.25f, Float.parseFloat(activity.renderer.getParam("translation_y")), 1e-6);
        // The guide sits at the centre in view pixels, within half a pixel.
        assertEquals(c, guide(activity.guideView, "verticalGuide"), 0.5f);
        assertNull(guide(activity.guideView, "horizontalGuide"));
        touch(area, MotionEvent.ACTION_UP, c + 2, c + size / 8f);
        // Lifting the finger clears the guide.
        assertNull(guide(activity.guideView, "verticalGuide"));
    }

    @Test
    public void pinchScalesAndRotatesPhoto() throws Exception {
        MainActivity activity = start();
        View area = activity.layerArea;
        int size = area.getWidth();
        float c = size / 2f;
        activity.renderer.onSurfaceChanged(null, size, size);
        // Index 1 shifted into the action's pointer-index bits marks the second pointer going
        // down.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(area, MotionEvent.ACTION_DOWN, c - 80, c);
        touchTwoPointers(area, MotionEvent.ACTION_POINTER_DOWN | second, c - 80, c, c + 80, c);
        // Spreading the fingers from 160 to 320 pixels apart doubles the scale.
        touchTwoPointers(area, MotionEvent.ACTION_MOVE, c - 160, c, c + 160, c);
        assertEquals("2.0", activity.renderer.getParam("scale"));
        // fingers turned 88 degrees clockwise on the screen: the photo turns clockwise, snapped to 90
        float dx = 160 * (float) Math.cos(Math.toRadians(88)), dy = 160 * (float) Math.sin(Math.toRadians(88));
        // The fingers stay 320 pixels apart, turned 88 degrees from horizontal with y pointing
        // down, so the scale holds while the rotation snaps.
        touchTwoPointers(area, MotionEvent.ACTION_MOVE, c - dx, c - dy, c + dx, c + dy);
        // The clockwise quarter turn reads 270.0, the same as the transform panel's clockwise
        // step.
        assertEquals("270.0", activity.renderer.getParam("rotate_degree"));
        assertEquals("2.0", activity.renderer.getParam("scale"));
    }
}
