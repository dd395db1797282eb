package com.ixriza.sdk.media.picker

import android.net.Uri

/**
 * One picture or video of the media picker: its content uri, its MIME type ("image/..." or
 * "video/...") and whether the user has selected it.
 */
data class MediaItem(val uri: Uri, val type: String, var selected: Boolean = false)
