/*
 * Converts between the JSON root object holding the promoted-app list and MoreAppManager for
 * LoganSquare. The list is read element by element through the MoreAppInfo mapper on the same
 * parser, and written back the same way through the same generator.
 */
package com.galrono.nocrop.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MoreAppManager$$JsonObjectMapper extends JsonMapper<MoreAppManager> {

  @Override
  public MoreAppManager parse(JsonParser jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  public static MoreAppManager _parse(JsonParser jsonParser) throws IOException {
    MoreAppManager object = new MoreAppManager();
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
      parseField(object, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return object;
  }

  public static void parseField(MoreAppManager object, String fieldName, JsonParser jsonParser) throws IOException {
    if ("moreapplist".equals(fieldName)) {
      // Only a JSON array fills the list. Any other value, including null, sets apps to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<MoreAppInfo> apps = new ArrayList<MoreAppInfo>();
        // Each element starts at its own opening token, which MoreAppInfo's _parse takes as its
        // current token. Elements that are not objects come back null and are dropped, so [{...},
        // 5, {...}] gives a list of two.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          MoreAppInfo app = MoreAppInfo$$JsonObjectMapper._parse(jsonParser);

          if (app != null) {
            apps.add(app);
          }
        }
        // An empty array gives an empty list, not null.
        object.apps = apps;
      } else {
        object.apps = null;
      }
    }
  }


  @Override
  public void serialize(MoreAppManager object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  public static void _serialize(MoreAppManager object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<MoreAppInfo> apps = object.apps;
    // With a null list the key is omitted, so parsing the output leaves apps at its default of
    // null.
    if (apps != null) {
      jsonGenerator.writeFieldName("moreapplist");

      jsonGenerator.writeStartArray();
      for (MoreAppInfo app : apps) {
        // Null entries are skipped, so the written array can be shorter than the list.
        if (app != null) {
          MoreAppInfo$$JsonObjectMapper._serialize(app, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
