/*
 * Shows image and video thumbnails in a RecyclerView grid and lets the user select items up to a
 * cap. updateImage and updateVideo each replace their own list, rebuild the shown list as images
 * followed by videos, and redraw every cell. Binding makes each cell square, loads the thumbnail
 * through Glide and shows a video's length. It also draws a mask that marks a selected cell or,
 * once the cap is reached, dims the unselected ones. A click flips the item's selected flag in
 * place and passes the item to the registered listener.
 */
package com.ixriza.sdk.media.picker

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixriza.sdk.component.util.tryCatchWithReturn
import com.ixriza.sdk.media.R

/**
 * imageSize is the side of each square cell in pixels, and maxCount caps how many items may be
 * selected at once.
 */
class MediaAdapter(
    private val context: Context,
    private val imageSize: Int,
    private val multi: Boolean,
    private val maxCount: Int = Int.MAX_VALUE
) : RecyclerView.Adapter<MediaAdapter.ViewHolder>() {

    private var iItemClick: IItemClick? = null
    /**
     * Holds the same item objects as the two source lists, so selection lives in each item's own
     * selected flag.
     */
    private var mediaList = mutableListOf<MediaItem>()
    private val imageList = mutableListOf<MediaItem>()
    private val videoList = mutableListOf<MediaItem>()

    fun updateImage(imageList: List<MediaItem>) {
        this.imageList.clear()
        this.imageList.addAll(imageList)
        mediaList = (this.imageList + this.videoList).toMutableList()
        notifyDataSetChanged()
    }

    fun updateVideo(videoList: List<MediaItem>) {
        this.videoList.clear()
        this.videoList.addAll(videoList)
        mediaList = (this.imageList + this.videoList).toMutableList()
        notifyDataSetChanged()
    }

    fun registerItemClickListener(iItemClick: IItemClick) {
        this.iItemClick = iItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_media, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Size is set on every bind because holders are reused across positions.
        holder.mask.layoutParams.width = imageSize
        holder.mask.layoutParams.height = imageSize

        holder.imageView.layoutParams.width = imageSize
        holder.imageView.layoutParams.height = imageSize

        val item = mediaList[position]

        val options = RequestOptions().override(imageSize, imageSize)
        Glide.with(context)
            .load(item.uri)
            .apply(options)
            .into(holder.imageView)

        with(item.type) {
            if (startsWith("video")) {
                holder.duration.text = getVideoDuration(item.uri)
            } else {
                holder.duration.text = ""
            }
        }

        holder.imageView.setOnClickListener {
            // count of selected items before this click
            val current = this.mediaList.filter { it.selected }.size
            // A selected item can always be deselected, while an unselected one can be selected
            // only while fewer than maxCount items are selected.
            if (item.selected || current < maxCount) {
                item.selected = !item.selected

                // With maxCount 3 and 1 already selected, 3-1=2, so only this cell redraws. With 2
                // selected, the difference is 1 and this click may reach or leave the cap, so
                // every cell rebinds to add or clear the forbid mask.
                if (maxCount - current > 1) {
                    notifyItemChanged(position)
                } else {
                    notifyDataSetChanged()
                }

                iItemClick?.onClick(item)
            }
        }

        if (item.selected) {
            holder.chooseIv.visibility = View.VISIBLE
            holder.mask.visibility = View.VISIBLE
            holder.mask.setBackgroundColor(
                ContextCompat.getColor(holder.mask.context, R.color.picker_selected_bg)
            )
        } else {
            holder.chooseIv.visibility = View.GONE
            // Each unselected cell recounts the selections, so reaching the cap greys out all
            // cells not yet chosen.
            val current = this.mediaList.filter { it.selected }.size
            if (current >= maxCount) {
                holder.mask.visibility = View.VISIBLE

                holder.mask.setBackgroundColor(
                    ContextCompat.getColor(holder.mask.context, R.color.picker_forbid_select_bg)
                )
            } else {
                holder.mask.visibility = View.GONE
            }
        }
    }

    private fun getVideoDuration(uri: Uri): String {
        // A missing duration key counts as 0 ms, and a null result from the wrapper falls back to
        // "0".
        return tryCatchWithReturn {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, uri)
                val interval =
                    (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?: "0").toLong()
                // For example, 125000 ms gives min 2 and sec 5, shown as "2:5" because seconds are
                // not zero-padded.
                val min = interval / 1000 / 60
                val sec = interval / 1000 % 60
                val format = "$min:$sec"
                format
            } finally {
                retriever.release()
            }
        } ?: "0"
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.imageView)
        val duration: TextView = view.findViewById(R.id.duration)
        val chooseIv: ImageView = view.findViewById(R.id.chooseIv)
        val mask: View = view.findViewById(R.id.mask)
    }

    /**
     * Receives the item after its selected flag has already been toggled.
     */
    interface IItemClick {
        fun onClick(item: MediaItem)
    }
}
