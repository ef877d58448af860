package ru.renritec.multiplatform.shared.managers.subscriptions.domain

import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.core.paging.link.LinkPaginator
import ru.renritec.multiplatform.shared.managers.subscriptions.data.SubscriptionsRepository
import ru.renritec.multiplatform.shared.managers.subscriptions.data.model.SubscriptionsPageResponse
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.Subscription

/**
 * The user's subscriptions, page by page, from "api/subscription/".
 */
internal class SubscriptionsPaginator(
    hostProvider: RenritecHostProvider,
    repository: SubscriptionsRepository,
) : LinkPaginator<Subscription, SubscriptionsPageResponse>(
    initialUrl = hostProvider.hostWithApiPath + "subscription/",
    dataSource = repository,
)
