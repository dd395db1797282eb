/*
 * Gives each grid item horizontalSpace on one side and verticalSpace below, except items in the
 * last row, which get no bottom space. Which side gets the horizontal gap depends on whether the
 * adapter position is even or odd, and is mirrored when the layout is right-to-left.
 */
package com.ixriza.sdk.user.base.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixriza.sdk.core.IxriZaCore

/**
 * GridItemDecoration
 */
class UCGridItemDecoration(
    private val horizontalSpace: Int,//left     right
    private val verticalSpace: Int,//bottom
    private val spanCount: Int,
    private val totalCount: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Ceiling division: 7 items in 2 spans give 4 rows.
     */
    private val totalRow = if (totalCount % spanCount == 0) (totalCount / spanCount) else (totalCount / spanCount + 1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Computes a 1-based row number: with spanCount 2, position 6 gives 7/2+1 = 4, which
        // equals totalRow 4 for 7 items.
        val isLastRow = (if ((position + 1) % spanCount != 0) (position + 1) / spanCount + 1 else (position + 1) / spanCount) == totalRow
        if (IxriZaCore.isRTL()) {
            // In RTL, even positions take the gap on the left and odd positions on the right.
            if (position % 2 == 0) {
                outRect.set(horizontalSpace, 0, 0, if (isLastRow) 0 else verticalSpace)
            } else {
                outRect.set(0, 0, horizontalSpace, if (isLastRow) 0 else verticalSpace)
            }
        } else {
            if (position % 2 == 0) {
                outRect.set(0, 0, horizontalSpace, if (isLastRow) 0 else verticalSpace)
            } else {
                outRect.set(horizontalSpace, 0, 0, if (isLastRow) 0 else verticalSpace)
            }
        }
    }
}
