package com.galrono.nocrop.model;

import com.b.a.a.e_2;
import com.b.a.a.i;
import com.b.a.a.m;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class FontInfo$$JsonObjectMapper extends JsonMapper<FontInfo> {
  @Override
  public FontInfo parse(i jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  /**
   * Returns null when the input is not at an object start. Missing keys leave the strings null and
   * the size 0.
   */
  public static FontInfo _parse(i jsonParser) throws IOException {
    FontInfo instance = new FontInfo();
    if (jsonParser.c() == null) {
      jsonParser.a();
    }
    if (jsonParser.c() != m.START_OBJECT) {
      jsonParser.b();
      return null;
    }
    while (jsonParser.a() != m.END_OBJECT) {
      String fieldName = jsonParser.d();
      jsonParser.a();
      parseField(instance, fieldName, jsonParser);
      jsonParser.b();
    }
    return instance;
  }

  public static void parseField(FontInfo instance, String fieldName, i jsonParser) throws IOException {
    if ("demo_sentence".equals(fieldName)) {
      instance.demoSentence = jsonParser.a((String) null);
    } else if ("display_font_size".equals(fieldName)) {
      instance.displayFontSize = jsonParser.k();
    } else if ("file".equals(fieldName)) {
      instance.fileName = jsonParser.a((String) null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.a((String) null);
    }
  }

  @Override
  public void serialize(FontInfo object, e_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  /**
   * typeface is not written, so after a round trip it is loaded again from the file name.
   */
  public static void _serialize(FontInfo object, e_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
    jsonGenerator.a("demo_sentence", object.getDemoSentence());
    jsonGenerator.a("display_font_size", object.getDisplayFontSize());
    jsonGenerator.a("file", object.fileName);
    jsonGenerator.a("name", object.name);
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
  }
}
