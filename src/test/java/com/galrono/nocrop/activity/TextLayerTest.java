/*
 * Robolectric tests, drawn with native graphics, that drive the editor and the text screen
 * together. The editor's add_text button or a double tap on a layer starts TextInputActivity for
 * result. The test builds that screen from the recorded intent, edits it, and hands its result
 * back with receiveResult. Layers then appear both in text_layer_area, whose last child is the
 * selection frame, and in main.textLayers. Every touch helper advances the shared clock time, so
 * gestures see realistic gaps. Touches go either to a view in its own coordinates or to the
 * editor's decor view in screen coordinates, and guide lines are read by reflection on private
 * boolean fields.
 */
package com.galrono.nocrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrono.nocrop.R;
import com.galrono.nocrop.model.Fonts;
import com.galrono.nocrop.model.TextLayerInfo;
import com.galrono.nocrop.ui.widget.ByPassingTouchView;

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
 * Text layers from the editor: the text screen's result, and layers that the editor shows, moves,
 * turns, edits again and deletes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextLayerTest {
    /**
     * Rebuilt before every test on a fresh 8x8 photo.
     */
    MainActivity main;
    /**
     * The last intent the editor started for result. textScreen sets it and confirm uses it, so
     * each result is paired with the request that asked for it.
     */
    Intent request;
    /**
     * Event clock for synthesized touches, starting at the current uptime. touch and doubleTap
     * only ever move it forward.
     */
    long time = SystemClock.uptimeMillis();

    @Before
    public void openEditor() throws Exception {
        // A temporary file gives every test its own photo.
        File photo = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("PARAM_IMAGE_PATH", photo.getPath())).setup().get();
    }

    static void settle() {
        // One second of looper time runs delayed posts, such as the text screen's delayed
        // fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Starts the text screen the editor asked for, after its delayed fragment is shown. */
    TextInputActivity textScreen() {
        // Pops the pending for-result start, so every start must be read exactly once. A second
        // call without a new start finds nothing.
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TextInputActivity.class.getName(), request.getComponent().getClassName());
        TextInputActivity screen = Robolectric.buildActivity(TextInputActivity.class, request).setup().get();
        settle();
        return screen;
    }

    TextInputActivity newText() {
        main.findViewById(R.id.add_text).performClick();
        return textScreen();
    }

    /** Confirms the screen and hands its result back to the editor. */
    TextLayerInfo confirm(TextInputActivity screen) {
        screen.findViewById(R.id.confirm).performClick();
        // Confirming must finish the screen with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        settle();
        // Returns the info as the screen sent it, even when the editor adds no layer for it.
        return shadowOf(screen).getResultIntent().getParcelableExtra("text_info");
    }

    ByPassingTouchView addLayer(String text) {
        TextInputActivity screen = newText();
        ((EditText) screen.findViewById(R.id.input_edit)).setText(text);
        confirm(screen);
        // The selection frame is the last child, so the newest layer is second to last. With one
        // layer the count is 2 and the layer is at index 0.
        return (ByPassingTouchView) layerArea().getChildAt(layerArea().getChildCount() - 2);
    }

    ViewGroup layerArea() {
        return (ViewGroup) main.findViewById(R.id.text_layer_area);
    }

    static TextView textOf(View layer) {
        return (TextView) layer.findViewById(R.id.text_view);
    }

    /** Sends a touch at (x, y) in the view's coordinates, after the given milliseconds. */
    void touch(View view, int action, float x, float y, long after) {
        time += after;
        // downTime and eventTime are both the shared clock, and x, y are in the coordinates of the
        // view that receives the event.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once dispatched.
        event.recycle();
    }

    /** The screen point where the view's own point (x, y) stands now. */
    static float[] onScreen(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Adds the view's screen offset. For a view at (100, 200), its own point (5, 5) is (105,
        // 205) on screen.
        return new float[] {at[0] + x, at[1] + y};
    }

    /** Sends a touch to the editor's window at the screen point p moved down by dy. */
    void touchScreen(int action, float[] p, float dy) {
        // Every window touch comes 10 ms after the previous event.
        touch(main.getWindow().getDecorView(), action, p[0], p[1] + dy, 10);
    }

    /**
     * Reads a private boolean by name. A renamed field makes getDeclaredField throw
     * NoSuchFieldException.
     */
    static boolean shown(Object guide, String name) throws Exception {
        java.lang.reflect.Field field = guide.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(guide);
    }

    @Test
    public void confirmReturnsTheStyledTextAndTheEditorShowsIt() {
        TextInputActivity screen = newText();
        ((EditText) screen.findViewById(R.id.input_edit)).setText("Hello");
        // The font list opens first: tap its second font.
        tapRow((ViewGroup) screen.findViewById(R.id.list_font), 1);
        // Text colour: black, the sixth cell; background: the first cell of the palette's second row.
        pickColor(screen, R.id.text_color, 5, 0);
        pickColor(screen, R.id.bg_color, 0, 1);
        settle();
        // Dark text turns the screen light, so that the text stays readable.
        assertEquals(Color.argb(220, 255, 255, 255),
                ((ColorDrawable) screen.findViewById(R.id.root).getBackground()).getColor());
        // One tap on the gravity button must leave the text right-aligned, as the asserts below
        // expect.
        screen.findViewById(R.id.gravity).performClick();

        TextLayerInfo info = confirm(screen);
        assertEquals("Hello", info.getText());
        // The second row of the font list gives this font.
        assertEquals("DejaVu Serif", info.getFontName());
        assertEquals(Color.BLACK, info.getTextColor());
        assertEquals(Color.rgb(244, 67, 54), info.getBackgroundColor());
        assertEquals(Gravity.RIGHT, info.getGravity());

        // The new layer plus the selection frame.
        assertEquals(2, layerArea().getChildCount());
        TextView text = textOf(layerArea().getChildAt(0));
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        assertEquals(Color.rgb(244, 67, 54), ((ColorDrawable) text.getBackground()).getColor());
        assertSame(Fonts.findTypeface("DejaVu Serif"), text.getTypeface());
        // Masks out the vertical bits, leaving only the horizontal alignment.
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(1, main.textLayers.getItems().size());
    }

    void tapRow(ViewGroup list, int row) {
        // The row must already be laid out as a child of the list.
        assertTrue(list.getChildCount() > row);
        // A point 5 px below the row's top and 10 px from the left. Down and up 50 ms apart make a
        // tap.
        float y = list.getChildAt(row).getTop() + 5;
        touch(list, MotionEvent.ACTION_DOWN, 10, y, 0);
        touch(list, MotionEvent.ACTION_UP, 10, y, 50);
    }

    void pickColor(TextInputActivity screen, int button, int column, int row) {
        screen.findViewById(button).performClick();
        settle();
        View picker = screen.findViewById(R.id.color_picker_view);
        // The palette is 8 columns by 3 rows, and the touch goes to a cell's centre. Column 5, row
        // 0 gives x = 5.5/8 of the width and y = 1/6 of the height.
        float x = (column + 0.5f) * picker.getWidth() / 8, y = (row + 0.5f) * picker.getHeight() / 3;
        touch(picker, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(picker, MotionEvent.ACTION_UP, x, y, 50);
    }

    @Test
    public void aColourSlotBringsBackTheFontListWhereFontsCanStillBePicked() {
        TextInputActivity screen = newText();
        // The first slot, in the picker's bottom row, holds transparent.
        pickColor(screen, R.id.text_color, 0, 2);
        // Lets the font list come back before a row of it is tapped.
        settle();
        tapRow((ViewGroup) screen.findViewById(R.id.list_font), 1);
        assertEquals("DejaVu Serif", confirm(screen).getFontName());
    }

    @Test
    public void backAndCancelReturnNothing() {
        TextInputActivity screen = newText();
        ((EditText) screen.findViewById(R.id.input_edit)).setText("Hello");
        // The back button finishes with a result intent that has no extras, while the system back
        // key below leaves no result intent at all.
        screen.findViewById(R.id.text_input_back).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent().getExtras());

        screen = newText();
        ((EditText) screen.findViewById(R.id.input_edit)).setText("Hello");
        View decor = screen.getWindow().getDecorView();
        // Sent before the IME, as a back press reaches the window while the keyboard may be up.
        decor.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent());

        // After a cancel the editor still holds only the selection frame.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(1, layerArea().getChildCount());
    }

    @Test
    public void textIsCutAt140Characters() {
        TextInputActivity screen = newText();
        // 150 characters of 'a'; confirm must hand back only the first 140.
        String text = new String(new char[150]).replace('\0', 'a');
        ((EditText) screen.findViewById(R.id.input_edit)).setText(text);
        assertEquals(text.substring(0, 140), confirm(screen).getText());
    }

    @Test
    public void draggingALayerMovesItAndShowsTheCentreGuideWhileHeld() throws Exception {
        ByPassingTouchView layer = addLayer("Hi");
        Object guide = main.findViewById(R.id.guide_view);
        // The layer's centre in screen coordinates.
        float[] p = onScreen(layer, layer.getWidth() / 2f, layer.getHeight() / 2f);
        touchScreen(MotionEvent.ACTION_DOWN, p, 0);
        // A new layer starts on both centre lines, so both guides show after a first 5 px move.
        touchScreen(MotionEvent.ACTION_MOVE, p, 5);
        assertTrue(shown(guide, "showVerticalMid"));
        assertTrue(shown(guide, "showHorizontalMid"));
        // Straight down: it leaves the horizontal centre line and stays on the vertical one.
        for (int step = 2; step <= 12; step++) {
            touchScreen(MotionEvent.ACTION_MOVE, p, 5 * step);
        }
        assertEquals(0, layer.getTranslationX(), 1);
        assertEquals(55, layer.getTranslationY(), 1);
        assertTrue(shown(guide, "showVerticalMid"));
        assertFalse(shown(guide, "showHorizontalMid"));
        // The selection frame follows the layer down.
        assertEquals(layer.getY(), main.findViewById(R.id.selection_root).getY(), 0.01);
        // Releasing hides the guide but keeps the layer selected.
        touchScreen(MotionEvent.ACTION_UP, p, 60);
        assertFalse(shown(guide, "showVerticalMid"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.selection_root).getVisibility());
    }

    @Test
    public void theRotateHandleTurnsTheLayerAboutItsCentre() {
        ByPassingTouchView layer = addLayer("Hello");
        // A tap near the layer's top-left corner selects it, which shows the rotate handle.
        float[] p = onScreen(layer, 5, 5);
        touchScreen(MotionEvent.ACTION_DOWN, p, 0);
        touchScreen(MotionEvent.ACTION_UP, p, 0);
        settle();
        View handle = main.findViewById(R.id.selection_rotate);
        int[] h = new int[2], c = new int[2];
        handle.getLocationOnScreen(h);
        layer.getLocationOnScreen(c);
        // Centres of the layer and of the handle in screen coordinates.
        float cx = c[0] + layer.getWidth() / 2f, cy = c[1] + layer.getHeight() / 2f;
        float hx = h[0] + handle.getWidth() / 2f, hy = h[1] + handle.getHeight() / 2f;
        View decor = main.getWindow().getDecorView();
        touch(decor, MotionEvent.ACTION_DOWN, hx, hy, 0);
        // A quarter turn, clockwise on the screen, half as far again from the centre.
        float x = cx - 1.5f * (hy - cy), y = cy + 1.5f * (hx - cx);
        // Turns the handle's offset from the centre (dx, dy) into (-dy, dx) and scales it by 1.5,
        // a quarter turn clockwise since y points down. For (40, -10) the move goes to the centre
        // plus (15, 60).
        touch(decor, MotionEvent.ACTION_MOVE, x, y, 50);
        touch(decor, MotionEvent.ACTION_UP, x, y, 50);
        assertEquals(90, layer.getRotation(), 0.01);
        assertEquals(1.5, layer.getScaleX(), 0.01);
        assertEquals(90, main.findViewById(R.id.selection_root).getRotation(), 0.01);
        assertEquals(1.5, main.findViewById(R.id.selection_root).getScaleX(), 0.01);
    }

    void doubleTap(View layer) {
        float[] p = onScreen(layer, layer.getWidth() / 2f, layer.getHeight() / 2f);
        // A 1000 ms gap keeps earlier taps from counting. The 80 ms gap below is short enough that
        // the two taps are expected to act as a double tap.
        time += 1000;
        touchScreen(MotionEvent.ACTION_DOWN, p, 0);
        touchScreen(MotionEvent.ACTION_UP, p, 0);
        time += 80;
        touchScreen(MotionEvent.ACTION_DOWN, p, 0);
        touchScreen(MotionEvent.ACTION_UP, p, 0);
    }

    @Test
    public void doubleTapReopensTheTextScreenWithTheLayerAndItsResultUpdatesOrRemovesIt() {
        ByPassingTouchView layer = addLayer("Hello");
        doubleTap(layer);

        // textScreen picks up the request the double tap made.
        TextInputActivity screen = textScreen();
        EditText input = (EditText) screen.findViewById(R.id.input_edit);
        assertEquals("Hello", input.getText().toString());
        input.setText("Bye");
        confirm(screen);
        // Still one layer plus the selection frame, so the edit replaced the text in place.
        assertEquals(2, layerArea().getChildCount());
        // The same view object now shows the new text.
        assertEquals("Bye", textOf(layer).getText().toString());
        assertEquals("Bye", main.textLayers.getItems().get(0).getInfo().getText());

        // An edit that comes back empty removes the layer; an empty new text adds none.
        doubleTap(layer);
        screen = textScreen();
        ((EditText) screen.findViewById(R.id.input_edit)).setText("");
        confirm(screen);
        // An empty edit removes the layer and leaves only the selection frame.
        assertEquals(1, layerArea().getChildCount());
        assertTrue(main.textLayers.getItems().isEmpty());
        // An empty new text still confirms with "", but the editor adds no layer for it.
        assertEquals("", confirm(newText()).getText());
        assertEquals(1, layerArea().getChildCount());
        assertTrue(main.textLayers.getItems().isEmpty());
    }

    @Test
    public void tappingALayerBringsItToFrontAndDeleteRemovesIt() {
        ByPassingTouchView wide = addLayer("A wide layer");
        ByPassingTouchView small = addLayer("B");
        // A point 20 px inside the wide layer's left edge, at its mid height.
        float[] p = onScreen(wide, 20, wide.getHeight() / 2f);
        touchScreen(MotionEvent.ACTION_DOWN, p, 0);
        touchScreen(MotionEvent.ACTION_UP, p, 0);
        settle();
        // A single tap selects, and opens nothing.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // The tapped layer moves to the end of textLayers and to the top of the layer area, just
        // under the selection frame.
        assertSame(wide, main.textLayers.getItems().get(1).getView());
        assertSame(wide, layerArea().getChildAt(1));
        assertSame(main.findViewById(R.id.selection_root), layerArea().getChildAt(2));

        // Delete removes the selected layer.
        main.findViewById(R.id.selection_delete).performClick();
        assertEquals(2, layerArea().getChildCount());
        assertSame(small, layerArea().getChildAt(0));
        assertEquals(1, main.textLayers.getItems().size());
        assertSame(small, main.textLayers.getItems().get(0).getView());
        // With its layer gone, the selection frame is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.selection_root).getVisibility());
    }
}
