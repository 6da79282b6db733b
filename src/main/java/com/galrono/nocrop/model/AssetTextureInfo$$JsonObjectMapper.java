/*
 * Converts AssetTextureInfo to and from JSON with Jackson's streaming parser and generator. The
 * keys file, output_ratio_h, start_offset_u and start_offset_v map onto the object's public
 * fields. Parsing walks one object token by token and hands each key to parseField. Serializing
 * writes the same four keys in a fixed order. AssetTextureSet's mapper calls the static _parse and
 * _serialize for each element of its textures array.
 */
package com.galrono.nocrop.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class AssetTextureInfo$$JsonObjectMapper extends JsonMapper<AssetTextureInfo> {
  @Override
  public AssetTextureInfo parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  /**
   * A fresh parser has no current token yet, so it is advanced once. Anything other than an
   * object, including a JSON null, is skipped and yields null, which the list-building callers
   * drop.
   */
  public static AssetTextureInfo _parse(JsonParser jsonParser) throws IOException {
    AssetTextureInfo instance = new AssetTextureInfo();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After parseField, skipChildren jumps past an object or array value under an unrecognised
      // key; on a scalar value it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public static void parseField(AssetTextureInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("file".equals(fieldName)) {
      instance.mFileName = jsonParser.getValueAsString(null);
    } else if ("output_ratio_h".equals(fieldName)) {
      // Numbers are read as double and narrowed to float; a value Jackson cannot convert reads as
      // 0.
      instance.mOutputRatioH = (float) jsonParser.getValueAsDouble();
    } else if ("start_offset_u".equals(fieldName)) {
      instance.mStartOffsetU = (float) jsonParser.getValueAsDouble();
    } else if ("start_offset_v".equals(fieldName)) {
      instance.mStartOffsetV = (float) jsonParser.getValueAsDouble();
    }
  }

  @Override
  public void serialize(AssetTextureInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(AssetTextureInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, the fields are written into an object the caller has already
    // opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeStringField("file", object.getFileName());
    jsonGenerator.writeNumberField("output_ratio_h", object.mOutputRatioH);
    jsonGenerator.writeNumberField("start_offset_u", object.getStartOffsetU());
    jsonGenerator.writeNumberField("start_offset_v", object.getStartOffsetV());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
