package ru.renritec.app.manager.analytics.auth

/**
 * The sign-in "from" value as the legacy analytics names it: the section only, so
 * "moe_podpiski" is reported as "moe" and "profile" stays "profile".
 */
object RuPassOpenFrom {
    fun toOldAnalyticsValue(from: String): String = from.substringBefore('_')
}
