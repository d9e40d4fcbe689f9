/*
 * Shows ProductTypeModel entries as name-and-image rows and forwards a tapped type to one
 * registered listener. setProductTypes installs the list and refreshes. Each bind attaches a click
 * handler that calls onItemClicked with that row's model. Taps before setListener are dropped
 * because the listener starts null.
 */
package app.product.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnoto.foreign.other.image.ImageUtils
import com.calnoto.foreign.product.model.ProductTypeModel
import com.dravanex.calnoto.R

class ProductTypeAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var productTypes: java.util.ArrayList<ProductTypeModel> = java.util.ArrayList()
    /**
     * Holds at most one listener; setListener replaces any earlier one, and nothing here clears
     * it.
     */
    private var listener: OnItemClickListener? = null

    /**
     * Callback for hosts that react to a chosen type; it receives the bound model, not the
     * position.
     */
    interface OnItemClickListener {
        fun onItemClick(productType: ProductTypeModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.product_type_item, parent, false)
        return ProductTypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductTypeViewHolder) {
            val model = productTypes[position]
            holder.name.text = model.name
            ImageUtils.displayImage(model.image, holder.icon, R.drawable.product_default_image)
            // Reattached on every bind so a recycled row reports its current model.
            holder.container.setOnClickListener { onItemClicked(model, it) }
        }
    }

    override fun getItemCount(): Int {
        return productTypes.size
    }

    private fun onItemClicked(productType: ProductTypeModel, view: View) {
        // 点击条目
        listener?.onItemClick(productType)
    }

    fun setProductTypes(list: java.util.ArrayList<ProductTypeModel>) {
        // Stored by reference, then every row is redrawn.
        productTypes = list
        notifyDataSetChanged()
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    inner class ProductTypeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * The cast requires the root of product_type_item to be a RelativeLayout, otherwise holder
         * creation throws.
         */
        val container: RelativeLayout = itemView as RelativeLayout
        val icon: ImageView = itemView.findViewById(R.id.product_icon)
        val name: TextView = itemView.findViewById(R.id.product_name)
    }
}
