/*
 * Options for one ad slot, all nullable, so any of them may be absent.
 */
package ru.renritec.adsdk.api.playoptions

interface AdvertItem {
    val adtimeout: Float?
    val count: Int?
    val delay: Float?
    val name: String?
    val start: Float?
    val until_end: Int?
    val url_template: String?
    val xmltimeout: Float?
}
