/*
 * Reads four corner points from the first eight floats of a vertex buffer and reports their bounds
 * and centre. It also reports whether the recorded rotation is a multiple of 90 degrees, which
 * CropTransform uses to decide whether borders can be matched.
 */
package com.galrono.sunflower.filter.quad;

import android.graphics.PointF;

import java.nio.FloatBuffer;

public class Quad
{
	private PointF corners[] = null;
	private float rotation = 0;

	/**
	 * Uses absolute get, so the buffer's position is unchanged; the buffer needs at least eight
	 * floats.
	 */
	public Quad(FloatBuffer buffer, float rotation) {
		corners = new PointF[] {
			new PointF(buffer.get(0), buffer.get(1)),
			new PointF(buffer.get(2), buffer.get(3)),
			new PointF(buffer.get(4), buffer.get(5)),
			new PointF(buffer.get(6), buffer.get(7))
		};
		this.rotation = rotation;
	}

	public float getMinX() {
		float minX = corners[0].x;
		for (int i = 1; i < corners.length; i++) {
			if(corners[i].x < minX) {
				minX = corners[i].x;
			}
		}
		return minX;
	}

	public float getMaxX() {
		float maxX = corners[0].x;
		for (int i = 1; i < corners.length; i++) {
			if(corners[i].x > maxX) {
				maxX = corners[i].x;
			}
		}
		return maxX;
	}

	public float getMaxY() {
		float maxY = corners[0].y;
		for (int i = 1; i < corners.length; i++) {
			if(corners[i].y > maxY) {
				maxY = corners[i].y;
			}
		}
		return maxY;
	}

	public float getMinY() {
		float minY = corners[0].y;
		for (int i = 1; i < corners.length; i++) {
			if(corners[i].y < minY) {
				minY = corners[i].y;
			}
		}
		return minY;
	}

	// midpoint of the diagonal between the first and last corner
	public float getCenterX() {
		return (corners[0].x + corners[3].x) / 2;
	}

	public float getCenterY() {
		return (corners[0].y + corners[3].y) / 2;
	}

	public boolean isAxisAligned() {
		// Also true for negative multiples such as -90; any other angle, even 89.9, gives false.
		return rotation % 90 == 0;
	}
}
