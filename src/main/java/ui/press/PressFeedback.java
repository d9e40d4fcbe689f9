/*
 * Gives a view a pressed look and restores it, each change animated over 300 ms. liftView shrinks
 * the view to 95% scale and moves translationZ to 0.1, saving the resting elevation in a view tag.
 * dropView scales back to 1 and animates translationZ to the elevation found in a view tag. The
 * IfClickable variants do nothing for views that are not clickable.
 */
package ui.press;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Build;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import widget.ViewTags;

public class PressFeedback {

    /**
     * One instance is shared by every animation; tension 3 makes each value pass its target and
     * settle back.
     */
    private static OvershootInterpolator interpolator = new OvershootInterpolator(3.0f);

    public static void liftView(final View view) {
        try {
            float originZ = 0f;
            int tagId = ViewTags.tagKey;
            Object tag = view.getTag(tagId);
            // translationZ exists only from API 21; on older versions originZ stays 0 and no tag
            // is written.
            if (Build.VERSION.SDK_INT >= 21) {
                originZ = view.getTranslationZ();
                // Saved only when no Float is stored yet, so repeated lifts keep the first
                // recorded resting elevation instead of a raised one.
                if (tag==null || !(tag instanceof Float)) {
                    view.setTag(tagId, originZ);
                }
            }

            PropertyValuesHolder z = PropertyValuesHolder.ofFloat("translationZ", originZ, 0.1f);

            // Starting from the current scale lets a lift that interrupts a running drop continue
            // from where the view is.
            float scaleX = view.getScaleX();
            PropertyValuesHolder scaleHolderX = PropertyValuesHolder.ofFloat("scaleX", scaleX, 0.95f);

            float scaleY = view.getScaleY();
            PropertyValuesHolder scaleHolderY = PropertyValuesHolder.ofFloat("scaleY", scaleY, 0.95f);

            ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(view, z, scaleHolderX, scaleHolderY);
            scaleAnim.setDuration(300);
            scaleAnim.setInterpolator(interpolator);
            scaleAnim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dropView(final View view) {
        try {
            float originZ = 0f;
            float currZ = 0f;
            Object tag = view.getTag(1001);
            if (Build.VERSION.SDK_INT >= 21) {
                currZ = view.getTranslationZ();

                // Without a Float tag, the target elevation stays 0.
                if (tag!=null && tag instanceof Float) {
                    originZ = (float) tag;
                }
            }

            PropertyValuesHolder z = PropertyValuesHolder.ofFloat("translationZ", currZ, originZ);

            float scaleX = view.getScaleX();
            PropertyValuesHolder scaleHolderX = PropertyValuesHolder.ofFloat("scaleX", scaleX, 1f);

            float scaleY = view.getScaleY();
            PropertyValuesHolder scaleHolderY = PropertyValuesHolder.ofFloat("scaleY", scaleY,  1f);

            ObjectAnimator closeAnim = ObjectAnimator.ofPropertyValuesHolder(view, z, scaleHolderX, scaleHolderY);
            closeAnim.setDuration(300);
            closeAnim.setInterpolator(interpolator);
            closeAnim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void liftIfClickable(View view){
        if(!view.isClickable()){
            return;
        }

        liftView(view);
    }

    public static void dropIfClickable(View view){
        if(!view.isClickable()){
            return;
        }

        dropView(view);
    }
}
