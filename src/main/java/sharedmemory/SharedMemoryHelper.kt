/*
 * Moves byte arrays across a Parcel through an Android SharedMemory region. The writer sizes a
 * region to the bytes, copies them in, drops write access, then parcels it; the reader maps it
 * read-only, copies every remaining byte and hands the copy to the parser.
 */
package sharedmemory

import android.os.Parcel
import android.os.SharedMemory
import android.system.OsConstants
import java.nio.ByteBuffer

/**
 * 此类封装了一些常用的进行共享内存交互的操作方法。
 */
object SharedMemoryHelper {
    fun <U> readSharedMemory(source: Parcel, parser: (ByteArray) -> U): U {
        // use closes the region after parser returns; parser gets a copy, so its result outlives
        // the mapping.
        return SharedMemory.CREATOR.createFromParcel(source).use { sharedMemory ->
            val byteBuffer: ByteBuffer = sharedMemory.mapReadOnly()
            val byteArray = ByteArray(byteBuffer.remaining())
            byteBuffer.get(byteArray)
            parser(byteArray)
        }
    }

    fun writeSharedMemory(name: String, bytes: ByteArray, dest: Parcel, flags: Int) {
        SharedMemory.create(name, bytes.size).use { sharedMemory ->
            sharedMemory.setProtect(OsConstants.PROT_READ or OsConstants.PROT_WRITE)
            val byteBuffer = sharedMemory.mapReadWrite()
            byteBuffer.put(bytes)
            // Write access is removed once the bytes are in, so the region goes into the parcel
            // read-only.
            sharedMemory.setProtect(OsConstants.PROT_READ)
            sharedMemory.writeToParcel(dest, flags)
        }
    }
}
