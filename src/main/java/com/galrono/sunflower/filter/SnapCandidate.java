/*
 * Scores one possible snap: the distance from a measured value to a target, checked against a
 * tolerance, with a priority to break ties. pickBest sorts the candidates within tolerance first,
 * lowest priority number first.
 */
package com.galrono.sunflower.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SnapCandidate implements Comparable
{
  private static final String TAG = SnapCandidate.class.getSimpleName();

  private float start, target, tolerance;
  private String label = "";
  private int priority = 100;
  
  static SnapCandidate pickBest(List<SnapCandidate> candidates) {
    List<SnapCandidate> sorted = new ArrayList<>(candidates);
    Collections.sort(sorted);
    // Returns null when even the best is out of range. The copy leaves the caller's list unsorted,
    // the stable sort keeps list order among equal candidates, and an empty list throws.
    return sorted.get(0).isWithinTolerance() ? sorted.get(0) : null;
  }

  public SnapCandidate(String label, float start, float target, float tolerance, int priority) {
    this.start = start;
    this.target = target;
    this.tolerance = tolerance;
    this.label = label;
    this.priority = priority;
  }
  public SnapCandidate(String label, float start, float target, float tolerance) 
  {
    this(label, start, target, tolerance, 100);
  }

  /**
   * Signed; adding it to the measured value lands on the target, e.g. start 0.98 and target 1 give
   * 0.02.
   */
  public float getDelta() { return target - start; }

  public float getTarget() { return target; }

  protected float getGap() { return Math.abs(start - target); }
  /**
   * Inclusive: a gap equal to the tolerance still snaps.
   */
  protected boolean isWithinTolerance() { return getGap() <= tolerance; }

  public int compareWith(SnapCandidate other) {
    // smaller return value means higher priority
    if(this.isWithinTolerance() && other.isWithinTolerance()) {
      // both has snapped, choose smaller priority
      return this.priority - other.priority;
    }
    else if(this.isWithinTolerance()) {
      // this has snapped, it is better. 
      return -1;
    }
    else if(other.isWithinTolerance()) {
      // other has snapped, it is better
      return 1;
    }
    else {
      // both have not snapped, they are same
      return 0;
    }
  }

  @Override
  public int compareTo(Object other) {
    return compareWith((SnapCandidate)other);
  }

}
