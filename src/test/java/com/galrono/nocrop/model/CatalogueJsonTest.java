/*
 * Checks that the catalogues bundled as assets are read into model objects: the texture catalogue
 * into named sets of textures with asset Uris, and the more-apps catalogue into entries with
 * localized names and descriptions. Both managers are reached through getInstance, so the counts
 * and strings asserted here are those of the shipped catalogue data.
 */
package com.galrono.nocrop.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

/** The LoganSquare mappers read the catalogues the app ships. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJsonTest {

    @Test
    public void textureCatalogueParsesSetsAndIndexesTextures() {
        AssetTextureManager manager = AssetTextureManager.getInstance();
        List<AssetTextureSet> sets = manager.getTextureSets();
        assertEquals(1, sets.size());
        AssetTextureSet paper = sets.get(0);
        assertEquals("Paper", paper.getName());
        assertEquals("file:///android_asset/textures/paper/icon.png", paper.getIconUri().toString());
        assertEquals(2, paper.getTextures().size());
        AssetTextureInfo second = paper.getTextures().get(1);
        assertEquals("textures/paper/paper2.png", second.getFileName());
        // A delta of 0 demands a ratio of exactly 1.
        assertEquals(1f, second.getOutputRatioH(), 0f);
        // randomTexture may return either of the two textures, so both file names are accepted.
        String random = manager.randomTexture().getFileName();
        assertTrue(random.equals("textures/paper/paper1.png") || random.equals("textures/paper/paper2.png"));
    }

    @Test
    public void moreAppCatalogueParsesLocalizedTextsWithFallback() {
        List<MoreAppInfo> apps = MoreAppManager.getInstance().getApps();
        assertEquals(1, apps.size());
        MoreAppInfo app = apps.get(0);
        assertEquals("market://details?id=com.example.squarecollage", app.getMarketUri().toString());
        assertEquals("file:///android_asset/moreapp/icon.png", app.getIconUri().toString());
        assertEquals("file:///android_asset/moreapp/image.png", app.getImageAssetUri().toString());
        // Locale.GERMANY carries a country (de_DE) and still finds the German name; Locale.FRENCH
        // has only a language.
        assertEquals("Quadrat-Collage", app.getName(Locale.GERMANY));
        assertEquals("Collage carré", app.getName(Locale.FRENCH));
        // no Japanese or Chinese text: English, also for zh_TW (then zh, then en)
        assertEquals("Square Collage", app.getName(Locale.JAPANESE));
        assertEquals("Square Collage", app.getName(Locale.TRADITIONAL_CHINESE));
        // Locale.FRANCE is fr_FR, and the French description is still found for it.
        assertEquals("Plusieurs photos dans un carré.", app.getDescription(Locale.FRANCE));
        // A null locale must still yield some name; which text is picked is not checked.
        assertNotNull(app.getName(null));
    }
}
