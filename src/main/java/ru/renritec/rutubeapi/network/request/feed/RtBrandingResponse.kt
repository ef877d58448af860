/*
 * Holds a Gson-parsed branding payload and rewrites banner link targets: two list paths are
 * collapsed to "/", and targets lacking both the HTTP scheme name and the base URL get that base
 * URL prefixed.
 */
package ru.renritec.rutubeapi.network.request.feed

import com.google.gson.annotations.SerializedName
import ru.renritec.rutubeapi.network.common.SCHEME
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

class RtBrandingResponse(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("is_active")
    val isActive: Boolean? = null,
    @SerializedName("banner")
    val banner: List<RtBanner>? = null,
) : BaseJsonResponse() {

    /**
     * A null banner gives null; otherwise a new list of the same RtBanner objects is returned, so
     * target changes also reach banner.
     */
    fun getProcessedBanners(baseUrl: String?): List<RtBanner>? {
        var resultBanner: MutableList<RtBanner>? = null
        banner?.let {
            resultBanner = arrayListOf<RtBanner>().also {
                it.addAll(banner)
            }
            resultBanner?.forEach {
                // Both replacements ignore case and run before the prefix check.
                if (it.target?.contains(TNT_URI_TO_CHANGE, true) == true) {
                    it.target = it.target?.replace(TNT_URI_TO_CHANGE, TNT_URI_TO_CHANGE_TO, true)
                }
                if (it.target?.contains(TNT_URI_TO_CHANGE2, true) == true) {
                    it.target = it.target?.replace(TNT_URI_TO_CHANGE2, TNT_URI_TO_CHANGE_TO, true)
                }
                if (baseUrl != null &&
                    it.target != null &&
                    !it.target!!.contains(SCHEME.HTTP.lowerCaseName, true) &&
                    !it.target!!.contains(baseUrl, true)
                ) {
                    it.target = """${baseUrl}${"/"}${it.target}"""
                }
            }
        }
        return resultBanner
    }

    companion object {
        const val TNT_URI_TO_CHANGE = "/list/tnt-premier"
        const val TNT_URI_TO_CHANGE2 = "/list/premier"
        const val TNT_URI_TO_CHANGE_TO = "/"
    }
}
