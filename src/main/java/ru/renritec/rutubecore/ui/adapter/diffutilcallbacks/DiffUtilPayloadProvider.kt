package ru.renritec.rutubecore.ui.adapter.diffutilcallbacks

/**
 * A feed item that decides itself whether its content equals another item's.
 */
interface DiffUtilPayloadProvider {
    fun areContentsTheSame(objectEquals: Any): Boolean
}
