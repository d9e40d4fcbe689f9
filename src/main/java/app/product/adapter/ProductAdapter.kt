/*
 * Lists ProductModel entries as rows of name and image, and opens a product's url when its row is
 * tapped. setProducts installs the list and refreshes. Binding fills each ProductViewHolder and
 * attaches a click handler that goes through onItemClicked to openUrl, which starts a view
 * activity from the adapter's context.
 */
package app.product.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnoto.foreign.other.image.ImageUtils
import com.calnoto.foreign.product.model.ProductModel
import com.dravanex.calnoto.R

class ProductAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var products: java.util.ArrayList<ProductModel> = java.util.ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.product_list_item, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductViewHolder) {
            val model = products[position]
            holder.productName.text = model.name
            ImageUtils.displayImage(model.image, holder.productIcon, R.drawable.product_default_image)
            // Reattached on every bind so a recycled row opens the url of the model it now shows.
            holder.container.setOnClickListener { onItemClicked(model, it) }
        }
    }

    override fun getItemCount(): Int {
        return products.size
    }

    private fun onItemClicked(data: ProductModel, view: View) {
        // An empty url makes the tap do nothing, so rows without a link stay inert.
        if (data.url.isNotEmpty()) {
            openUrl(data.url)
        }
    }

    private fun openUrl(url: String) {
        val intent = Intent()
        // The generic view action lets the system pick which app handles the parsed URI.
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }

    fun setProducts(list: java.util.ArrayList<ProductModel>) {
        // Keeps the caller's list by reference; later edits to it appear only after another
        // notify.
        products = list
        notifyDataSetChanged()
    }

    inner class ProductViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * The cast requires the root of product_list_item to be a LinearLayout; any other root
         * fails when the holder is created.
         */
        val container: LinearLayout = itemView as LinearLayout
        val productIcon: ImageView = itemView.findViewById(R.id.product_icon)
        val productName: TextView = itemView.findViewById(R.id.product_name)
    }
}
