package com.calnoto.foreign.system.view.widget.gallery;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Where a thumbnail sat on the screen, so a full-screen picture can grow out of it and shrink back
 * into it: {@link #rect} is the thumbnail's rectangle in screen coordinates and
 * {@link #orientation} whether the screen was portrait then.
 * <p>
 * The clip helpers serve the animation that lays the full picture over the thumbnail: the
 * picture's displayed rectangle is scaled, about its top-left corner, just enough to cover the
 * thumbnail, with that corner on the thumbnail's; the clips are how much of the picture, in the
 * picture's unscaled pixels, to cut away on each side so that exactly the thumbnail's area shows.
 */
public class AnimationRect implements Parcelable {

    /** The thumbnail's rectangle on the screen. */
    public Rect rect = new Rect();
    /** Whether the screen was in portrait when the rectangle was taken. */
    public boolean orientation;

    public AnimationRect() {
    }

    /** The rectangle the view takes on the screen now, and the screen's orientation. */
    public static AnimationRect fromImageView(View view) {
        AnimationRect animationRect = new AnimationRect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        animationRect.rect.set(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
        animationRect.orientation = view.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        return animationRect;
    }

    /** The scale that makes the picture's rectangle just cover the thumbnail. */
    private static float coverScale(AnimationRect thumbnail, Rect picture) {
        if (picture.width() <= 0 || picture.height() <= 0) {
            return 1f;
        }
        return Math.max(thumbnail.rect.width() / (float) picture.width(),
                thumbnail.rect.height() / (float) picture.height());
    }

    /** The picture keeps its top-left corner on the thumbnail's, so nothing is cut on the left. */
    public static float calculateClipLeft(AnimationRect thumbnail, Rect picture) {
        return 0f;
    }

    /** The picture keeps its top-left corner on the thumbnail's, so nothing is cut at the top. */
    public static float calculateClipTop(AnimationRect thumbnail, Rect picture) {
        return 0f;
    }

    /** How much of the picture's width, unscaled, lies right of the thumbnail once scaled. */
    public static float calculateClipRight(AnimationRect thumbnail, Rect picture) {
        float scale = coverScale(thumbnail, picture);
        return Math.max(0f, picture.width() - thumbnail.rect.width() / scale);
    }

    /** How much of the picture's height, unscaled, lies below the thumbnail once scaled. */
    public static float calculateClipBottom(AnimationRect thumbnail, Rect picture) {
        float scale = coverScale(thumbnail, picture);
        return Math.max(0f, picture.height() - thumbnail.rect.height() / scale);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(rect, flags);
        dest.writeInt(orientation ? 1 : 0);
    }

    protected AnimationRect(Parcel in) {
        Rect read = in.readParcelable(Rect.class.getClassLoader());
        if (read != null) {
            rect = read;
        }
        orientation = in.readInt() == 1;
    }

    public static final Creator<AnimationRect> CREATOR = new Creator<AnimationRect>() {
        @Override
        public AnimationRect createFromParcel(Parcel in) {
            return new AnimationRect(in);
        }

        @Override
        public AnimationRect[] newArray(int size) {
            return new AnimationRect[size];
        }
    };
}
