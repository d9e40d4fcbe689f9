package chart2

/**
 * 指数的数据model
 */
data class IndexData(val name: String, val imageRes: Int, val type: Int)
