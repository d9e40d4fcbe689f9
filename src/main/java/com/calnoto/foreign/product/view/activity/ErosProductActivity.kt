/*
 * Shows the products of one product type in a list. createIntent packs a ProductTypeModel as a
 * parcelable extra under key. initData reads that model back, wires the RecyclerView to the
 * adapter and, when a model is present, shows a progress dialog and asks the presenter to load
 * that type's products. The presenter answers through showProducts, which closes the dialog and
 * hands the list to the adapter. initData uses the lateinit views that initViews assigns, so
 * initViews must bind them before initData runs.
 */
package com.calnoto.foreign.product.view.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base3.BasePresenterActivity
import com.calnoto.foreign.product.model.ProductModel
import com.calnoto.foreign.product.model.ProductTypeModel
import com.dravanex.calnoto.R
import decoration.DecorationFactory
import util.DensityUtil
import dimension.DimensionUtils
import app.product.adapter.ProductAdapter
import app.product.list.ProductListPresenter
import app.product.list.ProductView

class ErosProductActivity : BasePresenterActivity<ProductListPresenter, ProductView>(), ProductView {

    companion object{
        /**
         * createIntent and initData both use this extra name, so they must agree on it or the
         * model reads back as null.
         */
        val key = "product_type_model"
        fun createIntent(context: Context, model: ProductTypeModel): Intent {
            return Intent(context, ErosProductActivity::class.java)
                    .putExtra(key, model)
        }
    }

    lateinit var productType: TextView

    lateinit var productRv: RecyclerView

    /**
     * The dialog is created on first use. It is shown before loading and dismissed both when
     * products arrive and in onDestroy.
     */
    private val progressDialog by lazy { ProgressDialog(this) }

    private val adapter by lazy { ProductAdapter(this@ErosProductActivity) }

    private val layoutManager by lazy { LinearLayoutManager(this) }

    private var productTypeModel: ProductTypeModel ?= null

    override fun getPresenter(): ProductListPresenter {
        return ProductListPresenter(this)
    }

    override fun showProducts(list: List<ProductModel>) {
        progressDialog.dismiss()
        adapter.setProducts(list as ArrayList<ProductModel> )
    }

    override fun onDestroy() {
        super.onDestroy()
        progressDialog.dismiss()
    }

    /**
     * Without the extra, productTypeModel stays null, so nothing is loaded, no dialog appears and
     * the list stays empty. Each divider is 3 dp high and inset 20 dp at both ends.
     */
    override fun initData() {
        intent?.let {
            productTypeModel = it.getParcelableExtra(key)
        }
        titleBar.setBackClickAction{finish()}
        productRv.layoutManager = layoutManager
        productRv.adapter = adapter
        productRv.addItemDecoration(DecorationFactory.DividerDecorationBuilder()
                .setDividerHeight(DimensionUtils.dpToPx(this,3))
                .setColor(resources.getColor(R.color.list_divider_color))
                .setStart(DensityUtil.dpToPx(20f))
                .setEnd(DensityUtil.dpToPx(20f))
                .build())

        if(productTypeModel != null){
            /** Set the title of product type. */
            productType.text = productTypeModel!!.name
            progressDialog.show()
            getPresenter().loadProducts(productTypeModel!!)
        }
    }

    override fun initViews() {
        val rootView = LayoutInflater.from(this).inflate(R.layout.product_activity, null)
        titleBar = rootView.findViewById(R.id.titleBar)
        productType = rootView.findViewById(R.id.productType)
        productRv = rootView.findViewById(R.id.productRv)
        setContentView(rootView)
    }
}
