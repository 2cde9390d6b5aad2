/*
 * Feeds a list widget one cell per schedule event: it reuses a row view when the list passes one
 * in, then fills the name, detail and time range. It also sets an icon, chosen by comparing the
 * event's type with the three type codes given at construction.
 */
package app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.model.ScheduleEvent
import com.renlenia.yosoyubb.R

/**
 * Adaptador de eventos. Cada celda pinta su propio icono (biblioteca, salud o finanzas)
 * según el tipo de evento.
 */
class EventAdapter(
    private val context: Context,
    private val events: List<ScheduleEvent>,
    private val libraryType: Int,
    private val healthType: Int,
    private val financeType: Int
) : BaseAdapter() {

    override fun getCount(): Int = events.size

    override fun getItem(position: Int): Any = events[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * The branches are tried in order, so if two type codes are equal (say library and health are
     * both 2), a type 2 event gets the library icon. Any other type yields 0, which
     * setBackgroundResource treats as removing the background.
     */
    private fun iconFor(tipo: Int): Int = when (tipo) {
        libraryType -> R.drawable.ic_cell_biblioteca_black_50dp
        healthType -> R.drawable.ic_cell_salud_black_50dp
        financeType -> R.drawable.ic_cell_finanzas_black_50dp
        else -> 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            // The layout is inflated only when no recycled view arrives. Every field below is
            // rewritten because a recycled view still shows another event's data.
            view = View.inflate(context, R.layout.inicio_cell_eventos, null)
        }

        val nombreEvento = view!!.findViewById<TextView>(R.id.tv_nombre)
        val tipoEvento = view.findViewById<TextView>(R.id.tv_tipo)
        val horaEvento = view.findViewById<TextView>(R.id.tv_hora)
        val iconEvento = view.findViewById<ImageView>(R.id.iv_icon)

        // "view" es informativo: no responde a la pulsación.
        view.isEnabled = false
        view.setOnClickListener(null)

        nombreEvento.text = events[position].nombre
        tipoEvento.text = events[position].tipoDetalle
        horaEvento.text = events[position].getTimeRange()
        iconEvento.setBackgroundResource(iconFor(events[position].tipo))
        return view
    }
}
