package app.model

import mvp.BaseContract

/**
 * Marker for list entries; adds no members to the contract it extends.
 */
interface DataItem : BaseContract.ViewContract
