/*
 * Shows a list of product types that a presenter loads, and opens whichever one is tapped.
 * createView inflates the layout, binds the views and adds a divider, then initViews wires up the
 * list, shows a progress dialog and asks the presenter to load the types. The presenter answers
 * through showProductTypes or showError, and both of them dismiss the dialog. Tapping an item goes
 * to launchProduct.
 */
package product.ui

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ble2.BaseMvpFragment
import app.product.adapter.ProductTypeAdapter
import app.product.list.ProductTypePresenter
import app.product.list.ProductTypeView
import com.calnoto.foreign.product.model.ProductTypeModel
import com.calnoto.foreign.product.view.activity.ErosProductActivity
import com.calnoto.foreign.titlebar.TitleBar
import com.dravanex.calnoto.R
import dimension.DimensionUtils
import util.DensityUtil
import decoration.DecorationFactory

class ProductFragment : BaseMvpFragment<ProductTypePresenter, ProductTypeView>(), ProductTypeView {

    /**
     * requireContext throws if the fragment is not attached, so the first use of the adapter must
     * come after attachment.
     */
    val adapter by lazy { ProductTypeAdapter(requireContext()) }
    val layoutManager by lazy { LinearLayoutManager(context) }
    private val progressDialog by lazy { ProgressDialog(context) }

    lateinit var recyclerView: RecyclerView
    lateinit var productSource: TextView
    lateinit var titleBar: TitleBar

    private fun initViews() {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.setListener(object : ProductTypeAdapter.OnItemClickListener {
            override fun onItemClick(data: ProductTypeModel) {
                launchProduct(data)
            }
        })
        productSource.text = "More from " + getString(R.string.app_name)
        progressDialog?.run {
            show()
        }
        // The dialog is shown before this call so that it is already visible when showProductTypes
        // or showError dismisses it.
        getPresenter().loadProductTypes()
    }

    override fun showError() {
        progressDialog?.run {
            dismiss()
        }
    }

    override fun showProductTypes(list: List<ProductTypeModel?>?) {
        progressDialog?.run {
            dismiss()
        }
        // A null list becomes empty and null entries are dropped, so [a, null, b] reaches the
        // adapter as [a, b].
        ArrayList(list.orEmpty().filterNotNull()).also {
            adapter.setProductTypes(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from staying on screen after the fragment is destroyed.
        progressDialog?.run {
            dismiss()
        }
    }

    // Opens the jump link in a browser when present, otherwise the product screen
    private fun launchProduct(data: ProductTypeModel) {
        if (data.jumpLink.isNotEmpty()) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(data.jumpLink)
            requireContext().startActivity(intent)
        } else {
            requireContext().startActivity(ErosProductActivity.createIntent(requireContext(), data))
        }
    }

    override fun createView(context: Context, inflater: LayoutInflater): View {
        // With a null parent, the root's layout parameters are not resolved against any container.
        val view = inflater.inflate(R.layout.product_fragment, null)

        recyclerView = view.findViewById(R.id.product_type_rv)
        productSource = view.findViewById(R.id.productSource)
        // Each divider is 3dp tall and inset 20dp on the left and the right.
        recyclerView.addItemDecoration(
            DecorationFactory.DividerDecorationBuilder().height(
                DimensionUtils.dpToPx(
                    requireActivity(), 3
                )
            ).color(resources.getColor(R.color.list_divider_color)).marginLeft(DensityUtil.dpToPx(20.0F)).marginRight(
                DensityUtil.dpToPx(20.0F)
            ).build()
        )
        titleBar = view.findViewById(R.id.titleBar)
        setupEmpty()
        // This must run after the lateinit views above are assigned, because reading an unassigned
        // one throws.
        initViews()
        return view
    }

    private fun setupEmpty() {
    }

    override fun getPresenter(): ProductTypePresenter {
        // The presenter is built with this fragment as its view, which is how the load results get
        // back here.
        return ProductTypePresenter(this)
    }
}
