package app.settings;

import com.calnoto.foreign.system.view.behaviour.LanguageView;

/**
 * Holds the language screen it was last given; setLanguageView(null) drops it.
 */
public class LanguageBinder {
    private LanguageView languageView;

    public void setLanguageView(LanguageView languageView) {
        this.languageView = languageView;
    }
}
