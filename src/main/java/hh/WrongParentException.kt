package hh

/**
 * Thrown when a view is to be added to, or its context read from, a parent that is neither a
 * ViewGroup nor a ViewParentContext, or when a root view has nowhere to go.
 */
class WrongParentException(message: String) : RuntimeException(message)
