/*
 * Maps one texture set between JSON and AssetTextureSet. icon and name are strings, and textures
 * is an array of texture objects parsed and written through AssetTextureInfo's mapper. It sits in
 * the middle of the chain: the manager's mapper calls it for each texture_set element, and it
 * calls down for each texture.
 */
package com.galrono.nocrop.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AssetTextureSet$$JsonObjectMapper extends JsonMapper<AssetTextureSet> {
  @Override
  public AssetTextureSet parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  public static AssetTextureSet _parse(JsonParser jsonParser) throws IOException {
    AssetTextureSet instance = new AssetTextureSet();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object token, such as a null inside texture_set, gives null so the caller can drop it.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Consumes nested values under unknown keys, so the loop's next token is the following key
      // or the closing brace.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public static void parseField(AssetTextureSet instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("icon".equals(fieldName)) {
      // Strings are read with a null default, so a JSON null leaves the field null.
      instance.icon = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("textures".equals(fieldName)) {
      // A textures array is rebuilt with null or non-object entries dropped. Any other value,
      // including JSON null, sets the list to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<AssetTextureInfo> textures = new ArrayList<AssetTextureInfo>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          AssetTextureInfo texture = AssetTextureInfo$$JsonObjectMapper._parse(jsonParser);
          if (texture != null) {
            textures.add(texture);
          }
        }
        instance.textures = textures;
      } else {
        instance.textures = null;
      }
    }
  }

  @Override
  public void serialize(AssetTextureSet object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(AssetTextureSet object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // icon and name are written on every call, as JSON null when unset. textures is omitted
    // entirely when the list is null, and null entries are skipped.
    jsonGenerator.writeStringField("icon", object.icon);
    jsonGenerator.writeStringField("name", object.getName());
    List<AssetTextureInfo> textures = object.getTextures();
    if (textures != null) {
      jsonGenerator.writeFieldName("textures");
      jsonGenerator.writeStartArray();
      for (AssetTextureInfo texture : textures) {
        if (texture != null) {
          AssetTextureInfo$$JsonObjectMapper._serialize(texture, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
