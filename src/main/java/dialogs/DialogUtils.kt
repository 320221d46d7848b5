/*
 * Guards row-tap handlers against stale adapter positions before running the caller's block.
 */
package dialogs

import androidx.recyclerview.widget.RecyclerView

/**
 * Helpers for rows that open a choice when tapped: each runs the block with the row's current
 * adapter position, and does nothing when the row has no valid position (e.g. while it is being
 * removed).
 */
fun RecyclerView.ViewHolder.showListDialog(block: (Int) -> Unit) {
    val position = bindingAdapterPosition
    if (position != RecyclerView.NO_POSITION) block(position)
}

object DialogUtils {

    /**
     * Runs the block only for a position inside the list of itemCount rows.
     */
    @JvmStatic
    fun showCardSelector(holder: RecyclerView.ViewHolder, itemCount: Int, block: (Int) -> Unit) {
        val position = holder.bindingAdapterPosition
        // The range also rejects NO_POSITION (-1) and positions past the end; with itemCount 3,
        // for example, only 0, 1 and 2 run the block.
        if (position in 0 until itemCount) block(position)
    }
}
