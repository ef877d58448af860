package ru.renritec.player.playoptionsprovider

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import ru.renritec.player.playoptionsprovider.serializer.PlayOptionsSerializer

/**
 * Any PlayOptions value is encoded through PlayOptionsSerializer; each implementation must also be
 * Parcelable.
 */
@Serializable(with = PlayOptionsSerializer::class)
interface PlayOptions : Parcelable {

    /**
     * Опции видео
     */
    @Serializable
    @Parcelize
    data class Video(
        val author: Author,
        val tv: Tv? = null,
        val category: Category? = null,
    ) : PlayOptions

}
