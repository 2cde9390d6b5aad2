/*
 * Turns a list of schedule slots into read-only rows showing subject name, time and room. A
 * recycled row is reused when offered; otherwise the cell layout is inflated. Each call then
 * disables the row, clears its click listener and writes the slot's three texts, so a reused row
 * never keeps an older slot's data.
 */
package app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.model.ScheduleSlot
import com.renlenia.yosoyubb.R

/** Adaptador para las celdas de horario. */
class ScheduleAdapter(
    private val context: Context,
    private val slots: List<ScheduleSlot>
) : BaseAdapter() {

    override fun getCount(): Int = slots.size

    override fun getItem(position: Int): Any = slots[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = View.inflate(context, R.layout.inicio_cell_horario, null)
        }

        val asignatura = view!!.findViewById<TextView>(R.id.tv_asignatura)
        val hora = view.findViewById<TextView>(R.id.tv_hora)
        val sala = view.findViewById<TextView>(R.id.tv_sala)

        // El horario es informativo: no responde a la pulsación.
        view.isEnabled = false
        view.setOnClickListener(null)

        asignatura.text = slots[position].agnNombre
        hora.text = slots[position].horario
        sala.text = slots[position].sala
        return view
    }
}
