/*
 * Hard-coded integer resource ids for the large, medium and small icons.
 */
package app.res.ids;

public final class ResourceIds {
    public static final int iconLarge = 2131165336;
    public static final int iconMedium = 2131165335;
    public static final int iconSmall = 2131165334;
}
