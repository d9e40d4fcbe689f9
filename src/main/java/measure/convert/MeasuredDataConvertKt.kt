/*
 * Extension that maps a stored MeasureRecord to a MeasuredDataModel through a new
 * MeasuredDataMapper, throwing when the mapper returns null.
 */
package measure.convert

import app.measure.mapper.MeasuredDataMapper
import scale.model.MeasureRecord
import com.calnoto.foreign.measure.model.MeasuredDataModel

fun MeasureRecord.toMeasuredData() : MeasuredDataModel {
    val mapper = MeasuredDataMapper()
    val measuredData: MeasuredDataModel = mapper.fromRecord(this)!!
    return measuredData
}
