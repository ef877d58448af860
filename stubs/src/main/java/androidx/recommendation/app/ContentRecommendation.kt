// Stand-in for androidx.recommendation (com.android.support:recommendation / androidx.recommendation, not served by
// the registries this build reaches): the type that the app names.
package androidx.recommendation.app

class ContentRecommendation private constructor() {
    class Builder
}
