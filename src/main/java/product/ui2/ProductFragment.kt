/*
 * Shows a product list. createView inflates the layout and finds the title bar and a recycler
 * view, which gets a divider. initViews then sets the title, attaches a linear layout manager and
 * the adapter, and asks a presenter to load products. That result comes back through showProduct,
 * which hands the model to the adapter.
 */
package product.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnoto.foreign.product.model.FirstProductModel
import com.calnoto.foreign.titlebar.TitleBar
import com.dravanex.calnoto.R
import decoration.DecorationFactory
import dimension.DimensionUtils
import app.ble2.BaseMvpFragment
import app.product.adapter.OldProductAdapter
import app.product2.ProductPresenter
import app.product2.ProductView
import util.ResourceUtils

class ProductFragment:BaseMvpFragment<ProductPresenter,ProductView>(),
    ProductView{
    /**
     * The adapter is built on first access, and that build reads recyclerView. First access
     * happens in initViews, after createView has assigned recyclerView.
     */
    val adapter by lazy { OldProductAdapter(context, recyclerView, getPresenter()) }
    val layoutManager by lazy { LinearLayoutManager(context) }
    lateinit var mTitleBar: TitleBar
    lateinit var recyclerView: RecyclerView
    private fun initViews(){
        mTitleBar.titleTv.text = ResourceUtils.getString(context,R.string.tabtar_product_title)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        getPresenter().loadProduct()

    }

    // Every call creates a new presenter instance
    override fun getPresenter(): ProductPresenter = ProductPresenter(this)
    override fun showProduct(bean: FirstProductModel) {
        adapter.setProducts(bean)
    }

    override fun createView(context: Context, inflater: LayoutInflater): View {
        var root = inflater.inflate(R.layout.old_product_fragment,null)
        recyclerView = root.findViewById(R.id.product_rv)
        // The divider size comes from DimensionUtils.dpToPx with the activity and 5. The color
        // comes from list_divider_color.
        recyclerView.addItemDecoration(
            DecorationFactory.DividerDecorationBuilder()
                .setDividerSize(DimensionUtils.dpToPx(
                    requireActivity(),5
                ))
                .setColor(getResources().getColor(R.color.list_divider_color)).build()
        )
        // Both lateinit views must be assigned before initViews, which reads them. Reading either
        // one earlier throws UninitializedPropertyAccessException.
        mTitleBar = root.findViewById(R.id.titleBar)
        initViews()
        return root
    }

}
