/*
 * Maps one font entry between JSON and FontInfo, covering demo_sentence, display_font_size, file
 * and name. Fonts' mapper calls _parse for each element of its fonts array and _serialize for each
 * non-null font. The typeface field is never read or written here; it comes only from FontInfo's
 * own lazy loading.
 */
package com.galrono.nocrop.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class FontInfo$$JsonObjectMapper extends JsonMapper<FontInfo> {
  @Override
  public FontInfo parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  public static FontInfo _parse(JsonParser jsonParser) throws IOException {
    FontInfo instance = new FontInfo();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Returns null for anything that is not an object, so the fonts list can skip it.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // skipChildren discards any object or array value under a key this mapper ignores.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public static void parseField(FontInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("demo_sentence".equals(fieldName)) {
      instance.demoSentence = jsonParser.getValueAsString(null);
    } else if ("display_font_size".equals(fieldName)) {
      // display_font_size is read as an int; a value that cannot be converted gives 0.
      instance.displayFontSize = jsonParser.getValueAsInt();
    } else if ("file".equals(fieldName)) {
      instance.fileName = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(FontInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(FontInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Keys are written in a fixed order whatever the input order was, and null strings come out as
    // JSON null.
    jsonGenerator.writeStringField("demo_sentence", object.getDemoSentence());
    jsonGenerator.writeNumberField("display_font_size", object.getDisplayFontSize());
    jsonGenerator.writeStringField("file", object.fileName);
    jsonGenerator.writeStringField("name", object.name);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
