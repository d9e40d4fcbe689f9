package com.calnoto.foreign.other.image

import android.content.Intent
import android.os.Bundle

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.file.FileUtils

/**
 * Headless fragment that opens the system photo picker on creation and hands back file paths under
 * "select_result". A maxCount of zero or less launches nothing. The defaults give the no-argument
 * constructor the system re-creates a fragment with; such a copy launches nothing.
 */
class PhotoSelector(private val maxCount: Int = 0, private val callBack: (Intent) -> Int = { 0 }) : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // PickMultipleVisualMedia needs a limit above one, so a single pick uses PickVisualMedia
        // instead.
        if (maxCount > 1) {
            registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(maxCount)) {
                val imgList = mutableListOf<String>()
                // URIs whose path cannot be resolved are dropped; an empty or cancelled pick still
                // calls back with an empty list.
                for (uri in it) {
                    FileUtils.getPath(
                        requireContext(),
                        uri
                    )?.let { res -> imgList.add(res) }
                }
                callBack.invoke(Intent().putStringArrayListExtra("select_result", ArrayList(imgList)))
            }.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        } else if (maxCount == 1) {
            registerForActivityResult(ActivityResultContracts.PickVisualMedia()) {

                // A cancelled single pick calls nothing back; a resolved path may still be null
                // inside the list.
                if (it != null) {
                    val path = FileUtils.getPath(requireContext(), it)
                    callBack.invoke(Intent().putStringArrayListExtra("select_result", arrayListOf(path)))

                }
            }.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }

    companion object {
        fun selectPhoto(
            fragmentManager: FragmentManager?,
            maxCount: Int,
            callBack: (Intent) -> Int
        ) {
            // A null manager silently skips the picker; the fragment is added under the tag
            // "selector".
            fragmentManager?.run {
                val selector = PhotoSelector(maxCount, callBack)
                beginTransaction().add(selector, "selector").commit()
            }
        }
    }

}
