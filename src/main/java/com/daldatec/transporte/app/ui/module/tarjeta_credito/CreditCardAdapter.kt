/*
 * Backs a RecyclerView of saved credit cards that can end with one header row for adding a new
 * card. All rows live in a single list of type/payload pairs. getItemViewType exposes the enum
 * ordinal, and onCreateViewHolder maps it back to a layout and holder. setCards, addCard and
 * removeCard change that list, send the matching RecyclerView notification and then push the
 * current cards to selectionListener. When readOnly is true, no header is added and card taps do
 * nothing.
 */
package com.daldatec.transporte.app.ui.module.tarjeta_credito

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dialogs.DialogUtils
import com.daldatec.transporte.ObjetosComunicaciones.TarjetaCredito
import app.listeners.OnDataChangedListener
import fonts.FontUtils
import com.daldatec.transporte.R

class CreditCardAdapter(
    private val readOnly: Boolean,
    private val onCardClickListener: (TarjetaCredito) -> Unit,
    private val onNewCardClickListener: () -> Unit,
    private val selectionListener: OnDataChangedListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each entry pairs a row type with its payload: a TarjetaCredito for TARJETA and null for
     * CABECERA.
     */
    private val items = ArrayList<Pair<ItemType, Any?>>()

    /**
     * View types are these ordinals, so the order of the entries decides the ints shared by
     * getItemViewType and onCreateViewHolder.
     */
    enum class ItemType { CABECERA, TARJETA }

    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val numberView: TextView = itemView.findViewById<TextView>(R.id.num_tarjeta).apply {
            typeface = FontUtils.getTypeface(itemView.context)
        }

        init {
            itemView.setOnClickListener { handleCardClick() }
        }

        private fun handleCardClick() {
            if (readOnly) return

            // The lambda's argument is used as an index into items, and a row that isn't a card is
            // ignored.
            DialogUtils.showCardSelector(this, itemCount) {
                val card = items[it].second as? TarjetaCredito
                if (card != null) onCardClickListener(card)
            }
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener { handleHeaderClick() }
        }

        private fun handleHeaderClick() {
            onNewCardClickListener()
        }
    }

    override fun getItemCount() : Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].first.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (ItemType.values()[viewType]) {
            ItemType.CABECERA -> {
                val itemView = layoutInflater.inflate(R.layout.list_item_header, parent, false)
                HeaderViewHolder(itemView)
            }
            ItemType.TARJETA -> {
                val itemView = layoutInflater.inflate(R.layout.list_item, parent, false)
                CardViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(ItemType.values()[getItemViewType(position)]) {
            ItemType.CABECERA -> {
            }
            ItemType.TARJETA -> bindCard(holder as CardViewHolder, position)
        }
    }

    /**
     * Replaces every row, and in editable mode the header goes last, so 2 cards give [card, card,
     * header].
     */
    fun setCards(cards: List<TarjetaCredito>) {
        val newItems = cards.map { card ->
            Pair<ItemType, Any?>(ItemType.TARJETA, card)
        }.toMutableList()

        if (!readOnly) {
            newItems.add(Pair(ItemType.CABECERA, null))
        }

        items.clear()
        items.addAll(newItems)

        notifyDataSetChanged()
        notifySelectionChanged()
    }

    fun addCard(card: TarjetaCredito, adapterIndex: Int?) {
        // With no index, the card goes just before the last row, which in editable mode is the
        // header: 3 cards plus the header insert at 3 and push the header to 4, and an empty list
        // gives 0.
        val insertionIndex = adapterIndex ?: maxOf(itemCount - 1, 0)

        val item = Pair(ItemType.TARJETA, card)

        items.add(insertionIndex, item)

        notifyItemInserted(insertionIndex)

        notifySelectionChanged()
    }

    fun removeCard(adapterIndex: Int): TarjetaCredito? {
        // An index past the end returns null and changes nothing.
        if (adapterIndex > itemCount - 1) {
            return null
        }

        val removed = items.removeAt(adapterIndex)

        notifyItemRemoved(adapterIndex)

        notifySelectionChanged()

        // Removing the header row returns null.
        return removed.second as? TarjetaCredito
    }

    private fun notifySelectionChanged() {
        // Collects the cards in display order and skips the header.
        val selectionList = items.filter {
            it.first == ItemType.TARJETA
        }.map {
            it.second as TarjetaCredito
        }

        selectionListener?.onDataChanged(selectionList)
    }

    private fun bindCard(holder: CardViewHolder, position: Int) {
        val dataItem = items[position].second as? TarjetaCredito ?: return

        // Shows the card's nombre, or numero when nombre is null or blank.
        holder.numberView.text = if (dataItem.nombre.isNullOrBlank())
            dataItem.numero
        else
            dataItem.nombre
    }
}
