/*
 * Drives the band goal screen for user 7 with a drag on its step RulerView. It checks the command
 * the screen asks the band service to send and when the step goal is stored. Releasing the ruler
 * must start WristService with command type 2007 and the new goal. The stored goal must stay at
 * 5000 until a broadcast reports command 2007 as successful. The second test stores 7000 this way,
 * reopens the screen and checks that a tap with no drag sends 7000 again.
 */
package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calnoto.foreign.system.view.widget.RulerView;
import com.calnoto.foreign.user.model.UserModel;
import com.calnoto.foreign.wrist.ui.activity.ErosWristSetGoalActivity;
import com.dravanex.calnoto.R;
import com.dravanex.wrist.model.WristGoal;

import org.junit.Test;

import app.ble.WristService;
import app.user2.UserSession;
import broadcast.LocalBroadcast;
import jobs.JobTest;
import prefs.PreferenceHelper;

/** The goal screen: releasing the step ruler sends the goal to the band; the band's yes stores it. */
public class WristGoalJobTest extends JobTest {

    @Test
    public void releasingTheStepRulerSendsTheGoalAndTheBandsAnswerStoresIt() {
        UserModel user = new UserModel();
        user.userId = 7L;
        UserSession.INSTANCE.setCurrentUser(user);
        ErosWristSetGoalActivity screen =
                open(ErosWristSetGoalActivity.Companion.createIntent(app));

        RulerView ruler = screen.findViewById(R.id.sportGoalRv);
        // The test expects a drag from x 400 to 100 to move the goal off 5000.
        slide(ruler, 100);
        idle(300);

        int goal = (int) screen.getStepGoal();
        assertNotEquals(5000, goal);
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(WristService.class.getName(), sent.getComponent().getClassName());
        assertEquals("action_send_cmd", sent.getAction());
        assertEquals(2007, sent.getIntExtra("extra_wrist_cmd_type", 0));
        WristGoal wristGoal = sent.getParcelableExtra("extra_cur_set_goal");
        // The band reads the goal low byte first, after the sport type byte.
        assertEquals((byte) goal, (byte) wristGoal.toBytes().get(1));
        assertEquals((byte) (goal >> 8), (byte) wristGoal.toBytes().get(2));
        // Still 5000 here: sending the goal does not store it, and only the successful answer
        // below does.
        assertEquals(5000, PreferenceHelper.getInstance().getInt("sp_key_goal_step", 5000));

        // The answer must name command 2007 and report success before the goal is taken as
        // accepted.
        LocalBroadcast.getInstance(app).sendBroadcast(new Intent("action_cmd_state")
                .putExtra("extra_cmd_state_type", 2)
                .putExtra("extra_cmd_state_issuc", true)
                .putExtra("extra_wrist_cmd_type", 2007));
        idle(200);
        assertEquals(goal, PreferenceHelper.getInstance().getInt("sp_key_goal_step", 5000));
    }

    @Test
    public void tappingTheRulerWithoutMovingItSendsTheStoredGoal() {
        UserModel user = new UserModel();
        user.userId = 7L;
        UserSession.INSTANCE.setCurrentUser(user);
        // A first visit stores 7000 steps: the ruler is slid 2000 steps up and the band says yes.
        ErosWristSetGoalActivity first = open(ErosWristSetGoalActivity.Companion.createIntent(app));
        RulerView ruler = first.findViewById(R.id.sportGoalRv);
        slide(ruler, 240);
        idle(300);
        // Discards the first visit's goal command, so the read at the end sees only the command
        // the second visit sends.
        shadowOf(app).getNextStartedService();
        LocalBroadcast.getInstance(app).sendBroadcast(new Intent("action_cmd_state")
                .putExtra("extra_cmd_state_type", 2)
                .putExtra("extra_cmd_state_issuc", true)
                .putExtra("extra_wrist_cmd_type", 2007));
        idle(200);
        assertEquals(7000, PreferenceHelper.getInstance().getInt("sp_key_goal_step", 5000));

        // Back on the screen, a tap on the ruler without moving it sends the stored goal again.
        ErosWristSetGoalActivity again = open(ErosWristSetGoalActivity.Companion.createIntent(app));
        tap(again.getWindow().getDecorView(), again.findViewById(R.id.sportGoalRv));
        idle(300);
        WristGoal sent = shadowOf(app).getNextStartedService().getParcelableExtra("extra_cur_set_goal");
        // Rebuilds the goal low byte first. 7000 is 0x1B58, so byte 1 is 0x58 (88) and byte 2 is
        // 0x1B (27), and 88 | 27 << 8 = 7000. The & 0xff keeps a byte of 128 or more from turning
        // negative.
        assertEquals(7000, (sent.toBytes().get(1) & 0xff) | (sent.toBytes().get(2) & 0xff) << 8);
    }

    /** Drags the ruler from x 400 to toX and lets go. */
    private static void slide(RulerView ruler, float toX) {
        // All three events share the down time t, with event times a second apart. Only x changes
        // and y stays 10, and onTouchEvent is called on the ruler directly rather than through
        // dispatch.
        long t = SystemClock.uptimeMillis();
        ruler.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 10, 0));
        ruler.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, toX, 10, 0));
        ruler.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, toX, 10, 0));
    }
}
