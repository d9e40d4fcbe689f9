package com.dravanex.qnble.blemanage.profile;

/**
 * Base of the classes that hold the static entry points for connecting one kind of device to its
 * {@link BaseBleProfile} (e.g. the scale's {@code ScaleConnector}). It holds no state: each
 * profile is its own singleton.
 */
public abstract class BaseBleConnector {
}
