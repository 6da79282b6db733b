/*
 * Checks that Adjustment maps a 0..1 position linearly onto its range and back, and what format()
 * prints.
 */
package com.galrono.sunflower.filter.adjust;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The value bars map 0..1 onto each adjustment's range and show format(). */
@RunWith(RobolectricTestRunner.class)
public class AdjustmentTest {

    @Test
    public void normalizedPositionMapsOntoRangeAndFormats() {
        Brightness brightness = new Brightness();
        assertEquals(0.5f, brightness.getNormalized(), 1e-6f);
        assertEquals("+0.0 ", brightness.format());
        // setNormalized returns the adjustment itself. Brightness spans -0.5 to 0.5 here, so 0.25
        // lands a quarter of the way up, at -0.25, which format shows as -0.5.
        assertEquals(-0.25f, brightness.setNormalized(0.25f).getValue(), 1e-6f);
        assertEquals(0.25f, brightness.getNormalized(), 1e-6f);
        assertEquals("-0.5 ", brightness.format());
        // the ends give min and max exactly
        assertEquals(0.5f, brightness.setNormalized(1f).getValue(), 0f);
        assertEquals("+1.0 ", brightness.format());
        assertEquals(0.5f, new Contrast().setNormalized(0f).getValue(), 0f);

        // 2 in a 0..4 range sits halfway, shown as 50 %; 0.75 moves it to 3 and 75 %.
        Adjustment percent = new Adjustment(0f, 4f, 2f) { };
        assertEquals("50 %", percent.format());
        assertEquals("75 %", percent.setNormalized(0.75f).format());
    }
}
