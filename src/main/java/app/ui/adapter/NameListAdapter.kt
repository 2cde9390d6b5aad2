/*
 * Shows each link entry as a row that displays only its name, inflating the row layout only when
 * the list offers no view to reuse. Items are returned by position, and each item id is simply its
 * position, so ids follow the list's current order.
 */
package app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.renlenia.yosoyubb.R

/**
 * Adaptador para la lista de enlaces.
 */
class NameListAdapter(
    private val context: Context,
    private val links: List<LinkItem>
) : BaseAdapter() {

    override fun getCount(): Int = links.size

    override fun getItem(position: Int): Any = links[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = View.inflate(context, R.layout.inicio_cell_enlaces, null)
        }
        val nombre = view!!.findViewById<TextView>(R.id.tv_nombre)
        nombre.text = links[position].nombre
        return view
    }
}
