/*
 * Holds three int resource attribute constants, assigned once in the static initializer.
 */
package app.resources;

public final class ResourceIds {
    public static final int attr7f040033;
    public static final int attr7f040176;
    public static final int attr7f0401f6;

    static {
        attr7f040033 = 2130968627;
        attr7f040176 = 2130968950;
        attr7f0401f6 = 2130969078;
    }
}
