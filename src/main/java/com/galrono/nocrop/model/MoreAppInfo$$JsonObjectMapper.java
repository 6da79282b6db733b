/*
 * Converts between JSON objects describing one promoted app and MoreAppInfo instances for
 * LoganSquare. Parsing reads each field in turn through parseField. The localized name and
 * description are nested objects handed to the LocalizationMap mapper's static methods, which work
 * on the same parser or generator. _parse is also called by the app-list mapper for each array
 * element.
 */
package com.galrono.nocrop.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class MoreAppInfo$$JsonObjectMapper extends JsonMapper<MoreAppInfo> {

  @Override
  public MoreAppInfo parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  public static MoreAppInfo _parse(JsonParser jsonParser) throws IOException {
    MoreAppInfo object = new MoreAppInfo();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object, such as a number inside the app list, is skipped and reported
    // as null so the caller can drop it.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(object, fieldName, jsonParser);
      // Skips any nested value that parseField left unread. After a nested localization map the
      // parser already sits on its closing brace, so this does nothing there.
      jsonParser.skipChildren();
    }
    return object;
  }

  public static void parseField(MoreAppInfo object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("image_asset_path".equals(fieldName)) {
      object.imageAssetPath = jsonParser.getValueAsString(null);
    } else if ("desc".equals(fieldName)) {
      // A non-object value here makes the nested parse return null, leaving description null.
      object.description = LocalizationMap$$JsonObjectMapper._parse(jsonParser);
    } else if ("icon_url".equals(fieldName)) {
      object.iconUrl = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      object.name = LocalizationMap$$JsonObjectMapper._parse(jsonParser);
    } else if ("package".equals(fieldName)) {
      object.packageName = jsonParser.getValueAsString(null);
    }
  }


  @Override
  public void serialize(MoreAppInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(MoreAppInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    jsonGenerator.writeStringField("image_asset_path", object.imageAssetPath);

    // A null localization map is left out entirely rather than written as null, while the plain
    // string fields are always written.
    if (object.description != null) {
      jsonGenerator.writeFieldName("desc");
      LocalizationMap$$JsonObjectMapper._serialize(object.description, jsonGenerator, true);
    }

    jsonGenerator.writeStringField("icon_url", object.iconUrl);

    if (object.name != null) {
      jsonGenerator.writeFieldName("name");
      LocalizationMap$$JsonObjectMapper._serialize(object.name, jsonGenerator, true);
    }

    // Reads the package through its getter, unlike the other fields.
    jsonGenerator.writeStringField("package", object.getPackageName());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
