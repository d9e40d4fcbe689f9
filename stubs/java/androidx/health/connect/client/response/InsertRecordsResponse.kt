// Stand-in for Health Connect's InsertRecordsResponse (androidx.health.connect:connect-client),
// which the Maven registry does not serve.
package androidx.health.connect.client.response

/** The ids of the records written, in the order they were given. */
class InsertRecordsResponse(val recordIdsList: List<String>)
