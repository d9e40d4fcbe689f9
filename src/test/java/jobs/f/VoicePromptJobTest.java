/*
 * Checks the voice cue: startVoicePlay must start the sound service. With "voice_switch" on, the
 * intent names the measuring sound; with it off, the sound id is 0. Each call also runs the
 * service once with that intent.
 */
package jobs.f;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calnoto.foreign.system.model.VoiceDataModel;
import com.calnoto.foreign.system.view.widget.ErosPlaySoundService;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import jobs.JobTest;
import prefs.PreferenceStore;

public class VoicePromptJobTest extends JobTest {

    /**
     * Stores the switch, triggers the cue, checks that the sound service was the one started, runs
     * it, and returns its intent for the extra.
     */
    private Intent voiceCue(boolean switchOn) {
        PreferenceStore.DefaultPreferences.put("voice_switch", switchOn, 0L, 1);
        VoiceDataModel.startVoicePlay(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ErosPlaySoundService.class.getName(), started.getComponent().getClassName());
        // create, startCommand and destroy in that order run the service through one full start,
        // so an exception while handling the intent fails the test.
        Robolectric.buildService(ErosPlaySoundService.class, started).create().startCommand(0, 1).destroy();
        return started;
    }

    @Test
    public void theVoiceCueStartsTheSoundServiceWithTheMeasuringSound() {
        assertEquals(R.raw.bai_gan_jiao_ji, voiceCue(true).getIntExtra("voice_res_id", -1));
    }

    @Test
    public void withTheVoiceSwitchOffTheServiceGetsNoSound() {
        // The expected 0 differs from the default -1, so the extra is present but names no sound.
        assertEquals(0, voiceCue(false).getIntExtra("voice_res_id", -1));
    }
}
