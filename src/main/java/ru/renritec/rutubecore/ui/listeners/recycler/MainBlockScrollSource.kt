package ru.renritec.rutubecore.ui.listeners.recycler

import ru.renritec.rutubecore.network.style.CellStyle

/**
 * Payload for a main tab block shown event; index is the adapter position.
 */
data class MainBlockScrollSource(
    /** Название таба */
    val bubbleName: String,
    /** Название блока */
    val itemName: String,
    /** Индекс позиции блока в списке блоков таба */
    val index: Int,
    /** Название стиля шоукейса */
    val cellStyle: CellStyle,
)
