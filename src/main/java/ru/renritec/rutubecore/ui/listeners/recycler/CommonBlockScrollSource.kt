package ru.renritec.rutubecore.ui.listeners.recycler

import ru.renritec.rutubecore.network.style.CellStyle

/**
 * Payload for a common feed block shown event; bubbleName and slug may be null.
 */
data class CommonBlockScrollSource(
    /** Название бабла */
    val bubbleName: String?,
    /** Название блока */
    val itemName: String,
    /** Индекс позиции блока в списке блоков таба */
    val index: Int,
    /** Название стиля шоукейса */
    val cellStyle: CellStyle,
    /** Слаг бабла */
    val slug: String?,
)
