/*
 * Holds one text per supported language and picks the best one for a Locale. The JSON mapper fills
 * the fields directly. On the first lookup they are copied into a map keyed by the same language
 * codes, and every later lookup reads only that map.
 */
package com.galrono.nocrop.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Map of localized texts for a field
 */
@JsonObject
public class LocalizationMap {
    @JsonField(name = "de")
    public String germanText = "";
    @JsonField(name = "en")
    public String englishText = "";
    @JsonField(name = "es")
    public String spanishText = "";
    @JsonField(name = "fr")
    public String frenchText = "";
    @JsonField(name = "ja")
    public String japaneseText = "";
    @JsonField(name = "ko")
    public String koreanText = "";
    @JsonField(name = "pt")
    public String portugueseText = "";
    @JsonField(name = "ru")
    public String russianText = "";
    @JsonField(name = "th")
    public String thaiText = "";
    @JsonField(name = "zh_TW")
    public String traditionalChineseText = "";
    @JsonField(name = "zh")
    public String chineseText = "";

    /**
     * Built by the first getLocalizedText call and never rebuilt, so assigning a text field after
     * that first call does not change what lookups return.
     */
    private Map<String, String> localizedCache = null;

    // Tries the full locale first, then its language, then US English.
    public String getLocalizedText(Locale locale) {
        if (localizedCache == null) {
            localizedCache = buildLocaleMap();
        }
        // Locale.toString joins language and country. Taiwan gives "zh_TW", an exact key, while
        // Brazilian Portuguese gives "pt_BR", which is not a key and falls through to "pt".
        String localeName = locale.toString();
        String language = locale.getLanguage();
        // A locale with no language, such as Locale.ROOT, is treated as English ("en").
        if (language == null || language.isEmpty()) {
            language = Locale.US.getLanguage();
        }
        // An empty string counts as missing, so a blank "zh_TW" entry falls back to "zh" and then
        // to "en".
        if (localizedCache.containsKey(localeName) && !localizedCache.get(localeName).isEmpty()) {
            return localizedCache.get(localeName);
        } else if (localizedCache.containsKey(language) && !localizedCache.get(language).isEmpty()) {
            return localizedCache.get(language);
        } else {
            // The English entry is returned even when it is empty.
            return localizedCache.get(Locale.US.getLanguage());
        }
    }

    /**
     * The keys match the JSON names used by the mapper, so lookup codes and stored codes stay in
     * step.
     */
    private Map<String, String> buildLocaleMap() {
        Map<String, String> map = new HashMap<>();
        map.put("de", germanText);
        map.put("en", englishText);
        map.put("es", spanishText);
        map.put("fr", frenchText);
        map.put("ja", japaneseText);
        map.put("ko", koreanText);
        map.put("pt", portugueseText);
        map.put("ru", russianText);
        map.put("th", thaiText);
        map.put("zh_TW", traditionalChineseText);
        map.put("zh", chineseText);
        return map;
    }
}
