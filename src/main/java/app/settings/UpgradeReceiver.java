package app.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calnoto.foreign.main.model.VersionData;

import app.ble2.DefaultSubscriber;
import app.context.AppContextHolder;
import app.model.ToggleView;
import app.update.api.VersionCheckRepository;
import broadcast.LocalBroadcast;
import prefs.PreferenceStore;

/**
 * Tells a toggle view whether a newer app version is out: asks the server on loadLatestVersion and
 * listens, while registered, for the "action_new_version" local broadcast that VersionData sends.
 */
public class UpgradeReceiver {

    private ToggleView view;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (view != null) {
                view.setToggleOn(true);
            }
        }
    };

    public void setView(ToggleView view) {
        this.view = view;
    }

    public void register() {
        if (!registered) {
            LocalBroadcast.getInstance(context()).registerReceiver(receiver, new IntentFilter("action_new_version"));
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            LocalBroadcast.getInstance(context()).unregisterReceiver(receiver);
            registered = false;
        }
    }

    /** A newer version (show_flag) is stored and broadcast; otherwise the flag is cleared and the view told. */
    public void loadLatestVersion() {
        new VersionCheckRepository().checkVersion().subscribe(new DefaultSubscriber<VersionData>() {
            @Override
            public void onNext(VersionData data) {
                if (data != null && data.showFlag) {
                    data.notifyNewVersion(context());
                } else {
                    PreferenceStore.DEFAULT_PREFERENCES.put("key_new_version", false, 0L, 1);
                    if (view != null) {
                        view.setToggleOn(false);
                    }
                }
            }
        });
    }

    private static Context context() {
        return AppContextHolder.get();
    }
}
