package ru.renritec.multiplatform.shared.video.entity

internal class ContentTypeParams {
    override fun hashCode(): Int {
        throw NullPointerException()
    }
}
