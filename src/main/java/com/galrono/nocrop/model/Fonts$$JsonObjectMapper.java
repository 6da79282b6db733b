package com.galrono.nocrop.model;

import com.b.a.a.e_2;
import com.b.a.a.i;
import com.b.a.a.m;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Fonts$$JsonObjectMapper extends JsonMapper<Fonts> {
  @Override
  public Fonts parse(i jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  /**
   * Returns null when the input is not at an object start.
   */
  public static Fonts _parse(i jsonParser) throws IOException {
    Fonts instance = new Fonts();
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

  /**
   * A non-array "fonts" value sets fonts to null, not to an empty list, and entries that parse to
   * null are dropped. Unknown keys are ignored, and selectedIndex is never read from JSON.
   */
  public static void parseField(Fonts instance, String fieldName, i jsonParser) throws IOException {
    if ("fonts".equals(fieldName)) {
      if (jsonParser.c() == m.START_ARRAY) {
        ArrayList<FontInfo> collection1 = new ArrayList<FontInfo>();
        while (jsonParser.a() != m.END_ARRAY) {
          FontInfo item1 = FontInfo$$JsonObjectMapper._parse(jsonParser);
          if (item1 != null) {
            collection1.add(item1);
          }
        }
        instance.fonts = collection1;
      } else {
        instance.fonts = null;
      }
    } else if ("fonts_base_path".equals(fieldName)) {
      instance.fontsBasePath = jsonParser.a((String) null);
    }
  }

  @Override
  public void serialize(Fonts object, e_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  /**
   * A null font list leaves the key out, but fonts_base_path is written even when null.
   * selectedIndex is not written.
   */
  public static void _serialize(Fonts object, e_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
    List<FontInfo> lvalue = object.fonts;
    if (lvalue != null) {
      jsonGenerator.a("fonts");
      jsonGenerator.a();
      for (FontInfo _item : lvalue) {
        if (_item != null) {
          FontInfo$$JsonObjectMapper._serialize(_item, jsonGenerator, true);
        }
      }
      jsonGenerator.b();
    }
    jsonGenerator.a("fonts_base_path", object.fontsBasePath);
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
  }
}
