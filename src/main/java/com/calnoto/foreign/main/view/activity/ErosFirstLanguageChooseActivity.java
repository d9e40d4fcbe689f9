/*
 * First-run screen where the user picks the app language from a list. On start, initData builds
 * the list, guesses an entry from the device locale with detectLanguageIndex, and applies it at
 * once through saveLanguage, so a default is stored even if the user just taps Next. Each tap on a
 * row runs saveLanguage again, which switches the resource locale, stores the choice, sends it to
 * the server and relabels the Next button. Next opens the unit chooser and closes this screen.
 */
package com.calnoto.foreign.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.system.view.behaviour.LanguageView;
import com.dravanex.calnoto.R;

import java.util.Locale;

import adapter.LanguageAdapter;
import app.base3.ApiResult;
import app.base.BaseActivity2;
import app.network.AppConfig;
import decoration.DecorationFactory;
import drawable.ShapeDrawableFactory;
import listener.ItemClickListener;
import app.ble3.Logger;
import prefs.PreferenceStore;
import app.profile.UserProfileRepository;
import app.ble2.DefaultSubscriber;

/**
 * 语言选择
 */
public class ErosFirstLanguageChooseActivity extends BaseActivity2 {
    /**
     * Set in initView; initData and initStyle use these, so they must run after it.
     */
    RecyclerView languageList;
    LanguageAdapter languageAdapter;
    Button nextButton;
    /** The list and the Next button under the names the view binding gives them. */
    RecyclerView recyclerView;
    Button nextBtn;

    



    public static Intent createIntent(Context context) {
        return new Intent(context, ErosFirstLanguageChooseActivity.class);
    }

    /**
     * Returns an index into LanguageView.LanguageType.values(), with 0 as the fallback when
     * nothing matches. The branches are tested in order and the first hit wins, so a language
     * match beats a country match lower down. For example, language "ko" with country "JP" gives
     * 3, not 4. Chinese with country "TW" gives 2.
     */
    public int detectLanguageIndex() {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        // The guess reads the JVM default locale, while the log also prints the display name of
        // the resource configuration's locale.
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        Log.e("mirel", "地区：" + country + ",名称:" + config.locale.getDisplayName() + ",系统语言:" + language);
        // Chinese locales return here unless the country is "TW", which the second branch takes.
        if ((language.equals(LanguageView.LanguageType.CHINESE_SIMPLE_TYPE.code) || language.equals("zh")) && !country.equals("TW")) {
            return 1;
        } else if (language.equals(LanguageView.LanguageType.CHINESE_SIMPLE_TYPE.code) || language.equals("zh_TW") || country.equals("TW")) {

            return 2;
        } else if (language.equals(LanguageView.LanguageType.KOREAN_TRAD_TYPE.code) || language.equals("ko") || country.equals("KR")) {
            return 3;
        } else if (language.equals(LanguageView.LanguageType.JAPAN_TRAD_TYPE.code) || language.equals("ja") || country.equals("JP")) {
            return 4;
        } else if (language.equals(LanguageView.LanguageType.GERMAN_TRAD_TYPE.code) || language.equals("de") || country.equals("DE")) {
            return 5;
        } else if (language.equals(LanguageView.LanguageType.FRANCE_TRAD_TYPE.code) || language.equals("fr") || country.equals("FR")) {
            return 6;
        } else if (language.equals(LanguageView.LanguageType.RUSSIAN_TRAD_TYPE.code) || language.equals("rus") || country.equals("RU")) {
            return 7;
        } else if (language.equals(LanguageView.LanguageType.SPANISH_TRAD_TYPE.code) || language.equals("es") || country.equals("ES")) {
            return 8;
        } else if (language.equals(LanguageView.LanguageType.PORTUGUESE_TRAD_TYPE.code) || language.equals("pt") || country.equals("PT")) {
            return 9;
        } else if (language.equals(LanguageView.LanguageType.ARABIC_TRAD_TYPE.code) || language.equals("ar") || country.equals("EG")) {
            return 10;
        } else if (language.equals(LanguageView.LanguageType.CZECH_TRAD_TYPE.code) || language.equals("cs") || country.equals("CZ")) {
            return 11;
        } else if (language.equals(LanguageView.LanguageType.ITALIAN_TRAD_TYPE.code) || language.equals("it") || country.equals("IT")) {
            return 12;
        } else if (language.equals(LanguageView.LanguageType.TURKISH_TRAD_TYPE.code) || language.equals("tr") || country.equals("TR")) {
            return 13;
        } else if (language.equals(LanguageView.LanguageType.HUNGARY_TRAD_TYPE.code) || language.equals("hu") || country.equals("HU")) {
            return 14;
        } else if (language.equals(LanguageView.LanguageType.POLSKI_TRAD_TYPE.code) || language.equals("pl") || country.equals("PL")) {
            return 15;
        } else if (language.equals(LanguageView.LanguageType.ROMANIA_TRAD_TYPE.code) || language.equals("ro") || country.equals("RO")) {
            return 16;
        }
        return 0;
    }


    /** The Next button's click, as the view binding wires it. */
    public void onClickNextBtn() {
        openUnitChooser();
    }

    /**
     * finish() drops this screen from the back stack, so Back from the unit chooser does not
     * return to it.
     */
    public void openUnitChooser() {
        startActivity(ErosFirstUnitChooseActivity.Navigator.createIntent(getContext()));
        finish();
    }

    /**
     * Applies and stores the language at position, an index into
     * LanguageView.LanguageType.values(). A position outside that array throws
     * ArrayIndexOutOfBoundsException, so callers pass detectLanguageIndex output or a
     * bounds-checked row. Local preferences are written before the server request, so a failed
     * request, which is only logged, leaves the local choice in place.
     */
    public void saveLanguage(int position) {
        languageAdapter.setSelectedIndex(position);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        // Changing the resource configuration here makes later getString calls, such as the Next
        // label below, resolve in the chosen language.
        config.locale = LanguageView.LanguageType.values()[position].locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        String language = LanguageView.LanguageType.values()[position].code;
        PreferenceStore.DEFAULT_PREFERENCES.put("sp_key_language", language, 0L, 1);
        // Both the language code and its list index are kept, and "is_setting_language" is set to
        // true on every save, including the automatic one from initData.
        PreferenceStore.DEFAULT_PREFERENCES.put("sp_key_locale", position, 0L, 1);
        PreferenceStore.DEFAULT_PREFERENCES.put("is_setting_language", true, 0L, 1);
        // The server update is asynchronous, and the subscriber only logs the outcome; it does not
        // undo the local change on error.
        UserProfileRepository.INSTANCE.resetLocale(language).subscribe(new DefaultSubscriber<ApiResult>() {
            @Override
            public void onNext(ApiResult o) {
                Logger.logDebug("tavo", "成功保存语言到服务器");
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                Logger.logError("tavo", "网络不好,语言未保存到服务器");
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
        // The button is relabelled after the locale switch so its text follows the new language.
        nextButton.setText(getResources().getString(R.string.LoginAndRegister_next));

        AppConfig.refreshLanguage();
    }

    @Override
    protected void initStyle() {
        // The button background is a shape tinted with the theme colour.
        nextButton.setBackground(ShapeDrawableFactory.createBackground(getThemeColor()));
    }

    @Override
    public void initView() {
        super.initView();
        languageList = findViewById(R.id.recyclerView);
        nextButton = findViewById(R.id.nextBtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUnitChooser();
            }
        });
    }

    @Override
    protected void initData() {
        languageList.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration decorationBuilder = new DecorationFactory.DividerDecorationBuilder()
                .setColor(getResources().getColor(R.color.list_divider_color))
                .build();
        languageList.addItemDecoration(decorationBuilder);
        // The adapter must exist before saveLanguage below, which calls setSelectedIndex on it.
        languageAdapter = new LanguageAdapter(this, true, getThemeColor());
        languageList.setAdapter(languageAdapter);
        // Example: device language "zh" with country "CN" gives 1, which saveLanguage applies and
        // stores without any tap.
        int position = detectLanguageIndex();
        saveLanguage(position);
        languageAdapter.setItemClickListener(new ItemClickListener<LanguageAdapter.LanguageItem>() {
            @Override
            public void onItemClick(int position, LanguageAdapter.LanguageItem item) {
                // Rows at or beyond the enum's length are ignored, since saveLanguage would index
                // past values() for them.
                if (position >= LanguageView.LanguageType.values().length)
                    return;
                Resources resources = getResources();
                Configuration config = resources.getConfiguration();
                config.locale = LanguageView.LanguageType.values()[position].locale;
                resources.updateConfiguration(config, resources.getDisplayMetrics());
                Logger.logDebug("BaseApplication", "configuration=====" + config.locale.getLanguage());
                saveLanguage(position);

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.choose_language_activity;
    }


}
