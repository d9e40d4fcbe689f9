/*
 * Contract for a smart-link sender: set a listener, start sending for an SSID, then stop or poll
 * its state.
 */
package app.smartlink;

import android.content.Context;

/**
 * SmartLinkSender Interface.
 * 
 */
public interface SmartLinkSender {

	void startSending(Context context, String ssid, String... ssidPrefix) throws Exception;

	void setListener(SmartLinkListener listener);

	void stop();

	boolean isRunning();

}
