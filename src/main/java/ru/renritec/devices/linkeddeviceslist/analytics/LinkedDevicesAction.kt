/*
 * Enumerates actions, each paired with a fixed lowercase string exposed as actionName.
 */
package ru.renritec.devices.linkeddeviceslist.analytics

enum class LinkedDevicesAction(val actionName: String) {
    SHOW("show"),
    CLICK_ADD("click_add"),
    CLICK_REMOVE("click_remove"),
    POPUP_REMOVE("remove"),
    POPUP_CANCEL("cancel")
}
