/*
 * Serializable child-account profile; id, name, token and image URLs may be null, while the birth
 * month and age ids are required.
 */
package ru.renritec.authorization

import java.io.Serializable

data class ChildAccount(
        val childId: Long?,
        val token: String? = null,
        val name: String?,
        val avatarUrl: String? = null,
        val fullAvatarUrl: String? = null,
        val backgroundUrl: String? = null,
        val birthMonthId: Int,
        val ageId: Int
) : Serializable
