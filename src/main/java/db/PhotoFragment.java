package db;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.calnoto.foreign.other.image.ImageUtils;
import com.calnoto.foreign.system.view.widget.ErosPhotoViewActivity;
import com.calnoto.foreign.system.view.widget.gallery.AnimationRect;

/**
 * One photo of ErosPhotoViewActivity's pager, shown whole. When opened from a thumbnail (a rect is
 * given), the photo grows out of the thumbnail's place as the black background fades in, and
 * shrinks back into it on the way out.
 */
public class PhotoFragment extends Fragment {
    private static final String KEY_URL = "url";
    private static final String KEY_RECT = "rect";
    private static final String KEY_ANIMATE_IN = "animate_in";
    private static final String KEY_START = "start";
    private static final String KEY_SHOW_FLAG = "show_flag";
    private static final long DURATION = 300;

    private ImageView imageView;

    /**
     * @param animateIn whether this page plays the enter animation (the first page shown)
     * @param isStart   whether this is the page the pager opened on
     * @param showFlag  the screen's show flag, kept for the page
     */
    public static PhotoFragment newInstance(String url, AnimationRect rect, boolean animateIn, boolean isStart,
                                            boolean showFlag) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putParcelable(KEY_RECT, rect);
        args.putBoolean(KEY_ANIMATE_IN, animateIn);
        args.putBoolean(KEY_START, isStart);
        args.putBoolean(KEY_SHOW_FLAG, showFlag);
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageUtils.displayImage(requireArguments().getString(KEY_URL), imageView);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ErosPhotoViewActivity activity = (ErosPhotoViewActivity) requireActivity();
        // Only the first page shown, and only once, grows from its thumbnail.
        if (savedInstanceState == null && requireArguments().getBoolean(KEY_ANIMATE_IN) && rect() != null) {
            requireArguments().putBoolean(KEY_ANIMATE_IN, false);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(activity.createFadeInAnimator(), fromThumbnail(view, true));
            set.setDuration(DURATION);
            set.start();
        } else {
            activity.ensureBackground();
        }
    }

    /** True when the photo can shrink back to a thumbnail: it was opened from one. */
    public boolean canAnimateExit() {
        return imageView != null && rect() != null;
    }

    /** Shrinks the photo back into its thumbnail together with the given background animation. */
    public void animateExit(ObjectAnimator backgroundAnimator) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(backgroundAnimator, fromThumbnail(getView(), false));
        set.setDuration(DURATION);
        set.start();
    }

    private AnimationRect rect() {
        return getArguments() == null ? null : (AnimationRect) getArguments().getParcelable(KEY_RECT);
    }

    /** Scales and moves the page between the thumbnail's place and full screen. */
    private AnimatorSet fromThumbnail(View view, boolean in) {
        Rect thumb = rect().rect;
        float width = Math.max(1, view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels);
        float height = Math.max(1, view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels);
        float scaleX = thumb.width() / width;
        float scaleY = thumb.height() / height;
        float dx = thumb.centerX() - width / 2;
        float dy = thumb.centerY() - height / 2;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", in ? scaleX : 1f, in ? 1f : scaleX),
                ObjectAnimator.ofFloat(view, "scaleY", in ? scaleY : 1f, in ? 1f : scaleY),
                ObjectAnimator.ofFloat(view, "translationX", in ? dx : 0f, in ? 0f : dx),
                ObjectAnimator.ofFloat(view, "translationY", in ? dy : 0f, in ? 0f : dy));
        return set;
    }
}
