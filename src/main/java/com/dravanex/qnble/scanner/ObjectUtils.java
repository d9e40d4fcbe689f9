package com.dravanex.qnble.scanner;

import java.util.Arrays;

/**
 * Null-tolerant helpers for equality, hashing and string forms.
 */
class ObjectUtils {

    /**
     * Create a hash code over the given objects using {@link Arrays#hashCode}.
     *
     * @param obj the objects to create a hash code for (may be {@code null})
     * @return the hash code (0 if the supplied array is {@code null})
     */
    static int hashAll(Object... obj) {
        return Arrays.hashCode(obj);
    }

    /**
     * Simple utility method for creating {@code String} representations.
     *
     * @param obj the object to build a {@code String} representation for
     * @return the {@code String} representation, or {@code "null"}
     * if the supplied object is {@code null}
     */
    static String nullSafeToString(Object obj) {
        String str = "null";
        if (obj != null) {
            str = obj.toString();
        }
        return str;
    }

    /**
     * Determine if the two objects are equal, comparing arrays by content.
     * Returns {@code true} if both objects are equal or both are {@code null}.
     *
     * @param o1 first object (may be {@code null})
     * @param o2 second object (may be {@code null})
     * @return {@code true} if both objects are equal; otherwise {@code false}
     */
    static boolean deepEquals(Object o1, Object o2) {
        // Arrays of the same primitive type compare by content; mixed types fall through to
        // equals, which is identity for arrays.
        if (o1 != null && o2 != null) {
            if ((o1 instanceof Object[]) && (o2 instanceof Object[])) {
                return Arrays.deepEquals((Object[]) o1, (Object[]) o2);
            }
            if ((o1 instanceof boolean[]) && (o2 instanceof boolean[])) {
                return Arrays.equals((boolean[]) o1, (boolean[]) o2);
            }
            if ((o1 instanceof byte[]) && (o2 instanceof byte[])) {
                return Arrays.equals((byte[]) o1, (byte[]) o2);
            }
            if ((o1 instanceof char[]) && (o2 instanceof char[])) {
                return Arrays.equals((char[]) o1, (char[]) o2);
            }
            if ((o1 instanceof double[]) && (o2 instanceof double[])) {
                return Arrays.equals((double[]) o1, (double[]) o2);
            }
            if ((o1 instanceof float[]) && (o2 instanceof float[])) {
                return Arrays.equals((float[]) o1, (float[]) o2);
            }
            if ((o1 instanceof int[]) && (o2 instanceof int[])) {
                return Arrays.equals((int[]) o1, (int[]) o2);
            }
            if ((o1 instanceof long[]) && (o2 instanceof long[])) {
                return Arrays.equals((long[]) o1, (long[]) o2);
            }
            if ((o1 instanceof short[]) && (o2 instanceof short[])) {
                return Arrays.equals((short[]) o1, (short[]) o2);
            }
            return o1.equals(o2);
        } else {
            // True only when both are null.
            return o1 == o2;
        }
    }

    /**
     * Determine if the given two objects equals, i.e. if they are the same
     * instance or if {@code first.equals(second) == true}.
     *
     * @param first the first object (may be {@code null})
     * @param second the second object (may be {@code null})
     * @return {@code true} if the first and second objects are equal
     */
    static boolean nullSafeEquals(Object first, Object second) {
        // Unlike deepEquals, arrays here compare by identity.
        if (first == null) {
            return second == null;
        } else {
            return first.equals(second);
        }
    }
}
