package base

/**
 * Turns stored records (E) into the models the screens use (M). A mapper overrides either
 * [map] (the Java mappers) or [toModel] (the Kotlin ones); every other member goes through
 * [toModel].
 */
abstract class ModelMapper<M, E> {

    /**
     * The model of entity, or null (e.g. for a null entity).
     */
    open fun map(entity: E?): M? =
        throw UnsupportedOperationException("${javaClass.name} overrides neither map nor toModel")

    open fun toModel(entity: E?): M? = map(entity)

    fun transform(entity: E?): M? = toModel(entity)

    fun fromRecord(entity: E?): M? = toModel(entity)

    /**
     * The models of entities, leaving out those that map to null; null for a null list.
     */
    fun transformList(entities: List<E>?): List<M>? = entities?.mapNotNull { toModel(it) }
}
