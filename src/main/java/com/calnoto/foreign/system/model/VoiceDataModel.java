/*
 * Parcelable holder for one voice entry's id, name, duration and volume, plus static flags and a
 * static helper that starts ErosPlaySoundService. The static fields are shared across the whole
 * process and are not written to the parcel, so only the four instance fields survive a round
 * trip.
 */
package com.calnoto.foreign.system.model;

import prefs.PreferenceStore;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.calnoto.foreign.system.view.widget.ErosPlaySoundService;
import com.dravanex.calnoto.R;

public class VoiceDataModel implements Parcelable {
    public int voiceId;
    public String voiceName;
    public int voiceDuration;
    public int voiceVolume;
    /**
     * Static, so one value is shared by every instance and is not carried through writeToParcel.
     */
    public static boolean voiceEnabled = true;
    /** The settings list's voice switch, kept in step with the "voice_switch" preference. */
    public static boolean voiceSwitchOnOff = true;

    public static void startVoicePlay(Context context){
        // The "voice_switch" preference defaults to true when unset. When it is on, the service is
        // started with the raw sound resource. When it is off, the service is still started, but
        // with resource id 0.
        boolean light = PreferenceStore.DefaultPreferences.getBoolean("voice_switch", true, 0L);
        context.startService(light ? ErosPlaySoundService.createIntent(context, R.raw.bai_gan_jiao_ji) :
                ErosPlaySoundService.createIntent(context, 0));
    }
    public static final Creator<VoiceDataModel> CREATOR = new Creator<VoiceDataModel>() {
        @Override
        public VoiceDataModel createFromParcel(Parcel source) {
            return new VoiceDataModel(source);
        }

        @Override
        public VoiceDataModel[] newArray(int size) {
            return new VoiceDataModel[size];
        }
    };

    public VoiceDataModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.voiceId);
        dest.writeString(this.voiceName);
        dest.writeInt(this.voiceDuration);
        dest.writeInt(this.voiceVolume);
    }

    /**
     * Reads int, string, int, int, the same order writeToParcel uses.
     */
    private VoiceDataModel(Parcel in) {
        this.voiceId = in.readInt();
        this.voiceName = in.readString();
        this.voiceDuration = in.readInt();
        this.voiceVolume = in.readInt();
    }
}
