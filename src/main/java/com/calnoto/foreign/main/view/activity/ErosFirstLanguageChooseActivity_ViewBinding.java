/*
 * Connects the first-language-choose activity to its layout: the constructor fills the activity's
 * recyclerView and nextBtn fields from the source view and sends clicks on nextBtn to
 * onClickNextBtn. unbind undoes this once: it clears both fields and detaches the click listener.
 */
package com.calnoto.foreign.main.view.activity;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class ErosFirstLanguageChooseActivity_ViewBinding implements Unbinder {
    private ErosFirstLanguageChooseActivity target;

    private View nextBtnView;

    public ErosFirstLanguageChooseActivity_ViewBinding(final ErosFirstLanguageChooseActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // Only the raw View is looked up here, because the same object is needed both for the
        // typed nextBtn field and for the listener. Without that id in the layout the lookup
        // throws IllegalStateException.
        view = Utils.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onClickNextBtn'");
        target.nextBtn = Utils.castView(view, R.id.nextBtn, "field 'nextBtn'", Button.class);
        // Kept only so unbind can remove the listener after target has been cleared.
        nextBtnView = view;
        // The debouncing listener drops a rapid second tap, so onClickNextBtn is not run twice for
        // a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNextBtn();
            }
        });
    }

    @Override
    public void unbind() {
        ErosFirstLanguageChooseActivity target = this.target;
        // A second unbind call lands here and throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.nextBtn = null;

        // The listener holds a reference to the activity, so it is removed here as well as nulling
        // the fields.
        nextBtnView.setOnClickListener(null);
        nextBtnView = null;
    }
}
