/*
 * Exercises retrieval's steps two and three against the test server. The helper opens step two and
 * takes the birthday and height its pickers first offer. Only then does it sign the account up
 * with those values, so the server's profile matches what the screen sends unless a different
 * birthday is given. Step three is tried first with the ruler dragged away from the signed-up
 * weight, then again after the server's weight is set to the picked one.
 */
package jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.calnoto.foreign.retrieve.activity.ErosRetrieveStepFourActivity;
import com.calnoto.foreign.retrieve.activity.ErosRetrieveStepSecondActivity;
import com.calnoto.foreign.retrieve.activity.ErosRetrieveStepThirdActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.crypto.PasswordEncryptor;
import app.network.ApiClient;
import app.network.RequestParams;
import contract.AccountApi;
import jobs.JobTest;
import prefs.PreferenceStore;

/** Retrieving an account, the middle steps: gender, birthday and height, then weight, checked at the server. */
public class RetrieveProfileStepsJobTest extends JobTest {

    /** Step two as step one leaves it, the birthday and height the pickers offer taken; the account signed up with them (or another birthday). */
    private ErosRetrieveStepSecondActivity stepTwo(String email, String accountBirthday) {
        PreferenceStore.INSTANCE.putString("key_user_email", email, 0L, 1);
        // The stored name is the part of the email before the at sign.
        PreferenceStore.INSTANCE.putString("key_user_name", email.substring(0, email.indexOf('@')), 0L, 1);
        PreferenceStore.INSTANCE.putString("unit_height", "cm", 0L, 1);
        ErosRetrieveStepSecondActivity screen = open(ErosRetrieveStepSecondActivity.Companion.createIntent(app));
        screen.findViewById(R.id.birthday_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        String picked = ((TextView) screen.findViewById(R.id.birthday_tv)).getText().toString();
        // A null birthday gives the account the picker's own value, so step two's check should
        // match; any other value makes the two differ.
        String birthday = accountBirthday == null ? picked : accountBirthday;
        screen.findViewById(R.id.heightEt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        // The unit suffix is removed, so the server gets the bare number the screen shows.
        String height = ((TextView) screen.findViewById(R.id.heightEt)).getText().toString().replace("cm", "");

        RequestParams params = new RequestParams();
        params.putString("email", email);
        // The password is encrypted with the app's own encryptor, and the sign-up is posted
        // directly through the app's client rather than through a screen.
        params.putString("password", PasswordEncryptor.encrypt("oldpass1"));
        params.putInt("secure_flag", 1);
        params.putString("birthday", birthday);
        params.putString("height", height);
        params.putString("gender", "1");
        params.putString("weight", "60");  // the ruler's start
        ApiClient.getInstance().post2(AccountApi.SIGN_UP, params);
        return screen;
    }

    @Test
    public void matchingProfileAndWeightLeadToTheNewPassword() {
        ErosRetrieveStepSecondActivity two = stepTwo("ann@example.com", null);
        two.findViewById(R.id.retrieve_step2_btn).performClick();
        Intent next = nextStarted(3000);
        assertEquals(ErosRetrieveStepThirdActivity.class.getName(), next.getComponent().getClassName());

        // The ruler moved off its 60 kg start: a weight other than the account's keeps step three.
        ErosRetrieveStepThirdActivity three = open(next);
        android.view.View ruler = three.findViewById(R.id.rulerView);
        long t = android.os.SystemClock.uptimeMillis();
        // A drag from x 500 to x 440 over one second moves the ruler away from its start value.
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 500, 10, 0));
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_MOVE, 440, 10, 0));
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 440, 10, 0));
        idle(300);
        three.findViewById(R.id.retrieve_step3_btn).performClick();
        // The picked weight no longer matches the account's 60, so step three starts nothing.
        assertNull(nextStarted(1500));

        // The account's weight is the one picked: the last step opens.
        String picked = PreferenceStore.DefaultPreferences.getString("KEY_USER_WEIGHT", "");
        // The ruler must have left a picked weight in preferences; the server's weight is then
        // updated to that value directly.
        org.junit.Assert.assertNotEquals("0.0", picked);
        RequestParams weight = new RequestParams();
        weight.putString("weight", picked);
        ApiClient.getInstance().put(AccountApi.UPDATE_PROFILE, weight);
        three.findViewById(R.id.retrieve_step3_btn).performClick();
        Intent last = nextStarted(3000);
        // The picked weight is the failure message, which shows the value that was compared.
        assertEquals(picked, ErosRetrieveStepFourActivity.class.getName(), last.getComponent().getClassName());
    }

    @Test
    public void aWrongBirthdayStaysOnStepTwo() {
        ErosRetrieveStepSecondActivity two = stepTwo("bob@example.com", "1950-01-01");
        two.findViewById(R.id.retrieve_step2_btn).performClick();

        assertNull(nextStarted(1500));
    }
}
