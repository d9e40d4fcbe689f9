/*
 * Shows the products of a FirstProductModel as RecyclerView rows and passes taps to a
 * ProductPresenter. setProducts swaps in the model's list and refreshes. onCreateViewHolder
 * inflates old_product_list_item into an OldProductViewHolder that looks up its views once.
 * onBindViewHolder fills those views from the item at the position and wires the row's click to
 * onItemClicked, which hands the product id and url to the presenter. Until setProducts runs the
 * list is empty, so no rows show.
 */
package app.product.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.product2.ProductPresenter
import com.calnoto.foreign.other.image.ImageUtils
import com.calnoto.foreign.product.model.FirstProductModel
import com.dravanex.calnoto.R

class OldProductAdapter(private val context: Context,
                        private val userGirthListRv: RecyclerView,
                        private val presenter: ProductPresenter):
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty so getItemCount returns 0 before setProducts; it is replaced as a whole, never
     * edited in place here.
     */
    private var products: java.util.ArrayList<FirstProductModel.ProductItemModel> = java.util.ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.old_product_list_item, parent, false)
        return OldProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OldProductViewHolder) {
            val data = products[position]
            ImageUtils.displayImageNoCache(data.image, holder.productIcon, R.drawable.product_default_image)
            // Both branches set visibility because holders are recycled: a row that hid the tag
            // must show it again when rebound to an item that has one, and GONE also frees the
            // tag's space.
            if (data.tag.isNotEmpty()) {
                holder.productNew.visibility = View.VISIBLE
                holder.productNew.text = data.tag
            } else {
                holder.productNew.visibility = View.GONE
            }

            if (data.name.isNotEmpty()) {
                holder.productName.visibility = View.VISIBLE
                holder.productName.text = data.name
            } else {
                holder.productName.visibility = View.GONE
            }

            // Description is written with no empty check, so this view stays visible even when the
            // text is blank.
            holder.discountMessage.text = data.description
            // Rebinding replaces the listener, so a recycled row always reports the item it
            // currently shows.
            holder.container.setOnClickListener { onItemClicked(data, it) }
        }
    }

    override fun getItemCount(): Int {
        return products.size
    }

    private fun onItemClicked(data: FirstProductModel.ProductItemModel, view: View) {
        presenter.onProductClick(data.productId, data.url)
    }

    fun setProducts(bean: FirstProductModel) {
        // Keeps the model's own list by reference, not a copy, then redraws every row because no
        // finer change is reported.
        products = bean.products as java.util.ArrayList<FirstProductModel.ProductItemModel>
        notifyDataSetChanged()
    }

    inner class OldProductViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val container: View = itemView
        val productIcon: ImageView = itemView.findViewById(R.id.product_icon)
        val productName: TextView = itemView.findViewById(R.id.product_name)
        val productNew: TextView = itemView.findViewById(R.id.product_new)
        val discountMessage: TextView = itemView.findViewById(R.id.discount_message_tv)
    }
}
