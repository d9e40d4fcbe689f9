/*
 * Shows one image in a zoomable view, with enter and exit transitions that move between the
 * thumbnail's on-screen rectangle and the rectangle the image fills in the view. newInstance packs
 * the path, thumbnail rect, enter flag and show flag into the arguments. onCreateView reads them,
 * loads the image and, on the first pre-draw, scales and translates the view from the thumbnail
 * position back to identity while animating the clip edges to zero. The host calls
 * startExitAnimation with a window-background animator, and playExitAnimation plays the reverse or
 * falls back to a fade. The "animationIn" argument is cleared once entering ends, so a recreated
 * view doesn't replay it.
 */
package image.gallery;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calnoto.foreign.system.view.widget.gallery.AnimationRect;
import com.dravanex.calnoto.R;

import me.kareluo.intensify.image.IntensifyImageView;

public class ImagePreviewFragment extends Fragment {

    private IntensifyImageView imageView;

    /**
     * Copied from the "showFlag" argument in onCreateView.
     */
    boolean showFlag = false;

    /**
     * Falls back to a plain fade in three cases: there is no thumbnail rect, the displayed image
     * rect can't be measured, or the device orientation differs from the one recorded in the rect.
     * The window-background animator is started on every path.
     */
    private void playExitAnimation(@NonNull final ObjectAnimator winowBackgroundExitObjectAnimator) {

        AnimationRect clickRect = getArguments().getParcelable("rect");
        if (null == clickRect) {

            imageView.animate().alpha(0);
            winowBackgroundExitObjectAnimator.start();
            return;

        }

        Rect imageStartRect = clickRect.rect;
        Rect imageEndRect = ImageRectUtils.getDisplayedImageRect(imageView);

        if (null == imageEndRect) {

            imageView.animate().alpha(0);
            winowBackgroundExitObjectAnimator.start();
            return;

        }

        //如果设备初始方向不一致 直接渐隐消失
        boolean isPortrait = OrientationUtils.isPortrait(getActivity());

        if (isPortrait != clickRect.orientation) {

            imageView.animate().alpha(0);
            winowBackgroundExitObjectAnimator.start();

            return;

        }

        //动画缩放比例
        float endScaleMax;
        // Chooses a scale that makes the image cover the thumbnail in both directions. For
        // example, with an end rect of 1000x500 (ratio 2) and a start rect of 200x200 (ratio 1), 2
        // > 1, so the scale is 200/500 = 0.4 and the image shrinks to 400x200.
        if (imageEndRect.width() / (float) imageEndRect.height() > imageStartRect.width() / (float) imageStartRect.height()) {

            endScaleMax = imageStartRect.height() / (float) imageEndRect.height();

        } else {

            endScaleMax = imageStartRect.width() / (float) imageEndRect.width();

        }

        //top left偏移量
        int matrixOffsetTop = imageStartRect.top - imageEndRect.top;
        int matrixOffsetLeft = imageStartRect.left - imageEndRect.left;


        // The pivot is half the empty space around the image on each axis, e.g. a 1080-high view
        // with a 600-high image gives 240. When the image is centered, that is its top-left
        // corner, which keeps the top-left offsets above correct while scaling.
        imageView.setPivotY((imageView.getHeight() - imageEndRect.height()) / 2);
        imageView.setPivotX((imageView.getWidth() - imageEndRect.width()) / 2);
        // Moves and shrinks the view onto the thumbnail over 300 ms, then fades it out over 200
        // ms; the innermost end action does nothing.
        imageView.animate()
                .translationX(matrixOffsetLeft)
                .translationY(matrixOffsetTop)
                .scaleY(endScaleMax)
                .scaleX(endScaleMax)
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {

                        imageView.animate()
                                .alpha(0)
                                .setDuration(200)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {


                                    }
                                });

                    }
                });

        // The set's 300 ms duration and interpolator apply to every child, including the
        // window-background animator, so all of them run in step with the view animation above.
        // ObjectAnimator drives each clip edge by property name through the view's matching float
        // setter, animating from 0 to the value computed from both rects.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(winowBackgroundExitObjectAnimator);
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "clipBottom", 0, AnimationRect.calculateClipBottom(clickRect, imageEndRect)));
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "clipRight", 0, AnimationRect.calculateClipRight(clickRect, imageEndRect)));
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "clipTop", 0, AnimationRect.calculateClipTop(clickRect, imageEndRect)));
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "clipLeft", 0, AnimationRect.calculateClipLeft(clickRect, imageEndRect)));
        animatorSet.start();

    }

    /**
     * showFlag is a boxed Boolean that putBoolean unboxes, so passing null throws a
     * NullPointerException.
     */
    public static ImagePreviewFragment newInstance(@NonNull String path, @NonNull AnimationRect rect, boolean animationIn, Boolean showFlag) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putParcelable("rect", rect);
        bundle.putBoolean("animationIn", animationIn);
        bundle.putBoolean("showFlag",showFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.gallery_general_layout, container, false);
        imageView = root.findViewById(R.id.intensify_image);

        // Any single tap, inside the image or not, goes back through the activity; the null check
        // covers a fragment that is no longer attached.
        imageView.setOnSingleTapListener(new me.kareluo.intensify.image.d_2() {
            @Override
            public void a(boolean inside) {

                if (getActivity() != null) getActivity().onBackPressed();

            }
        });

        final String path = getArguments().getString("path");
        final boolean animationIn = getArguments().getBoolean("animationIn");
      final AnimationRect  rect = getArguments().getParcelable("rect");

         showFlag=getArguments().getBoolean("showFlag");


        imageView.setImage(path);

        // Clears the flag in the arguments, so that if the view is created again for this
        // fragment, the pre-draw check skips the enter animation.
        final Runnable endRunnable = new Runnable() {
            @Override
            public void run() {

                getArguments().putBoolean("animationIn", false);

            }
        };



        // Runs before the first draw, when the view has been laid out and its size is known. The
        // listener removes itself on every path, so the enter setup happens once, and returning
        // true lets that frame draw.
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                if (null == rect || !animationIn) {

                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);

                    endRunnable.run();

                    return true;
                }

                Rect imageStartRect = new Rect(rect.rect);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // inJustDecodeBounds reads only the file's dimensions into outWidth and outHeight
                // without loading pixels; they are -1 if the file can't be decoded.
                BitmapFactory.decodeFile(path, options);

                int imageEndWidth = options.outWidth;
                int imageEndHeight = options.outHeight;

                Rect imageEndRect = ImageRectUtils.calculateFitRect(imageView, imageEndWidth, imageEndHeight);

                if (null == imageEndRect) {

                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);

                    endRunnable.run();

                    return true;

                }


                //默认按width的比例为出发点
                float scaleMax = imageEndRect.width() / (float) imageStartRect.width();

                // Starts from the width ratio and switches to the height ratio if the height would
                // overflow, so the thumbnail scaled up fits inside the image rect. For a 200x200
                // start rect and a 1000x500 end rect, 5*200 = 1000 > 500, so the scale becomes
                // 500/200 = 2.5.
                if (scaleMax * imageStartRect.height() > imageEndRect.height()) {

                    scaleMax = imageEndRect.height() / (float) imageStartRect.height();

                }

                //top left偏移量
                int matrixOffsetTop = imageStartRect.top - imageEndRect.top;
                int matrixOffsetLeft = imageStartRect.left - imageEndRect.left;

                imageView.setPivotY((imageView.getHeight() - imageEndRect.height()) / 2);
                imageView.setPivotX((imageView.getWidth() - imageEndRect.width()) / 2);

                // The inverse scale plus the offset places the view over the thumbnail before the
                // first frame; 1/2.5 = 0.4 matches the exit scale for the same rects.
                imageView.setScaleX(1f / scaleMax);
                imageView.setScaleY(1f / scaleMax);
                imageView.setTranslationX(matrixOffsetLeft);
                imageView.setTranslationY(matrixOffsetTop);

                imageView.animate()
                        .translationY(0)
                        .translationX(0)
                        .scaleY(1)
                        .scaleX(1)
                        .setDuration(300)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .withEndAction(endRunnable);

                // The same clip edges as on exit, run in reverse from the computed values down to
                // 0.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(300);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "clipBottom", AnimationRect.calculateClipBottom(rect, imageEndRect), 0));
                animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "clipRight", AnimationRect.calculateClipRight(rect, imageEndRect), 0));
                animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "clipTop", AnimationRect.calculateClipTop(rect, imageEndRect), 0));
                animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "clipLeft", AnimationRect.calculateClipLeft(rect, imageEndRect), 0));
                animatorSet.start();



                // Removed only after the animations start, so later pre-draws don't restart them.
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);

                return true;

            }
        });

        return root;
    }

    /**
     * Turns off the activity's transition animation so only this view animation is visible; it
     * requires the fragment to be attached to an activity.
     */
    public void startExitAnimation(@NonNull final ObjectAnimator objectAnimator) {

        getActivity().overridePendingTransition(0, 0);

        playExitAnimation(objectAnimator);

    }


}
