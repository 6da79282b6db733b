/*
 * Maps the font catalogue between JSON and Fonts. The fonts key holds an array of font objects
 * handled by FontInfo's mapper, and fonts_base_path is a plain string. selectedIndex is not
 * mapped, so it is never read from or written to JSON.
 */
package com.galrono.nocrop.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Fonts$$JsonObjectMapper extends JsonMapper<Fonts> {
  @Override
  public Fonts parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  public static Fonts _parse(JsonParser jsonParser) throws IOException {
    Fonts instance = new Fonts();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input yields null, which Fonts.loadFonts returns straight to getInstance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Nested values under keys this mapper does not read are skipped as a whole.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public static void parseField(Fonts instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("fonts".equals(fieldName)) {
      // Array entries that are null or not objects are dropped; a fonts value that is not an array
      // leaves the list null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<FontInfo> fonts = new ArrayList<FontInfo>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          FontInfo font = FontInfo$$JsonObjectMapper._parse(jsonParser);
          if (font != null) {
            fonts.add(font);
          }
        }
        instance.fonts = fonts;
      } else {
        instance.fonts = null;
      }
    } else if ("fonts_base_path".equals(fieldName)) {
      instance.fontsBasePath = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Fonts object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(Fonts object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<FontInfo> fonts = object.fonts;
    // The fonts key is omitted when the list is null, but fonts_base_path is written on every
    // call, as JSON null when unset.
    if (fonts != null) {
      jsonGenerator.writeFieldName("fonts");
      jsonGenerator.writeStartArray();
      for (FontInfo font : fonts) {
        if (font != null) {
          FontInfo$$JsonObjectMapper._serialize(font, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeStringField("fonts_base_path", object.fontsBasePath);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
