/*
 * Singleton sender that builds the runnables executed by SmartLinkSenderBase for one smart-link
 * session. It builds one or two actions, and both share the base class's listeners and the same
 * SSID pair.
 */
package app.smartlink;

import app.ble3.Logger;
import java.util.ArrayList;
import java.util.List;

public class SmartLinkSenderImpl extends SmartLinkSenderBase {

	/** Singleton. */
	private SmartLinkSenderImpl() {
	}

	/**
	 * Lazy holder idiom: the instance is created on first call, and the JVM's class initialisation
	 * makes this thread-safe.
	 */
	public static SmartLinkSenderImpl getInstance() {
		return InstanceHolder.instance;
	}

	private static final class InstanceHolder {
		private static final SmartLinkSenderImpl instance = new SmartLinkSenderImpl();
	}

	/**
	 * If true, the smartlink3 action is run alongside the default one.
	 */
	private boolean smartlinkMixed = true;

	@Override
	protected Runnable[] createSendActions(String ssid, String... ssidPrefix) throws Exception {
		if (ssidPrefix.length < 0) {
			throw new RuntimeException("It must set a ssid in setupSendAction");
		}

		List<Runnable> actionList = new ArrayList<Runnable>();

		// Only the first prefix is used; an empty ssidPrefix array makes this index throw
		// ArrayIndexOutOfBoundsException.
		String selSSID = ssidPrefix[0];
		actionList.add(new SmartLinkRunner(smartlinkListener, this, selSSID, ssid));

		if (smartlinkMixed) {
			Logger.logVerbose(this, "Mixed with smartlink3!");
			actionList.add(new SmartLink3Runner(smartlinkListener, receiverListener, this, selSSID, ssid));
		}

		// The default runner always comes first, and the smartlink3 runner is second when mixing
		// is on.
		return actionList.toArray(new Runnable[actionList.size()]);
	}
}
