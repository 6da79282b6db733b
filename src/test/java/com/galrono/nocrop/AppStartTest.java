/*
 * Starts the application under Robolectric and checks that the filter list and the fonts match
 * their JSON assets, and that analytics init logged under the FlurryAgent tag. It then launches
 * StartActivity, polls the main looper until the root view turns visible, and checks the cover
 * image and the three start buttons.
 */
package com.galrono.nocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.galrono.nocrop.activity.StartActivity;
import com.galrono.nocrop.model.FontInfo;
import com.galrono.nocrop.model.Fonts;
import com.galrono.sunflower.ImageUtils;
import com.galrono.sunflower.filter.FilterInfo;
import com.galrono.sunflower.filter.FilterManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** App start, and analytics reaching the FlurryAgent stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appLoadsFiltersAndFontsAndStartShowsCoverAndButtons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the manifest's application class, so MainApp.onCreate has run before
        // the test body.
        assertTrue(app instanceof MainApp);

        // FilterManager.init appends on every app start: the newest entries are this start's.
        JSONArray filters = new JSONObject(ImageUtils.readAssetText(app, "filter/filter.json")).getJSONArray("filterA");
        // Only the last filters.length() entries are compared. With 3 JSON entries and 6 in the
        // list, list entries 3, 4 and 5 are checked against JSON entries 0, 1 and 2.
        List<FilterInfo> list = FilterManager.getFilterAList();
        assertTrue(list.size() >= filters.length());
        for (int i = 0; i < filters.length(); i++) {
            String name = filters.getJSONObject(i).getString("name");
            // The JSON's "None" entry is listed under the app's no_filter string, not its raw
            // name.
            assertEquals(name.equals("None") ? app.getString(R.string.no_filter) : name,
                    list.get(list.size() - filters.length() + i).getName());
        }

        JSONArray fonts = new JSONObject(ImageUtils.readAssetText(app, "fonts/user_fonts.json")).getJSONArray("fonts");
        Fonts loaded = Fonts.getInstance();
        // Unlike the filters, the fonts must match the JSON one for one, in the same order.
        assertEquals(fonts.length(), loaded.fonts.size());
        for (int i = 0; i < fonts.length(); i++) {
            FontInfo font = loaded.fonts.get(i);
            assertEquals(fonts.getJSONObject(i).getString("name"), font.getName());
            assertNotNull(font.getTypeface());
        }
        assertEquals("Marmelad", loaded.fonts.get(loaded.getSelectedIndex()).getName());
        // The upper-case lookup must return the very Typeface object held by the first font.
        assertSame(loaded.fonts.get(0).getTypeface(), Fonts.findTypeface("MARMELAD"));

        // FlurryLogger.initFlurry in MainApp.onCreate reached the stand-in
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.startsWith("init ")));

        // setup drives the activity through creation, start, resume and first layout.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        View root = activity.findViewById(R.id.root);
        ImageView cover = activity.findViewById(R.id.imageview_cover);
        // Polls up to 300 times, 20 ms apart (about 6 seconds), idling the main looper each time
        // so posted work can run.
        for (int i = 0; i < 300 && root.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, root.getVisibility());
        assertNotNull(cover.getDrawable());
        // Each button must be on screen and have a click listener attached.
        for (int id : new int[] {R.id.from_camera, R.id.from_gallery, R.id.setting}) {
            View button = activity.findViewById(id);
            assertTrue(button.isShown());
            assertTrue(button.hasOnClickListeners());
        }
    }
}
