/*
 * Holds the unbind row of the settings list. The text reacts only after bindListener is called,
 * and a tap just asks the presenter to show the unbind dialog.
 */
package bracelet

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravanex.calnoto.R
import app.presenter.BraceletSettingPresenter

class UnbindViewHolder(itemView: View, private val presenter: BraceletSettingPresenter) :
    RecyclerView.ViewHolder(itemView) {

  private val unbindText: TextView = itemView.findViewById(R.id.item_unbind_tv)


    fun bindListener () {
        unbindText.setOnClickListener(this::onUnbindClick)
    }

    private fun onUnbindClick(view: View) {
        presenter.showUnbindDialog()
    }
}
