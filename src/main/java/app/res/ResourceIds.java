/*
 * Holds one int resource id, assigned once when the class initializes.
 */
package app.res;

public final class ResourceIds {
    public static final int resourceId;

    static {
        resourceId = 2131755529;
    }
}
