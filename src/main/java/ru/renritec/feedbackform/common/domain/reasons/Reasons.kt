/*
 * Defines the complaint reasons and derives from them the list offered as social reasons. Each
 * reason pairs a category string for the server with a string-resource title and a type.
 */
package ru.renritec.feedbackform.common.domain.reasons

import ru.renritec.feedbackform.common.R

/**
 * A reason for a complaint: the category sent to the server and its title.
 */
internal enum class Reasons(val reasonCategory: String, val reasonTitle: Int, val reasonType: String) {
    /**
     * Each category string is the lower-case form of its entry name, and reasonTitle holds an
     * Android string resource id.
     */
    RF_CONTENT("rf_content", R.string.rf_content_reason, "social"),
    KIDS_PORN_CONTENT("kids_porn_content", R.string.kids_porn_content_reason, "social"),
    DRUGS_PROPAGANDA("drugs_propaganda", R.string.drugs_propaganda_reason, "social"),
    SUICIDE_CONTENT("suicide_content", R.string.suicide_content_reason, "social"),
    GAMBLING_PROPAGANDA("gambling_propaganda", R.string.gambling_propaganda_reason, "social"),
    FORBIDDEN_SALE("forbidden_sale", R.string.forbidden_sale_reason, "social"),
    MEETING_EXTREMISM("meeting_extremism", R.string.meeting_extremism_reason, "social"),
    FAKE_INFORMATION("fake_information", R.string.fake_information_reason, "social"),
    LGBT_PEDOPHILIA_PROPAGANDA("lgbt_pedophilia_propaganda", R.string.lgbt_pedophilia_propagana_reason, "social"),
    CIDS_CRIME_PROPAGANDA("cids_crime_propaganda", R.string.cids_crime_propaganda_reason, "social"),
    PORNOGRAPHY_PROPAGANDA("pornography_propaganda", R.string.pornography_propaganda_reason, "social"),
    ABUSE("abuse", R.string.abuse_reason, "social"),
    PRIVACY_VIOLATION("privacy_violation", R.string.privacy_violation_reason, "social"),
    COPYRIGHT_VIOLATION("copyright_violation", R.string.copyright_violation_reason, "social"),
    INVALID_CONTENT("invalid_content", R.string.invalid_content_reason, "social"),
    /**
     * This is the only entry whose type is technical, so it is the one left out of socialReasons.
     */
    TECHNICAL_PROBLEMS("technical_problems", R.string.technical_problems_reason, "technical"),
}

/**
 * The list keeps declaration order and is computed once, when the property is initialized. Fifteen
 * entries pass the filter, RF_CONTENT through INVALID_CONTENT.
 */
internal val socialReasons: List<Reasons> = Reasons
    .values()
    .filter { it.reasonType == "social" }
