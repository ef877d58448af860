package ru.renritec.player.playoptionsprovider

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ru.renritec.player.playoptionsprovider.serializer.PlayOptionsSerializer

/**
 * Serialization of any PlayOptions goes through PlayOptionsSerializer, not the generated interface
 * serializer.
 */
@Serializable(with = PlayOptionsSerializer::class)
interface PlayOptions : Parcelable {

    @kotlinx.serialization.Serializable
    data class Stub(
        /**
         * id видео
         */
        @SerialName("id")
        val id: Long? = null,
        /**
         * Название ролика
         */
        @SerialName("name")
        val name: String? = null,
        /**
         * Тип плеера
         */
        @SerialName("type")
        val detailType: String? = null,
        /**
         * Изображение для заставки
         */
        @SerialName("image")
        val image: String? = null,
        /**
         * Источник аудио/видео контента
         */
        @SerialName("url")
        val url: String? = null,
        /**
         * Доступные языки
         */
        @SerialName("languages")
        val languages: List<OptionsLanguage>? = null,
        @SerialName("failed_video_id")
        val failedVideoId: String? = null,
        @SerialName("http_status_code")
        val httpStatusCode: Int? = null,
    ) : PlayOptions {

        /**
         * Not serialized or parcelled. It is derived from name again on every construction, so a
         * null name gives "".
         */
        @Transient
        val title: String = name.orEmpty()

        /**
         * Always empty and never restored from input.
         */
        @Transient
        val subtitle: String = ""

        /**
         * Parcel layout: each nullable number and the language list is written as a flag (1
         * present, 0 null) followed by the value. Creator.createFromParcel reads in exactly this
         * order, so any change must be made in both places.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            id?.let {
                dest.writeInt(1)
                dest.writeLong(it)
            } ?: dest.writeInt(0)
            dest.writeString(name)
            dest.writeString(detailType)
            dest.writeString(image)
            dest.writeString(url)
            // The list is written as flag, count, then each element. For example, two languages
            // give 1, 2, then two OptionsLanguage records.
            languages?.let { list ->
                dest.writeInt(1)
                dest.writeInt(list.size)
                list.forEach { it.writeToParcel(dest, flags) }
            } ?: dest.writeInt(0)
            dest.writeString(failedVideoId)
            httpStatusCode?.let {
                dest.writeInt(1)
                dest.writeInt(it)
            } ?: dest.writeInt(0)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<Stub> {
            override fun createFromParcel(parcel: Parcel): Stub {
                // Arguments are evaluated top to bottom, and that order matches writeToParcel.
                return Stub(
                    id = if (parcel.readInt() == 0) null else parcel.readLong(),
                    name = parcel.readString(),
                    detailType = parcel.readString(),
                    image = parcel.readString(),
                    url = parcel.readString(),
                    languages = if (parcel.readInt() == 0) null else mutableListOf<OptionsLanguage>()
                        .apply {
                            val list = this
                            (0 until parcel.readInt()).forEach {
                                list += OptionsLanguage.CREATOR.createFromParcel(parcel)
                            }
                        },
                    failedVideoId = parcel.readString(),
                    httpStatusCode = if (parcel.readInt() == 0) null else parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<Stub?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Stub> = Creator()
        }

        /**
         * Язык субтитров
         *
         * @property lang тип языка
         * @property title название языка
         * @property urlTitle url название языка
         */
        @kotlinx.serialization.Serializable
        data class OptionsLanguage(
            @SerialName("lang")
            val lang: String? = null,
            @SerialName("title")
            val title: String? = null,
            @SerialName("subtitle")
            val subtitle: String? = null,
            @SerialName("description")
            val description: String? = null,
            @SerialName("url_title")
            val urlTitle: String? = null
        ) : Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Field order must match OptionsLanguage.Creator.createFromParcel.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(lang)
                dest.writeString(title)
                dest.writeString(subtitle)
                dest.writeString(description)
                dest.writeString(urlTitle)
            }

            class Creator : Parcelable.Creator<OptionsLanguage> {
                override fun createFromParcel(parcel: Parcel): OptionsLanguage {
                    return OptionsLanguage(
                        lang = parcel.readString(),
                        title = parcel.readString(),
                        subtitle = parcel.readString(),
                        description = parcel.readString(),
                        urlTitle = parcel.readString(),
                    )
                }

                override fun newArray(size: Int): Array<OptionsLanguage?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<OptionsLanguage> = Creator()
            }
        }
    }
}
