package app.stats

/**
 * The history screen's statistics helper. The screen keeps one instance and calls nothing on it.
 */
class StatsHelper
