/*
 * Formats counts for display by splitting digits into groups of three separated by spaces. Some
 * functions append a pluralised subscriptions label or a video label, taken from either a Context
 * or a ResourcesProvider.
 */
package ru.renritec.rutubecore.utils

import android.content.Context
import ru.renritec.core.ResourcesProvider
import ru.renritec.rutubecore.R

fun formatCount(count: Number): String {
    return formatNumberWithSpaces(count, 3)
}

fun formatSubscriptionCount(subscriptionCount: Long, context: Context): String {
    // The plural form is chosen from the count converted to Int.
    return formatCount(subscriptionCount.toLong()) + " " + context.resources.getQuantityString(
        R.plurals.subscriptions,
        subscriptionCount.toInt()
    )
}

fun formatSubscriptionCount(
    subscriptionCount: Long,
    resourcesProvider: ResourcesProvider
): String {
    return formatCount(subscriptionCount.toLong()) + " " + resourcesProvider.getQuantityString(
        R.plurals.subscriptions,
        subscriptionCount.toInt()
    )
}

/**
 * For example, 1234567 becomes "1 234 567", and -123456 becomes "-123 456". The space is inserted
 * at every digitsInGroup-th position of the reversed list.
 */
fun formatNumberWithSpaces(number: Number, digitsInGroup: Int): String {
    // Digits are grouped on the reversed list so groups count from the last digit
    val charList = mutableListOf<Char>()
    charList.addAll(number.toString().toCharArray().toTypedArray())
    charList.reverse()
    val space = ' '
    // Removes only the first space character, if there is one.
    charList.remove(space)
    var tempIndex = 0
    while (true) {
        tempIndex += digitsInGroup
        // Stops before the index that would put a space between the minus sign and the first
        // digit. For example, -123 reversed is "321-", index 3 is the '-', so nothing is inserted.
        if (tempIndex >= charList.size || (tempIndex == charList.size - 1 && charList[tempIndex] == '-')) {
            break
        }
        charList.add(tempIndex, space)
        // Steps past the space just inserted so groups keep counting digits only.
        tempIndex += 1
    }
    charList.reverse()
    return String(charList.toCharArray())
}

fun formatVideoCount(count: Long, context: Context): String {
    return formatCount(count) + " " + context.getString(R.string.n_video)
}

/**
 * Returns an empty string when count does not parse as a Long.
 */
fun formatVideoCountSafe(count: String, context: Context): String {
    return count.toLongOrNull()?.let {
        formatVideoCount(it, context)
    } ?: ""
}
