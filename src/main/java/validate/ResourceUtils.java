package validate;

/**
 * The password check under the name the retrieve-password screen uses: isValid here means a valid
 * password, unlike util.ResourceUtils.isValid, which only asks for a non-empty value.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static boolean isValid(CharSequence password) {
        return util.ResourceUtils.isValidPassword(password);
    }
}
