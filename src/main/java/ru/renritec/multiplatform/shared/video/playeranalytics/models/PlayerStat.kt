/*
 * Describes a statistic as a sealed, serializable hierarchy. The base class holds the shared
 * fields and a random per-instance id, and returns null from all three accessors. Each subclass
 * overrides only the accessors it supports.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.models

import java.io.Serializable
import java.util.UUID

/**
 * Описание статистики
 */
sealed class PlayerStat(
    val name: String?,
    val body: String?,
    val start: Float?,
    val count: Int?,
    val delay: Float?
) : Serializable {
    /**
     * A new id is generated for every object at construction, so two stats with equal fields still
     * get different ids.
     */
    val generatedId: String = UUID.randomUUID().toString()
    open fun getTemplate(): String? = null
    open fun getMethodStr(): String? = null
    open fun getPublicNameStr() : String? = null

    /**
     * Описание статистики выкинутое с API или хардкоженое
     */
    internal class PlayerVideoStat(
        name: String?,
        body: String?,
        start: Float?,
        count: Int?,
        delay: Float?,
        val method: String?,
        val urlTemplate: String?
    ) : PlayerStat(name, body, start, count, delay) {
        override fun getTemplate(): String? {
            return urlTemplate
        }

        override fun getMethodStr(): String? {
            return method
        }
    }

    /**
     * Описание статистики выкинутое с API или хардкоженое
     */
    internal class PlayerVideoStatApi(
        name: String?,
        body: String?,
        start: Float?,
        count: Int?,
        delay: Float?,
        val publicName: String?,
    ) : PlayerStat(name, body, start, count, delay) {
        /**
         * For this subclass the template is the body itself, not a separate URL field.
         */
        override fun getTemplate(): String? {
            return body
        }

        /**
         * Unlike the base class, this never returns null, because a null publicName becomes an
         * empty string.
         */
        override fun getPublicNameStr(): String {
            return publicName.orEmpty()
        }
    }
}
