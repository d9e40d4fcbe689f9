// Stand-in for Health Connect's ReadRecordsRequest (androidx.health.connect:connect-client), which
// the Maven registry does not serve: which records to read back.
package androidx.health.connect.client.request

import androidx.health.connect.client.records.Record
import androidx.health.connect.client.time.TimeRangeFilter
import kotlin.reflect.KClass

class ReadRecordsRequest<T : Record>(
    val recordType: KClass<T>,
    val timeRangeFilter: TimeRangeFilter = TimeRangeFilter.none()
)
