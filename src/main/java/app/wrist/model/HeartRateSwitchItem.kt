package app.wrist.model

/**
 * The switch row heading the heart-rate zone list (custom maximum heart rate on or off). It
 * carries no data: the row reads its state from the presenter and the preferences.
 */
class HeartRateSwitchItem
