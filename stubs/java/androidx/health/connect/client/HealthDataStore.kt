// Stand-in for the Health Connect provider behind androidx.health.connect:connect-client, which the
// Maven registry does not serve: the records the app wrote and the health permissions it holds,
// kept in memory for the life of the process.
package androidx.health.connect.client

import android.content.Context
import android.content.pm.PackageManager
import android.health.connect.HealthPermissions
import androidx.health.connect.client.records.BasalMetabolicRateRecord
import androidx.health.connect.client.records.BodyFatRecord
import androidx.health.connect.client.records.BodyWaterMassRecord
import androidx.health.connect.client.records.BoneMassRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant
import java.util.UUID
import kotlin.reflect.KClass

internal object HealthDataStore {

    private const val PERMISSION_PREFIX = "android.permission.health."

    private val records = ArrayList<Record>()

    /** Granted through the request contract. */
    private val grantedByUser = LinkedHashSet<String>()

    /** Revoked by revokeAllPermissions and not granted again since. */
    private val revoked = HashSet<String>()

    /** The permission needed to write records of that type. */
    fun writePermission(type: KClass<out Record>): String = when (type) {
        // Only these six record types are known here; any other throws IllegalArgumentException,
        // and so does insert through checkWrite, whereas Health Connect itself accepts many more
        // types, such as steps.
        WeightRecord::class -> HealthPermissions.WRITE_WEIGHT
        BodyFatRecord::class -> HealthPermissions.WRITE_BODY_FAT
        BodyWaterMassRecord::class -> HealthPermissions.WRITE_BODY_WATER_MASS
        BoneMassRecord::class -> HealthPermissions.WRITE_BONE_MASS
        BasalMetabolicRateRecord::class -> HealthPermissions.WRITE_BASAL_METABOLIC_RATE
        HeartRateRecord::class -> HealthPermissions.WRITE_HEART_RATE
        else -> throw IllegalArgumentException("Unsupported record type " + type.simpleName)
    }

    private val knownWritePermissions = listOf(
        HealthPermissions.WRITE_WEIGHT,
        HealthPermissions.WRITE_BODY_FAT,
        HealthPermissions.WRITE_BODY_WATER_MASS,
        HealthPermissions.WRITE_BONE_MASS,
        HealthPermissions.WRITE_BASAL_METABOLIC_RATE,
        HealthPermissions.WRITE_HEART_RATE
    )

    /** The health permissions the app asks for in its manifest. */
    private fun declared(context: Context): List<String> = try {
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions?.filter { it.startsWith(PERMISSION_PREFIX) } ?: emptyList()
    } catch (e: PackageManager.NameNotFoundException) {
        emptyList()
    }

    @Synchronized
    fun granted(context: Context): Set<String> {
        val candidates = LinkedHashSet<String>()
        candidates.addAll(declared(context))
        candidates.addAll(knownWritePermissions)
        candidates.addAll(grantedByUser)
        return candidates.filter { permission ->
            permission !in revoked && (permission in grantedByUser ||
                context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
        }.toSet()
    }

    /** The user granted these through the request contract. */
    @Synchronized
    fun grant(permissions: Collection<String>) {
        val health = permissions.filter { it.startsWith(PERMISSION_PREFIX) }
        grantedByUser.addAll(health)
        revoked.removeAll(health.toSet())
    }

    @Synchronized
    fun revokeAll(context: Context) {
        revoked.addAll(granted(context))
        grantedByUser.clear()
    }

    private fun checkWrite(context: Context, type: KClass<out Record>) {
        val permission = writePermission(type)
        if (permission !in granted(context)) {
            throw SecurityException("Caller doesn't have $permission to write records of type " + type.simpleName)
        }
    }

    @Synchronized
    fun insert(context: Context, toInsert: List<Record>): List<String> {
        toInsert.forEach { checkWrite(context, it::class) }
        val now = Instant.now()
        val ids = ArrayList<String>(toInsert.size)
        for (record in toInsert) {
            val clientId = record.metadata.clientRecordId
            val index = if (clientId == null) -1 else records.indexOfFirst {
                it::class == record::class && it.metadata.clientRecordId == clientId
            }
            if (index >= 0) {
                val stored = records[index]
                if (stored.metadata.clientRecordVersion > record.metadata.clientRecordVersion) {
                    ids.add(stored.metadata.id)
                    continue
                }
                records[index] = withMetadata(record, stored.metadata.id, now)
                ids.add(stored.metadata.id)
            } else {
                val id = UUID.randomUUID().toString()
                records.add(withMetadata(record, id, now))
                ids.add(id)
            }
        }
        return ids
    }

    /** The record as stored: the same values, with its id and the time it was written. */
    private fun withMetadata(record: Record, id: String, now: Instant): Record {
        val m = Metadata(
            clientRecordId = record.metadata.clientRecordId,
            id = id,
            clientRecordVersion = record.metadata.clientRecordVersion,
            lastModifiedTime = now
        )
        return when (record) {
            is WeightRecord -> WeightRecord(record.time, record.zoneOffset, record.weight, m)
            is BodyFatRecord -> BodyFatRecord(record.time, record.zoneOffset, record.percentage, m)
            is BodyWaterMassRecord -> BodyWaterMassRecord(record.time, record.zoneOffset, record.mass, m)
            is BoneMassRecord -> BoneMassRecord(record.time, record.zoneOffset, record.mass, m)
            is BasalMetabolicRateRecord ->
                BasalMetabolicRateRecord(record.time, record.zoneOffset, record.basalMetabolicRate, m)
            is HeartRateRecord -> HeartRateRecord(
                record.startTime, record.startZoneOffset, record.endTime, record.endZoneOffset, record.samples, m
            )
            else -> throw IllegalArgumentException("Unsupported record type " + record::class.simpleName)
        }
    }
}
