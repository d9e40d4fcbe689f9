/*
 * Holds a single integer resource id as a compile-time constant.
 */
package res;

/**
 * 资源Id
 */
public final class ResourceIds {

	public static final int resourceId = 2131297382;
}
