/*
 * An empty class whose hash code is the inherited identity hash.
 */
package ru.renritec.multiplatform.shared.video.entity

class ContentTypeParams {
    override fun hashCode(): Int {
        return super.hashCode()
    }
}
