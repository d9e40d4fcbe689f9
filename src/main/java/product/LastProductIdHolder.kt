/*
 * Holds one constant key string for the latest product id.
 */
package product

/**
 * 最后一个产品Id的持有类
 */
object LastProductIdHolder {
    val lastProductIdKey = "lastest_product_id"
}
