package com.galrono.nocrop.model;

import com.b.a.a.e_2;
import com.b.a.a.i;
import com.b.a.a.m;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class AssetTextureInfo$$JsonObjectMapper extends JsonMapper<AssetTextureInfo> {
  @Override
  public AssetTextureInfo parse(i jsonParser) throws IOException {
    return _parse(jsonParser);
  }

  /**
   * Returns null, not an empty instance, when the input is not at an object start. Keys missing
   * from the JSON keep Java defaults: null for the file name, 0 for the floats.
   */
  public static AssetTextureInfo _parse(i jsonParser) throws IOException {
    AssetTextureInfo instance = new AssetTextureInfo();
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

  public static void parseField(AssetTextureInfo instance, String fieldName, i jsonParser) throws IOException {
    if ("file".equals(fieldName)) {
      instance.mFileName = jsonParser.a((String) null);
    } else if ("output_ratio_h".equals(fieldName)) {
      instance.mOutputRatioH = (float) jsonParser.m();
    } else if ("start_offset_u".equals(fieldName)) {
      instance.mStartOffsetU = (float) jsonParser.m();
    } else if ("start_offset_v".equals(fieldName)) {
      instance.mStartOffsetV = (float) jsonParser.m();
    }
  }

  @Override
  public void serialize(AssetTextureInfo object, e_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    _serialize(object, jsonGenerator, writeStartAndEnd);
  }

  /**
   * Pass false to write only the fields into an object the caller has already opened. A null file
   * name is passed to the generator as null.
   */
  public static void _serialize(AssetTextureInfo object, e_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
    jsonGenerator.a("file", object.getFileName());
    jsonGenerator.a("output_ratio_h", object.mOutputRatioH);
    jsonGenerator.a("start_offset_u", object.getStartOffsetU());
    jsonGenerator.a("start_offset_v", object.getStartOffsetV());
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
  }
}
