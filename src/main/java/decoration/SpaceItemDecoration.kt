package decoration

/**
 * Room between the rows of a vertical list: the same job as app.decoration.SpaceDecoration.
 */
typealias SpaceItemDecoration = app.decoration.SpaceDecoration
