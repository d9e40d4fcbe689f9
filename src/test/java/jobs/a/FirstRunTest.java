/*
 * Walks the first-run flow one screen at a time. Each test opens the launcher, reads the next
 * screen from the started intent, opens it, acts on it and checks the stored preferences before
 * going on. findList and findButton search a window's view tree depth-first for the first
 * RecyclerView or Button. layout gives the decor view a fixed 1080 by 1920 size so list rows are
 * bound before they are clicked. The second test restarts the launcher after a language pick to
 * check that the stored choice, not the device locale, applies on the next screen.
 */
package jobs.a;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.main.view.activity.ErosFirstHeightUnitChooseActivity;
import com.calnoto.foreign.main.view.activity.ErosFirstLanguageChooseActivity;
import com.calnoto.foreign.main.view.activity.ErosFirstUnitChooseActivity;
import com.calnoto.foreign.main.view.activity.LauncherActivity;
import com.calnoto.foreign.user.view.activity.ErosLoginActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jobs.JobTest;
import prefs.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** First run from the launcher: language, then weight unit, then height unit, each stored, then login. */
public class FirstRunTest extends JobTest {

    /**
     * Searches children in index order and returns the first RecyclerView met, or null if the tree
     * has none.
     */
    private static RecyclerView findList(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findList(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Same search as findList but for a Button. The tests click whichever Button is found first,
     * so an extra Button earlier in the tree would change what gets clicked.
     */
    private static Button findButton(android.view.View v) {
        if (v instanceof Button) return (Button) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                Button b = findButton(g.getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    private static void layout(android.app.Activity a) {
        android.view.View root = a.getWindow().getDecorView();
        // EXACTLY specs force this size whatever the layouts ask for. A list with no measured
        // height binds no rows, and getChildAt would then return null.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void firstRunStoresLanguageWeightAndHeightUnitsThenOpensLogin() {
        open(new Intent(app, LauncherActivity.class));
        Intent next = nextStarted(5000);
        assertEquals(ErosFirstLanguageChooseActivity.class.getName(), next.getComponent().getClassName());

        ErosFirstLanguageChooseActivity language = open(next);
        // The detected system language is stored at once.
        assertEquals("en", PreferenceStore.DefaultPreferences.getString("sp_key_language", "", 0L));
        assertTrue(PreferenceStore.DefaultPreferences.getBoolean("is_setting_language", false, 0L));
        language.findViewById(R.id.nextBtn).performClick();
        // Tapping Next must both finish this screen and start the next one; both are checked, in
        // that order.
        assertTrue(language.isFinishing());
        next = nextStarted(2000);
        assertEquals(ErosFirstUnitChooseActivity.class.getName(), next.getComponent().getClassName());

        ErosFirstUnitChooseActivity weight = open(next);
        layout(weight);
        RecyclerView units = findList(weight.getWindow().getDecorView());
        assertEquals(2, units.getAdapter().getItemCount());
        units.getChildAt(0).performClick(); // lb
        // The value 2 is stored as soon as the row is clicked, before Next is tapped.
        assertEquals(2, PreferenceStore.DefaultPreferences.getInt("unit_weight", -1, 0L));
        findButton(weight.getWindow().getDecorView()).performClick();
        assertTrue(weight.isFinishing());
        next = nextStarted(2000);
        assertEquals(ErosFirstHeightUnitChooseActivity.class.getName(), next.getComponent().getClassName());

        ErosFirstHeightUnitChooseActivity height = open(next);
        // The height screen has already stored "inch" when it opens, before any row is clicked.
        assertEquals("inch", PreferenceStore.DefaultPreferences.getString("unit_height", "", 0L));
        layout(height);
        RecyclerView heights = findList(height.getWindow().getDecorView());
        heights.getChildAt(1).performClick(); // cm
        // Clicking row 1 replaces the stored value with "cm" at once.
        assertEquals("cm", PreferenceStore.DefaultPreferences.getString("unit_height", "", 0L));
        findButton(height.getWindow().getDecorView()).performClick();
        assertTrue(height.isFinishing());
        next = nextStarted(2000);
        assertEquals(ErosLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRestartAfterTheLanguageChoiceResumesAtTheUnitsInThatLanguage() {
        open(new Intent(app, LauncherActivity.class));
        ErosFirstLanguageChooseActivity language = open(nextStarted(5000));
        // The list is found before layout. The reference stays valid, and layout then binds the
        // holder at position 5 so the lookup below does not return null.
        RecyclerView list = findList(language.getWindow().getDecorView());
        layout(language);
        list.findViewHolderForAdapterPosition(5).itemView.performClick(); // Deutsch

        // The app starts again before Next is tapped, in the phone's own language: the launcher
        // goes on at the weight unit, whose words show in the language chosen.
        RuntimeEnvironment.setQualifiers("en-rUS");
        open(new Intent(app, LauncherActivity.class));
        Intent next = nextStarted(5000);
        assertEquals(ErosFirstUnitChooseActivity.class.getName(), next.getComponent().getClassName());
        ErosFirstUnitChooseActivity weight = open(next);
        // Both the configuration locale and a resolved string, the Button's "Weiter", are checked.
        // The choice must therefore reach resource lookup, not only the locale field.
        assertEquals("de", weight.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Weiter", findButton(weight.getWindow().getDecorView()).getText().toString());
    }
}
