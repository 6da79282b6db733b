package com.galrono.nocrop.model;

import com.b.a.a.e_2;
import com.b.a.a.i;
import com.b.a.a.m;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AssetTextureSet$$JsonObjectMapper extends JsonMapper<AssetTextureSet> {
  @Override
  public AssetTextureSet parse(i jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  /**
   * Returns null when the input is not at an object start. Keys that are absent leave their fields
   * null.
   */
  public static AssetTextureSet _parse(i jsonParser) throws IOException {
    AssetTextureSet instance = new AssetTextureSet();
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
   * Unknown keys are ignored. For "textures", a non-array value gives null, not an empty list.
   * Entries that parse to null are skipped, so the list can be shorter than the JSON array.
   */
  public static void parseField(AssetTextureSet instance, String fieldName, i jsonParser) throws IOException {
    if ("icon".equals(fieldName)) {
      instance.icon = jsonParser.a((String) null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.a((String) null);
    } else if ("textures".equals(fieldName)) {
      if (jsonParser.c() == m.START_ARRAY) {
        ArrayList<AssetTextureInfo> collection2 = new ArrayList<AssetTextureInfo>();
        while (jsonParser.a() != m.END_ARRAY) {
          AssetTextureInfo item2 = AssetTextureInfo$$JsonObjectMapper._parse(jsonParser);
          if (item2 != null) {
            collection2.add(item2);
          }
        }
        instance.textures = collection2;
      } else {
        instance.textures = null;
      }
    }
  }

  @Override
  public void serialize(AssetTextureSet object, e_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  /**
   * Null textures leave the key out entirely, but a null icon or name is still passed to the
   * generator. Each texture is written as a complete object.
   */
  public static void _serialize(AssetTextureSet object, e_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
    jsonGenerator.a("icon", object.icon);
    jsonGenerator.a("name", object.getName());
    List<AssetTextureInfo> lvalue = object.getTextures();
    if (lvalue != null) {
      jsonGenerator.a("textures");
      jsonGenerator.a();
      for (AssetTextureInfo _item : lvalue) {
        if (_item != null) {
          AssetTextureInfo$$JsonObjectMapper._serialize(_item, jsonGenerator, true);
        }
      }
      jsonGenerator.b();
    }
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
  }
}
