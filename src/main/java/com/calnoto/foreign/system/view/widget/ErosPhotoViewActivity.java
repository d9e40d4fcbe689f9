/*
 * Shows a list of image URLs full screen, one PhotoFragment per ViewPager page, with a position
 * and total counter. The caller builds the launch intent with createIntent or
 * createIntentWithRects. initData then reads those extras, strips "-thumb" from each URL and wires
 * up the pager, whose adapter creates fragments and caches them in the fragments map.
 * onBackPressed looks up the current page in that map. When that fragment can animate its exit, it
 * fades a black background out and finishes only when the animation ends.
 */
package com.calnoto.foreign.system.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity2;

import com.calnoto.foreign.system.view.widget.gallery.AnimationRect;
import com.dravanex.calnoto.R;

import db.PhotoFragment;
import image.gallery.PhotoPageTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErosPhotoViewActivity extends BaseActivity2 {
    ViewPager pager;
    TextView positionView;
    View contentView;
    ColorDrawable background;


    List<String> urls;
    ArrayList<AnimationRect> rects;
    int index;

    /**
     * Maps page position to fragment. getItem fills it on creation and destroyItem after detach,
     * so a revisited page and onBackPressed get the same instance.
     */
    Map<Integer, PhotoFragment> fragments = new HashMap<>();
    public int shareType;


    public long dataId;
    /***
     * 是否已创建过第一个片段
     */
    boolean firstFragmentCreated = false;

    public static Intent createIntent(Context context, ArrayList<String> url, int index) {
        return new Intent(context, ErosPhotoViewActivity.class)
                .putStringArrayListExtra("key_url_array", url)
                .putExtra("key_index", index);

    }

    /**
     * Each ImageView becomes one AnimationRect in list order. getItem reads rects.get(position)
     * for every page, so the list needs at least as many entries as urls. urls is copied because
     * this extra takes an ArrayList.
     */
    public static Intent createIntentWithRects(Context context, List<String> urls, List<ImageView> rects, int index) {
        ArrayList<AnimationRect> assetRects = new ArrayList<>();
        for (ImageView rect : rects) {
            assetRects.add(AnimationRect.fromImageView(rect));
        }
        return new Intent(context, ErosPhotoViewActivity.class)
                .putStringArrayListExtra("key_url_array", new ArrayList<>(urls))
                .putExtra("key_rect_list", assetRects)
                .putExtra("key_index", index);

    }

    /**
     * Replaces the background with a fresh opaque black drawable and returns an animator that,
     * once started, ramps its alpha from 0 to 255 and sets it on contentView each frame. bindViews
     * must have run first, because contentView is used at once.
     */
    public ObjectAnimator createFadeInAnimator() {
        background = new ColorDrawable(Color.BLACK);
        contentView.setBackground(background);
        ObjectAnimator alpha = ObjectAnimator.ofInt(background, "alpha", 0, 255);
        alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (contentView != null) {
                    contentView.setBackground(background);
                }
            }
        });
        return alpha;
    }

    /**
     * Adds black only when no background is set, so one already installed by createFadeInAnimator
     * is kept.
     */
    public void ensureBackground() {
        if (contentView.getBackground() == null) {
            background = new ColorDrawable(Color.BLACK);
            contentView.setBackground(background);
        }
    }

    /**
     * Read from "key_show_flag" (default false) and passed to every PhotoFragment.newInstance
     * call.
     */
    boolean showFlag =false;


    @Override
    public void bindViews() {
        super.bindViews();
        pager = findViewById(R.id.pager);
        positionView = findViewById(R.id.position);
        contentView = findViewById(R.id.content);
    }

    @Override
    public void onBackPressed() {
        PhotoFragment fragment = fragments.get(pager.getCurrentItem());
        // Back behaves normally when the current page has no cached fragment or its fragment
        // cannot animate out.
        if (fragment == null || !fragment.canAnimateExit()) {
            super.onBackPressed();
        } else {
            // With a single target value, the animator starts from the drawable's current alpha,
            // which is 255 for a new black ColorDrawable, so it fades 255 to 0. Assigning the
            // drawable to background lets the update listener install the fading one.
            ObjectAnimator animator = ObjectAnimator.ofInt(background = new ColorDrawable(Color.BLACK), "alpha", 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (contentView != null) {
                        contentView.setBackground(background);
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // The activity finishes here, only after the exit animation given to the
                    // fragment has ended.
                    ErosPhotoViewActivity.super.finish();
                    overridePendingTransition(-1, -1);
                }
            });
            fragment.animateExit(animator);
        }
    }


    @Override
    protected void initData() {
        // getExtras must be non-null, and either "key_url_array" or "key_single_url" must be set.
        // A missing single URL becomes a null entry and the replace loop throws. Single-URL
        // launches leave index at 0.
        Bundle b = getIntent().getExtras();
        List<String> urls = b.getStringArrayList("key_url_array");
        shareType = b.getInt("key_share_type");
        dataId = b.getLong("data_id");
        showFlag = b.getBoolean("key_show_flag",false);
        if (urls != null) {
            index = b.getInt("key_index");
        } else {
            String url = b.getString("key_single_url", null);
            urls = Collections.singletonList(url);
        }
        this.urls = new ArrayList<>();
        for (String s : urls) {
            // Every "-thumb" occurrence is removed, e.g. "p/a-thumb.jpg" becomes "p/a.jpg".
            this.urls.add(s.replace("-thumb", ""));
        }
        rects = getIntent().getParcelableArrayListExtra("key_rect_list");

        pager.setAdapter(new PhotoPagerAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                positionView.setText(String.valueOf(i + 1));
            }
        });
        pager.setCurrentItem(index);
        pager.setOffscreenPageLimit(1);
        pager.setPageTransformer(true, new PhotoPageTransformer());

        TextView sumView = findViewById(R.id.sum);
        // One image hides the counter and its divider. Otherwise the 0-based index is shown
        // 1-based, e.g. index 2 of 5 URLs reads 3 and 5.
        if (this.urls.size() == 1) {
            positionView.setVisibility(View.GONE);
            sumView.setVisibility(View.GONE);
            findViewById(R.id.indexDivider).setVisibility(View.GONE);
        } else {
            positionView.setText(String.valueOf(index + 1));
            sumView.setText(String.valueOf(this.urls.size()));
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.show_big_image;
    }


    /**
     * 照片页滑动切换的适配器
     */
    private class PhotoPagerAdapter extends FragmentPagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // After the base class detaches the fragment, it goes back into the map so getItem
            // hands out the same instance again.
            if (object instanceof Fragment) {
                fragments.put(position, (PhotoFragment) object);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses a cached fragment when there is one. Otherwise the rect is null when no rect
            // list was passed. The third argument is true only if the page at index is the first
            // fragment this adapter creates, and the fourth is true whenever position equals
            // index.
            PhotoFragment f = fragments.get(position);
            if (f == null) {
                f = PhotoFragment.newInstance(urls.get(position),
                        rects == null ? null : rects.get(position),
                        index == position && !firstFragmentCreated, index == position,showFlag);
                firstFragmentCreated = true;
                fragments.put(position, f);
            }
            return f;
        }
    }

}
