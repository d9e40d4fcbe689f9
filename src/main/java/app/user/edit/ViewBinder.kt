/*
 * Holds a nullable PageView reference, replaced by each setView call.
 */
package app.user.edit

class ViewBinder {
    private var view: PageView? = null
    fun setView(view: PageView?) {
        this.view = view
    }
}
