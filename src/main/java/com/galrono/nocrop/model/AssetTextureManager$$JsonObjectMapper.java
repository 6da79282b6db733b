/*
 * Reads and writes the top-level texture catalogue, whose only key is texture_set, an array of
 * texture-set objects. Parsing hands each array element to AssetTextureSet's mapper, which in turn
 * uses AssetTextureInfo's mapper, so one _parse call builds the whole tree. Serializing walks the
 * same chain downward.
 */
package com.galrono.nocrop.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AssetTextureManager$$JsonObjectMapper extends JsonMapper<AssetTextureManager> {
  @Override
  public AssetTextureManager parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  public static AssetTextureManager _parse(JsonParser jsonParser) throws IOException {
    AssetTextureManager instance = new AssetTextureManager();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input is skipped and gives null rather than an empty manager.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips nested values under keys other than texture_set. After the array has been consumed
      // the current token is its END_ARRAY, so this does nothing there.
      jsonParser.skipChildren();
    }
    return instance;
  }

  public static void parseField(AssetTextureManager instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("texture_set".equals(fieldName)) {
      // The array is rebuilt element by element. Null or non-object elements are dropped because
      // _parse returns null for them. Any other value for texture_set, such as JSON null, leaves
      // the list null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<AssetTextureSet> textureSets = new ArrayList<AssetTextureSet>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          AssetTextureSet textureSet = AssetTextureSet$$JsonObjectMapper._parse(jsonParser);
          if (textureSet != null) {
            textureSets.add(textureSet);
          }
        }
        instance.textureSets = textureSets;
      } else {
        instance.textureSets = null;
      }
    }
  }

  @Override
  public void serialize(AssetTextureManager object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(AssetTextureManager object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<AssetTextureSet> textureSets = object.getTextureSets();
    // A null list omits the texture_set key entirely rather than writing null. Null elements are
    // skipped, so parsing the output gives back the same non-null sets.
    if (textureSets != null) {
      jsonGenerator.writeFieldName("texture_set");
      jsonGenerator.writeStartArray();
      for (AssetTextureSet textureSet : textureSets) {
        if (textureSet != null) {
          AssetTextureSet$$JsonObjectMapper._serialize(textureSet, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
