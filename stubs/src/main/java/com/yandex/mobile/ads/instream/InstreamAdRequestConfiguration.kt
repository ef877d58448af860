// Stand-in for the Yandex Mobile Ads instream SDK (not served by the registries this build reaches): the ad
// request's configuration, with the members that the app calls.
package com.yandex.mobile.ads.instream

class InstreamAdRequestConfiguration private constructor(
    val pageId: String,
    val categoryId: String?,
) {
    class Builder(private val pageId: String) {
        private var categoryId: String? = null

        fun setCategoryId(categoryId: String?): Builder = apply { this.categoryId = categoryId }

        fun build() = InstreamAdRequestConfiguration(pageId, categoryId)
    }
}
