/*
 * Screen contract extending BaseView with no members of its own.
 */
package app.user.edit

import app.view.contract.BaseView

interface PageView : BaseView {


}
