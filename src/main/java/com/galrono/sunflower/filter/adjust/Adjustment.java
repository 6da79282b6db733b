/*
 * Holds a value in [min, max] that is set and read as a fraction of that range, shown as a
 * percentage by default.
 */
package com.galrono.sunflower.filter.adjust;

public abstract class Adjustment implements Adjustable {

  private float min;
  private float max;
  private float defaultValue;
  private float value;

  public Adjustment(float min, float max, float defaultValue) {
    this.min = min;
    this.max = max;
    this.defaultValue = defaultValue;
    this.value = defaultValue;
  }

  public float getDefaultValue() {
    return defaultValue;
  }

  public Adjustment setNormalized(float normalized) {
    this.value = interpolate(normalized, min, max);
    return this;
  }

  @Override
  public String format() {
    // E.g. normalized 0.5 gives "50 %".
    return String.format("%d %%", Math.round(this.getNormalized() * 100));
  }

  public float getValue() {
    return value;
  }

  @Override
  public float getNormalized() {
    return (value - min) / (max - min);
  }

  protected float interpolate(float normalized, float from, float to) {
    // Returns the endpoints exactly at 0 and 1; other inputs, including ones outside [0, 1],
    // interpolate linearly.
    return normalized == 1 ? to : normalized == 0 ? from : from + (to - from) * normalized;
  }
}
