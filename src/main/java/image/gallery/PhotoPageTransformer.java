/*
 * A ViewPager page transformer that shrinks and dims pages as they slide away from center, and
 * hides pages more than one page away.
 */
package image.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PhotoPageTransformer implements ViewPager.PageTransformer {

    private static float minScale = 0.85f;
    private static float minAlpha = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        if (position < -1) {
            page.setAlpha(0);
        } else if (position <= 1) {
            // Scale falls with distance but stops at 0.85, e.g. position 0.1 gives 0.9 and
            // position 0.5 gives 0.85.
            float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
            float vMargin = pageHeight * (1 - scaleFactor) / 2;
            float hMargin = pageWidth * (1 - scaleFactor) / 2;
            // Shifts a shrunken page back toward the center: pages on the left move right and
            // pages on the right move left.
            if (position < 0) {
                page.setTranslationX(hMargin - vMargin / 2);
            } else {
                page.setTranslationX(-hMargin + vMargin / 2);
            }
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            // Maps scale from 0.85–1 linearly onto alpha 0.5–1, e.g. a scale of 0.9 gives 0.5 +
            // (0.05/0.15)*0.5 ≈ 0.67.
            page.setAlpha(minAlpha + (scaleFactor - minScale) / (1 - minScale) * (1 - minAlpha));
        } else {
            page.setAlpha(0);
        }
    }
}
