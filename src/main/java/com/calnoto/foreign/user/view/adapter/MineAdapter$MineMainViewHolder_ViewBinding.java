/*
 * Connects the header row of MineAdapter to its layout. The constructor finds the three icons by
 * id and stores them in the holder. It then finds three clickable layouts and sends their clicks
 * to the holder's question, setting and add-user handlers. The layouts are kept in fields so that
 * unbind can take their listeners off again. unbind works once per binding, and a second call
 * throws.
 */
package com.calnoto.foreign.user.view.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class MineAdapter$MineMainViewHolder_ViewBinding implements Unbinder {
    private MineAdapter.MineMainViewHolder target;
    /**
     * Kept only so that unbind can remove the click listener from this layout.
     */
    private View questionView;
    private View settingView;
    private View addUserView;

    public MineAdapter$MineMainViewHolder_ViewBinding(final MineAdapter.MineMainViewHolder target, View source) {
        this.target = target;
        target.settingIv = Utils.findRequiredViewAsType(source, R.id.settingIv, "field 'settingIv'", ImageView.class);
        target.addUserIv = Utils.findRequiredViewAsType(source, R.id.addUserIv, "field 'addUserIv'", ImageView.class);
        target.questionIv = Utils.findRequiredViewAsType(source, R.id.questionIv, "field 'questionIv'", ImageView.class);
        View questionLayout = Utils.findRequiredView(source, R.id.questionLly, "method 'questionOnClick'");
        this.questionView = questionLayout;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a fast double tap does not start the target screen twice.
        questionLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.questionOnClick();
            }
        });
        View settingLayout = Utils.findRequiredView(source, R.id.setLly, "method 'settingOnClick'");
        this.settingView = settingLayout;
        settingLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.settingOnClick();
            }
        });
        View addUserLayout = Utils.findRequiredView(source, R.id.addUserLly, "method 'AddUserOnClick'");
        this.addUserView = addUserLayout;
        addUserLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.AddUserOnClick();
            }
        });
    }

    @Override
    public void unbind() {
        MineAdapter.MineMainViewHolder target = this.target;
        // Clearing target first is what makes a second unbind call fail with the exception below,
        // instead of dereferencing layouts that are already null.
        if (target != null) {
            this.target = null;
            target.settingIv = null;
            target.addUserIv = null;
            target.questionIv = null;
            // The listeners hold the holder through target, so they are detached before the layout
            // references are dropped.
            this.questionView.setOnClickListener(null);
            this.questionView = null;
            this.settingView.setOnClickListener(null);
            this.settingView = null;
            this.addUserView.setOnClickListener(null);
            this.addUserView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
