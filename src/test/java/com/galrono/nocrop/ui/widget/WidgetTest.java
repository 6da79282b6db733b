/*
 * Creates the app's widgets in the Robolectric application context and checks three behaviours.
 * Each custom view can be instantiated by LayoutInflater from an empty attribute set.
 * SizeAdjustingTextView shrinks its text to fit its bounds and returns to the size it was given
 * when the text gets shorter. CustomViewPager fills a scroll accessibility event from its adapter.
 */
package com.galrono.nocrop.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The app's own widgets as a layout inflates them and as they change. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void layoutInflaterBuildsEachWidget() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Class<?> widget : new Class<?>[]{CustomEditText.class, CustomRadioButton.class,
                SquareRelativeLayout.class}) {
            // createView builds the view by class name through the (Context, AttributeSet)
            // constructor, so each widget needs one; a null prefix uses the name as is.
            View view = inflater.createView(widget.getName(), null, Robolectric.buildAttributeSet().build());
            // Exact class equality, not instanceof, so a subclass would fail.
            assertEquals(widget, view.getClass());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shrunkTextGrowsBackForShorterText() {
        SizeAdjustingTextView view = new SizeAdjustingTextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        view.setMinTextSize(10);
        // The 200x60 bounds are set before any text, so every text set afterwards is fitted into
        // them.
        view.layout(0, 0, 200, 60);
        view.setText("a text far too long for two hundred pixels at forty pixels a letter");
        // Only shrinking below 40 is checked, not how close the result comes to the 10 px floor.
        assertTrue(view.getTextSize() < 40);
        view.setText("Hi");
        // With delta 0 the size must return exactly to the size set at first, not stay at the
        // shrunk value.
        assertEquals(40f, view.getTextSize(), 0f);
    }

    @Test
    public void pagerScrollEventTellsPagesAndCurrentPage() {
        CustomViewPager pager = new CustomViewPager(context);
        // A count and isViewFromObject are all this adapter gives; they are enough for the pager
        // to report its pages.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_SCROLLED);
        pager.onInitializeAccessibilityEvent(event);
        // With 3 pages and page 0 current, the event is scrollable, counts 3 items, and goes from
        // index 0 to index 0.
        assertTrue(event.isScrollable());
        assertEquals(3, event.getItemCount());
        assertEquals(0, event.getFromIndex());
        assertEquals(0, event.getToIndex());
    }
}
