package app.compare

/**
 * The last row of a comparison list: a full-width image drawn from [backgroundRes] (a drawable
 * resource), shown by [ShareHolder] under view type 2.
 */
class CompareFooterModel(val backgroundRes: Int)
