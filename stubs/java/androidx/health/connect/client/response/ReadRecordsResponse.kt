// Stand-in for Health Connect's ReadRecordsResponse (androidx.health.connect:connect-client), which
// the Maven registry does not serve.
package androidx.health.connect.client.response

import androidx.health.connect.client.records.Record

/** The records read, in the order they were first written. */
class ReadRecordsResponse<T : Record>(val records: List<T>)
