package app.ui.adapter

/** Una entrada de enlace: nombre y enlace. */
class LinkItem(val nombre: String, val enlace: String)
