package config;

/**
 * Family members: whether users can be added locally on this phone (beside the members of the
 * account on the server).
 */
public final class FamilyConfig {

    private FamilyConfig() {
    }

    public static boolean isLocalFamilyEnabled() {
        return true;
    }
}
