/*
 * Plays one raw sound resource at a time, given by resource id in the intent from createIntent.
 * onStartCommand passes the id to playSound, which stops and releases the previous MediaPlayer
 * before creating the next. onDestroy stops and releases whichever player is left.
 */
package com.calnoto.foreign.system.view.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

public class ErosPlaySoundService extends Service {
    public static Intent createIntent(Context context, int resId) {
        return new Intent(context, ErosPlaySoundService.class).putExtra("voice_res_id", resId);
    }

    MediaPlayer mediaPlayer=null;

    public void playSound(int res) {
        // 0 is what onStartCommand passes when the intent has no "voice_res_id", so it means no
        // sound.
        if (res == 0) {
            return;
        }
        try {

            // The previous player is stopped if playing and released before being replaced.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
            // create returns an already prepared player, so the start call below plays it. If
            // create returns null, the next call throws and the catch prints it.
            mediaPlayer = MediaPlayer.create(getBaseContext(), res);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        mediaPlayer=new MediaPlayer();
        return new ServiceBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Errors from stopping a player in an unsuitable state are swallowed so destruction
            // completes.
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
            }
        }
    }

    public class ServiceBinder extends Binder {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service, and then nothing plays.
        if (intent != null) {
            playSound(intent.getIntExtra("voice_res_id", 0));
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
