/*
 * A PlayerClientPlugin exposing freeze and unfreeze; it keeps no state, and each call ends by
 * throwing NullPointerException.
 */
package ru.renritec.player.plugin.renritec.activityfreezer

import ru.renritec.player.core.plugin.PlayerClientPlugin

/**
 * Плагин [PlayerClientPlugin] для заморозки активити плеера.
 */
internal class RenritecPlayerActivityFreezerForClient : PlayerClientPlugin() {

    fun freeze() {
        throw NullPointerException()
    }

    fun unfreeze() {
        throw NullPointerException()
    }
}
