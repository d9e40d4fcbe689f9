/*
 * Shows the registration agreement text: initData creates an ArticlePresenter, attaches this
 * screen as its view and asks it for the article in the saved language.
 */
package com.calnoto.foreign.user.view.activity;

import com.dravanex.calnoto.R;
import app.view.contract.GoalView;
import prefs.PreferenceStore;
import app.user.edit.ArticlePresenter;
import app.base.BaseActivity2;

/**
 * protocol of the register
 */
public class ErosProtocolActivity extends BaseActivity2 implements GoalView {

    /**
     * Created in initData, so it is null before that runs.
     */
    ArticlePresenter presenter;

    @Override
    protected void applyTheme() {
        getToolbar().setTintColor(getThemeColor());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_register_protocol_activity;
    }

    @Override
    protected void initData() {
        getToolbar().setTitle(getContext().getResources().getString(R.string.RegisterViewController_approval), 0);

        presenter = new ArticlePresenter();
        presenter.attachView(this);

        // Reads the sp_key_language preference, which is an empty string when unset. Korean ("ko")
        // is replaced by English ("en") before loading.
        String language = PreferenceStore.INSTANCE.getString("sp_key_language", "", 0L);
        if (language.equals("ko")) {
            language = "en";
        }
        presenter.loadArticle(language);
    }
}
