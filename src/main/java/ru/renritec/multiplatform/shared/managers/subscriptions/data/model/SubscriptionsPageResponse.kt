package ru.renritec.multiplatform.shared.managers.subscriptions.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ru.renritec.multiplatform.core.paging.link.LinkPaginationPage
import ru.renritec.multiplatform.shared.managers.subscriptions.data.utils.toSubscriptionJvm
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.Subscription

/**
 * Страница подписок
 */
@Serializable
data class SubscriptionsPageResponse(
    val results: List<SubscriptionResponse>,
    @SerialName("has_next")
    override val hasNext: Boolean? = null,
    @SerialName("has_prev")
    override val hasPrev: Boolean? = null,
    @SerialName("next")
    override val nextPageUrl: String? = null,
    @SerialName("previous")
    override val prevPageUrl: String? = null,
    @Transient
    override val content: List<Subscription> = results.mapNotNull { it.toSubscriptionJvm() }
) : LinkPaginationPage<Subscription>
