/*
 * Maps numeric reason codes to singleton reasons for denying a video, each reason carrying its
 * code as id.
 */
package ru.renritec.videouploader.core.model

import java.io.Serializable

/**
 * Reasons are declared out of ascending code order, for example 7 and 8 come after 31, so the
 * code, not the position, identifies a reason.
 */
sealed class DeniedVideoReason(val id:Int) : Serializable {


    object ModerDeleteVideo : DeniedVideoReason(4)
    object DeleteRoskomnadzor : DeniedVideoReason(17)
    object DeleteAsSpam : DeniedVideoReason(21)
    object Memorandum : DeniedVideoReason(31)
    object IllegalContent : DeniedVideoReason(7)
    object DeleteByRightHolder : DeniedVideoReason(8)
    object GovermentRequest : DeniedVideoReason(38)
    object CopyrightAbuse : DeniedVideoReason(39)
    object ObsceneVideo : DeniedVideoReason(40)
    object GamblingAbuse : DeniedVideoReason(41)
    object FinancialAbuse : DeniedVideoReason(42)
    object Meta : DeniedVideoReason(43)
    object ShockingContentSimple : DeniedVideoReason(44)
    object HackAbuse : DeniedVideoReason(45)
    object CryptoAbuse : DeniedVideoReason(46)
    object EducationAbuse : DeniedVideoReason(47)
    object MagicAbuse : DeniedVideoReason(48)
    object TerrorAbuse : DeniedVideoReason(49)
    object DrugAbuse : DeniedVideoReason(50)
    object MedAbuse : DeniedVideoReason(51)
    object PolitAbuse : DeniedVideoReason(52)

    companion object{
        fun getById(id: Int): DeniedVideoReason?{
            // Each branch repeats a constructor argument above, so adding or renumbering a reason
            // means changing both places or getById will disagree with id.
            return when (id){
                4 -> ModerDeleteVideo
                17 -> DeleteRoskomnadzor
                21 -> DeleteAsSpam
                31 -> Memorandum
                7 -> IllegalContent
                8 -> DeleteByRightHolder
                38 -> GovermentRequest
                39 -> CopyrightAbuse
                40 -> ObsceneVideo
                41 -> GamblingAbuse
                42 -> FinancialAbuse
                43 -> Meta
                44 -> ShockingContentSimple
                45 -> HackAbuse
                46 -> CryptoAbuse
                47 -> EducationAbuse
                48 -> MagicAbuse
                49 -> TerrorAbuse
                50 -> DrugAbuse
                51 -> MedAbuse
                52 -> PolitAbuse
                else -> null
            }
        }
    }
}
