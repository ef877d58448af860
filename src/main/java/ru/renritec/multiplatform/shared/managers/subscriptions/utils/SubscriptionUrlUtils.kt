package ru.renritec.multiplatform.shared.managers.subscriptions.utils

/**
 * The channel id at the end of a subscription url (".../subscription/card/userchannel/123"), or null.
 */
internal fun getUserIdFromSubscriptionUrl(url: String): Int? =
    url.trimEnd('/').substringAfterLast('/').toIntOrNull()
