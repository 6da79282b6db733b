/*
 * Converts between JSON objects keyed by language code and LocalizationMap instances for
 * LoganSquare, which calls parse and serialize. The static _parse and _serialize forms let other
 * mappers use a localization map as a nested value on their own parser or generator. Parsing walks
 * the object's fields one at a time and hands each value to parseField, which copies it into the
 * matching text field. Serialization writes the same eleven keys back in a fixed order.
 */
package com.galrono.nocrop.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class LocalizationMap$$JsonObjectMapper extends JsonMapper<LocalizationMap> {

  @Override
  public LocalizationMap parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  public static LocalizationMap _parse(JsonParser jsonParser) throws IOException {
    LocalizationMap object = new LocalizationMap();
    // A fresh parser has no current token yet, so it is advanced once onto the first token. A
    // parser already positioned by an outer mapper is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object, such as a string or array, is skipped as a whole and yields
    // null, so the caller's parser stays positioned after it.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the field name onto its value before parseField reads it.
      jsonParser.nextToken();
      parseField(object, fieldName, jsonParser);
      // Skips any nested object or array that parseField did not consume, so an unknown key
      // holding structure does not derail the loop. For a scalar value it does nothing.
      jsonParser.skipChildren();
    }
    return object;
  }

  /**
   * Unknown keys fall through with no effect, and a key absent from the JSON leaves that field at
   * its empty-string default. getValueAsString(null) gives null for a JSON null, so a field can
   * end up null.
   */
  public static void parseField(LocalizationMap object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("de".equals(fieldName)) {
      object.germanText = jsonParser.getValueAsString(null);
    } else if ("en".equals(fieldName)) {
      object.englishText = jsonParser.getValueAsString(null);
    } else if ("es".equals(fieldName)) {
      object.spanishText = jsonParser.getValueAsString(null);
    } else if ("fr".equals(fieldName)) {
      object.frenchText = jsonParser.getValueAsString(null);
    } else if ("ja".equals(fieldName)) {
      object.japaneseText = jsonParser.getValueAsString(null);
    } else if ("ko".equals(fieldName)) {
      object.koreanText = jsonParser.getValueAsString(null);
    } else if ("pt".equals(fieldName)) {
      object.portugueseText = jsonParser.getValueAsString(null);
    } else if ("ru".equals(fieldName)) {
      object.russianText = jsonParser.getValueAsString(null);
    } else if ("th".equals(fieldName)) {
      object.thaiText = jsonParser.getValueAsString(null);
    } else if ("zh".equals(fieldName)) {
      object.chineseText = jsonParser.getValueAsString(null);
    } else if ("zh_TW".equals(fieldName)) {
      object.traditionalChineseText = jsonParser.getValueAsString(null);
    }
  }


  @Override
  public void serialize(LocalizationMap object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(LocalizationMap object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Each of the eleven keys is written on every call, whatever its field holds.
    jsonGenerator.writeStringField("de", object.germanText);
    jsonGenerator.writeStringField("en", object.englishText);
    jsonGenerator.writeStringField("es", object.spanishText);
    jsonGenerator.writeStringField("fr", object.frenchText);
    jsonGenerator.writeStringField("ja", object.japaneseText);
    jsonGenerator.writeStringField("ko", object.koreanText);
    jsonGenerator.writeStringField("pt", object.portugueseText);
    jsonGenerator.writeStringField("ru", object.russianText);
    jsonGenerator.writeStringField("th", object.thaiText);
    jsonGenerator.writeStringField("zh", object.chineseText);
    jsonGenerator.writeStringField("zh_TW", object.traditionalChineseText);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
