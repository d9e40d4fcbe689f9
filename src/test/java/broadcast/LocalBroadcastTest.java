package broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cache.AppCallback;

/** In-app broadcasts in every form callers use, and the in-memory app cache. */
@RunWith(RobolectricTestRunner.class)
public class LocalBroadcastTest {

    @Test
    public void registeredReceiversGetWhatIsSentUntilUnregistered() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                got.add(intent.getAction());
            }
        };
        LocalBroadcast.getInstance(context).registerReceiver(receiver, new IntentFilter("broadcast_refresh"));
        assertTrue(LocalBroadcast.instance(context).send(new Intent("broadcast_refresh")));
        j1.LocalBroadcastManager.getInstance(context).d(new Intent("broadcast_refresh"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, got.size());

        LocalBroadcast.getManager(context).sendBroadcastSync(new Intent("broadcast_refresh"));
        assertEquals(3, got.size());

        app.util.BroadcastManager.getInstance(context).unregisterReceiver(receiver);
        assertFalse(LocalBroadcast.getInstance(context).sendBroadcast(new Intent("broadcast_refresh")));
    }

    @Test
    public void appCacheKeepsValuesUntilRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        Object list = new Object();
        AppCallback.getInstance(context).put("key_cache_user_list", list);
        assertSame(list, AppCallback.cache(context).get("key_cache_user_list"));
        AppCallback.instance(context).remove("key_cache_user_list");
        assertNull(AppCallback.get(context).get("key_cache_user_list"));
    }
}
