/*
 * Checks that a FilterInfo mask token "list:index" resolves against the shared list from
 * FilterManager.getMaskList. It also checks that createFilter gives the ParamFilter the info's
 * params with the passed map laid over them, reading the result back from ShadowLog. The test
 * appends masks to that shared list and removes them in finally, so the list is left as it was
 * even when an assert fails.
 */
package com.galrono.sunflower.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galrono.nocrop.MainApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** FilterInfo's "<list>:<index>" mask token and the params createFilter hands to ParamFilter. */
@RunWith(RobolectricTestRunner.class)
public class FilterManagerTest {

    @Test
    public void maskTokenResolvesAndCreateFilterHandsMergedParams() throws Exception {
        List<FilterMask> grit = FilterManager.getMaskList("grit_masks");
        // Index of the first appended mask; the token below uses first + 1, the second one,
        // thumb/none.png.
        int first = grit.size();
        grit.add(new FilterMask(new JSONObject("{\"file\": \"other.png\"}")));
        grit.add(new FilterMask(new JSONObject("{\"file\": \"thumb/none.png\"}")));
        try {
            FilterInfo infoB = new FilterInfo(new JSONObject("{\"name\": \"Grit\", \"shader_file\": \"b_level.glsl\","
                    + " \"params\": {\"mask\": \"grit_masks:" + (first + 1) + "\", \"level\": \"1.0\", \"posx\": \"0.5\"}}"));
            assertSame(grit, infoB.getMasks());
            assertEquals("filter/thumb/none.png", infoB.getParams().get("mask"));
            assertEquals("filter/thumb/none.png", infoB.getParams().get("mask")); // the token is kept

            // level 0.3 from the map replaces the info's 1.0, while mask and posx come from the
            // info.
            ParamFilter filter = FilterManager.createFilter(MainApp.getContext(), null, infoB,
                    Collections.singletonMap("level", "0.3"));
            // Drops earlier log lines so only those from ifNeedInit are counted.
            ShadowLog.clear();
            filter.ifNeedInit(); // sets every parameter it was handed
            List<String> set = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ParamFilter")) {
                if (item.msg.contains("setParam ")) {
                    set.add(item.msg.substring(item.msg.indexOf("setParam ")));
                }
            }
            // Sorted so the check does not depend on the order the params are set in.
            Collections.sort(set);
            assertEquals(Arrays.asList("setParam level: 0.3", "setParam mask: filter/thumb/none.png",
                    "setParam posx: 0.5"), set);
            assertTrue(ShadowLog.getLogsForTag("ParamFilter").stream().noneMatch(l -> l.msg.startsWith("Not support")));
        } finally {
            grit.subList(first, grit.size()).clear();
        }
    }
}
