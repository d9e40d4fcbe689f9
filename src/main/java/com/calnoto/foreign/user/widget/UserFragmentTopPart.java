/*
 * Inflates user_fragment_user_top into itself and keeps references to the avatar, account-name and
 * email views; it sets no content on them.
 */
package com.calnoto.foreign.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravanex.calnoto.R;

public class UserFragmentTopPart extends RelativeLayout {

    ImageView avatarView;
    TextView accountNameView;
    TextView emailView;

    public UserFragmentTopPart(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflate = LayoutInflater.from(context);
        // With attachToRoot true, the returned view is this layout itself, so the lookups below
        // search the inflated children.
        View contentView = inflate.inflate(R.layout.user_fragment_user_top, this, true);
        avatarView = (ImageView) contentView.findViewById(R.id.avatarIv);
        accountNameView = (TextView) contentView.findViewById(R.id.accountNameTv);
        emailView = (TextView) contentView.findViewById(R.id.emailTv);
    }
}
