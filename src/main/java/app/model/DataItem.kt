/*
 * Declares no members; data items take on the aliased presenter's view contract.
 */
package app.model

import app.ble2.Presenter as BaseContract

interface DataItem : BaseContract.ViewContract
