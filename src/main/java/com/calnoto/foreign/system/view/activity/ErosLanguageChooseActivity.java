/*
 * Lists selectable app languages, with row 0 meaning "follow the system" and each later row
 * mapping to LanguageType.codeAt(row - 1). On a tap it highlights the row, works out the language
 * code, locale and country, and writes them with the choice flag and index into PreferenceStore.
 * It then applies the locale to this activity's resources and refreshes AppConfig. Finally it
 * sends the language code to the server through ApiClient and restarts the app at LauncherActivity
 * once that call completes or fails; a successful value is only logged.
 */
package com.calnoto.foreign.system.view.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import prefs.PreferenceStore;
import analytics.Analytics;
import app.ble2.DefaultSubscriber;
import app.base.BaseActivity;
import app.base3.ApiResult;
import app.language.LanguageAdapter;
import app.ble3.Logger;
import app.network.AppConfig;
import app.settings.LanguageBinder;
import com.calnoto.foreign.domain.other.data.LanguageUtils;
import com.calnoto.foreign.main.view.activity.LauncherActivity;
import com.calnoto.foreign.system.view.behaviour.LanguageView;
import com.dravanex.calnoto.R;
import decoration.DecorationFactory;
import app.network.ApiClient;

import java.util.Locale;

public class ErosLanguageChooseActivity extends BaseActivity implements LanguageView {


    RecyclerView recyclerView;
    LanguageBinder languageBinder = new LanguageBinder();

    public static Intent newIntent(Context context) {
        return new Intent(context, ErosLanguageChooseActivity.class);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setCaption(getString(R.string.system_language_choose), 0);
        getTitleBar().applyThemeColor(0xffffffff);
        getTitleBar().setBackgroundColor(getThemeColor());
    }

    @Override
    public void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.languageRly);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.language_choose_activity;
    }

    @Override
    protected void initData() {
        Analytics.logEvent(this, "language_choose");
        languageBinder.setLanguageView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DecorationFactory.DividerDecorationBuilder builder = new DecorationFactory.DividerDecorationBuilder()
                .setColor(getResources().getColor(R.color.list_divider_color));
        recyclerView.addItemDecoration(builder.build());
        final LanguageAdapter adapter = new LanguageAdapter(this, getThemeColor());
        recyclerView.setAdapter(adapter);
        final PreferenceStore instance = PreferenceStore.INSTANCE;
        // The stored "sp_key_locale" index is already shifted down by one (see below) while the
        // adapter uses row numbers, so a stored 2 selects row 3, which stands for codeAt(2).
        boolean isSettingLanguage = instance.getBoolean("is_setting_language", false, 0L);
        if (isSettingLanguage) {
            // Read only when a manual choice was saved; otherwise row 0 is highlighted whatever
            // index is stored.
            int index = instance.getInt("sp_key_locale", 0, 0L);
            adapter.selectLanguage(index + 1);
        } else {
            adapter.selectLanguage(0);
        }

        adapter.setOnItemClickListener(new LanguageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int indexValue) {
                adapter.selectLanguage(indexValue);
                String language;
                Locale locale;
                String country;
                boolean isHandSetting;
                // Following the system: the current locale's language code is looked up in
                // LanguageType, and that entry's code and locale are used rather than the system
                // locale itself, so the country comes from the LanguageType entry.
                if (indexValue == 0) {
                    isHandSetting = false;
                    indexValue = 0;
                    instance.put("is_setting_language", false, 0L, 1);
                    //跟随系统
                    Locale currentLocale = LanguageUtils.getCurrentLocale();
                    locale = LanguageType.fromCode(currentLocale.getLanguage()).locale;
                    language = LanguageType.fromCode(currentLocale.getLanguage()).code;
                    country = locale.getCountry();
                } else {
                    isHandSetting = true;
                    // Row numbers are turned back into LanguageType positions; e.g. row 3 gives
                    // indexValue 2, language codeAt(2), and 2 is what gets stored.
                    indexValue = indexValue - 1;
                    String languageCode = LanguageType.codeAt(indexValue);
                    LanguageType languageType = LanguageType.fromCode(languageCode);
                    language = languageType.code;
                    locale = languageType.locale;
                    country = locale.getCountry();
                }

                Logger.logDebug("LanguageChooseActivity", "indexValue   :" + indexValue + "   :language:  " + language + "  :isHandSetting:   " + isHandSetting + "   :country:  " + country);
                // All four preferences are written before the locale switch and the server call,
                // so they are saved whatever the request returns; the stored index is 0 for the
                // system choice.
                instance.put("sp_key_language_area", country, 0L, 1);
                instance.put("is_setting_language", isHandSetting, 0L, 1);
                instance.put("sp_key_language", language, 0L, 1);
                instance.put("sp_key_locale", indexValue, 0L, 1);
                LanguageUtils.updateLocale(ErosLanguageChooseActivity.this, getResources(), locale);
                AppConfig.refreshLanguage();
                // The restart sits in onComplete and onError, so it happens when the request ends
                // either way; onNext alone does not restart.
                ApiClient.INSTANCE.setLanguage(language).subscribe(new DefaultSubscriber<ApiResult>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LanguageUtils.restartApp(ErosLanguageChooseActivity.this, LauncherActivity.class);
                    }

                    @Override
                    public void onNext(ApiResult apiResult) {
                        Logger.logDebug("he", "成功保存语言到服务器");
                    }

                    @Override
                    public void onError(Throwable tr) {
                        super.onError(tr);
                        Logger.logError("he", "网络不好,语言未保存到服务器");
                        LanguageUtils.restartApp(ErosLanguageChooseActivity.this, LauncherActivity.class);
                    }
                });
            }
        });
    }

}
