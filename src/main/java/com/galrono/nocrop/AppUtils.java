/*
 * Declares an empty final class with no members.
 */
package com.galrono.nocrop;

public final class AppUtils {
}
