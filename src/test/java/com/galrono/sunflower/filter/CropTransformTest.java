/*
 * Drives CropTransform through its setters and transform(), then checks the applied rotation,
 * translation and scale against the snap rules and the guides sent to a FilterValueListener. setUp
 * gives a 1000 by 1000 image with snapping on and records each callback as text in guides. apply
 * sets rotation and translation, transforms a fresh quad and idles the main looper, so tasks
 * posted there have run before the asserts.
 */
package com.galrono.sunflower.filter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Snapping of the photo (CropTransform + SnapCandidate): near right angles and the centre. */
@RunWith(RobolectricTestRunner.class)
public class CropTransformTest {

    /**
     * Callbacks are recorded in arrival order as axis, snapped flag and position. The asserts
     * compare the whole list, so an extra or missing report fails.
     */
    private final List<String> guides = new ArrayList<>();
    private final CropTransform transform = new CropTransform();

    @Before
    public void setUp() {
        // 1000 px wide: the snap distance (8 dp = 8 px at mdpi) is 0.016 units
        transform.setImageSize(1000, 1000);
        transform.setSnapCallback(new FilterValueListener() {
            @Override
            public void onSnapXChanged(boolean snapped, float position) {
                guides.add("x " + snapped + " " + position);
            }

            @Override
            public void onSnapYChanged(boolean snapped, float position) {
                guides.add("y " + snapped + " " + position);
            }
        });
        transform.setSnapEnabled(true);
    }

    private void apply(float rotation, float x, float y) {
        transform.setRotation(rotation);
        transform.setTranslateX(x);
        transform.setTranslateY(y);
        transform.transform(FilterUtils.createQuadVertexBuffer());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void snapsNearRightAnglesAndCentreShowsGuidesAndCommitKeepsIt() {
        // 88 is 2 degrees off 90, and 0.01 and -0.012 lie within 0.016, so all three snap. Both
        // guides sit at 500 px, the middle of the 1000 px image.
        apply(88f, 0.01f, -0.012f);
        assertEquals(90f, transform.getAppliedRotation(), 1e-4f);
        assertEquals(0f, transform.getAppliedTranslateX(), 1e-4f);
        assertEquals(0f, transform.getAppliedTranslateY(), 1e-4f);
        assertEquals(Arrays.asList("x true 500.0", "y true 500.0"), guides);

        apply(-2.5f, 0.01f, 0f); // wraps to 357.5 and snaps up to 360
        assertEquals(360f, transform.getAppliedRotation(), 1e-4f);

        // After commit, snapping is turned off and the quad transformed again: the snapped 360 and
        // 0 are still the applied values.
        transform.commit();
        transform.setSnapEnabled(false);
        transform.transform(FilterUtils.createQuadVertexBuffer());
        assertEquals(360f, transform.getAppliedRotation(), 1e-4f);
        assertEquals(0f, transform.getAppliedTranslateX(), 1e-4f);
    }

    @Test
    public void ySnapOfAWideImageLandsOnTheCentreWithoutACallback() {
        CropTransform wide = new CropTransform();
        wide.setImageSize(1000, 500);
        wide.setSnapEnabled(true);
        wide.setTranslateY(0.005f); // 0.01 units off the centre on screen, within the 0.016 snap
        FloatBuffer quad = wide.transform(FilterUtils.createQuadVertexBuffer());
        assertEquals(0f, wide.getAppliedTranslateY(), 1e-6f);
        // Indexes 1, 3, 5 and 7 are the y values of the four x,y vertices, so their mean is the
        // quad's vertical centre.
        assertEquals(0f, (quad.get(1) + quad.get(3) + quad.get(5) + quad.get(7)) / 4, 1e-6f);
    }

    @Test
    public void noSnapBeyondToleranceOrWhenDisabled() {
        // Snaps x first, so the later move away reports x unsnapping. The list is then cleared so
        // that only that report is checked.
        apply(0f, 0.01f, 0f);
        guides.clear();
        // 5 degrees and 0.05 both lie beyond tolerance, so the values stay as set.
        apply(85f, 0.05f, 0f);
        assertEquals(85f, transform.getAppliedRotation(), 1e-4f);
        assertEquals(0.05f, transform.getAppliedTranslateX(), 1e-4f);
        assertEquals(Arrays.asList("x false 500.0"), guides); // the x guide goes, y stays

        transform.setSnapEnabled(false);
        transform.setScale(5f); // pinch zoom stops at 2.5
        apply(88f, 0.01f, 0f);
        assertEquals(2.5f, transform.getAppliedScale(), 0f);
        assertEquals(88f, transform.getAppliedRotation(), 1e-4f);
        assertEquals(0.01f, transform.getAppliedTranslateX(), 1e-4f);
    }
}
