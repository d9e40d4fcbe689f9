/*
 * Names a view contract that adds nothing beyond Presenter.ViewContract.
 */
package app.callback2

import app.ble2.Presenter

interface SimpleCallback : Presenter.ViewContract
