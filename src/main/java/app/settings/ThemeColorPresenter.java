package app.settings;

import com.calnoto.foreign.system.model.ThemeColorModel;

import java.util.ArrayList;

import app.model.ThemeColorView;

/**
 * Gives the theme colour screen the colours it offers, in their order.
 */
public class ThemeColorPresenter {

    private static final int[] COLORS = {
            ThemeColorView.COLOR_SKY, ThemeColorView.COLOR_NAVY, ThemeColorView.COLOR_PINK,
            ThemeColorView.COLOR_CORAL, ThemeColorView.COLOR_GREEN, ThemeColorView.COLOR_PURPLE,
            ThemeColorView.COLOR_MINT, ThemeColorView.COLOR_AMBER, ThemeColorView.COLOR_SLATE,
            ThemeColorView.COLOR_ROSE, ThemeColorView.COLOR_BLUSH, ThemeColorView.COLOR_INDIGO
    };
    private static final String[] NAMES = {
            "sky", "navy", "pink", "coral", "green", "purple",
            "mint", "amber", "slate", "rose", "blush", "indigo"
    };

    private ThemeColorView view;

    public void setView(ThemeColorView view) {
        this.view = view;
    }

    /** Hands the view every colour, each with its index, name and value. */
    public void loadThemeColors() {
        ArrayList<ThemeColorModel> models = new ArrayList<>();
        for (int i = 0; i < COLORS.length; i++) {
            ThemeColorModel model = new ThemeColorModel();
            // The colour grid paints and marks a cell by colorIndex, so it carries the colour itself.
            model.colorIndex = COLORS[i];
            model.colorName = NAMES[i];
            model.colorValue = COLORS[i];
            models.add(model);
        }
        if (view != null) {
            view.showThemeColors(models);
        }
    }
}
