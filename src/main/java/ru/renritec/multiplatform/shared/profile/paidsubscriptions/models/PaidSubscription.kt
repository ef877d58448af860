package ru.renritec.multiplatform.shared.profile.paidsubscriptions.models

/**
 * One paid subscription product as the server reports it; the dates are already formatted ("1 мая").
 */
data class PaidSubscription(
    val productCode: String,
    val productPicture: String,
    val subscriptionName: String,
    val subscriptionDescription: String,
    val isActive: Boolean,
    val endTime: String?,
    val billingPeriodExpired: String?,
    val subscriptionInfo: String,
)
