/*
 * One test opens the add-device screen for a signed-in user and collects every view with a click
 * listener, in tree order. It takes the last two as the Bluetooth and Wi-Fi cards, checks their
 * labels, and expects a click on the last to start the native Wi-Fi setup.
 */
package jobs.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calnoto.foreign.measure.view.view.ErosAddDeviceActivity;
import com.calnoto.foreign.wifidevice.wifiview.activity.ErosNativeWifiSacleActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import jobs.JobTest;

/** "Add device": its two cards are labelled; the second, the Wi-Fi scale, opens the Wi-Fi setup. */
public class AddDeviceJobTest extends JobTest {

    /**
     * Walks the tree depth-first, each view before its children, adding every view that has a
     * click listener. The list therefore follows the layout's order.
     */
    private static void clickable(View v, List<View> into) {
        if (v.hasOnClickListeners()) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickable(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    @Test
    public void theCardsAreLabelledAndTheWifiCardOpensTheWifiSetup() {
        WifiTestSupport.signedIn(64L, 70f);
        ErosAddDeviceActivity screen = open(new Intent(app, ErosAddDeviceActivity.class));
        List<View> cards = new ArrayList<>();
        clickable(screen.findViewById(android.R.id.content), cards);
        // Each card is labelled: the Bluetooth scale's bind, the Wi-Fi scale's setup.
        assertNotNull(withText(cards.get(cards.size() - 2), app.getString(R.string.bind_device)));
        assertNotNull(withText(cards.get(cards.size() - 1), app.getString(R.string.wifi_config)));
        cards.get(cards.size() - 1).performClick();

        assertEquals(ErosNativeWifiSacleActivity.class.getName(), nextStarted(500).getComponent().getClassName());
    }
}
