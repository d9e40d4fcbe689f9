package app.user.edit

import mvp.BaseView

/**
 * Marker view type for this page; it adds nothing to BaseView.
 */
interface PageView : BaseView {


}
