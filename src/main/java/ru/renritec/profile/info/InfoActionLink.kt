/*
 * Fixed list of info-menu links, each pairing a URL with a title string resource; InfoViewModel
 * maps entries in declaration order, so this order is the menu order.
 */
package ru.renritec.profile.info

import androidx.annotation.StringRes
import ru.renritec.main.feature.info.R

/**
 * InfoViewModel resolves resId through ResourcesProvider to get each row's text.
 */
enum class InfoActionLink(val url: String, @StringRes val resId: Int) {
    QUESTIONS("https://videohost.example/info/faq/", R.string.profile_questions_answers_option_title),
    AGREEMENT("https://videohost.example/info/agreement/", R.string.profile_user_agreement_option_title),
    PRIVACY("https://videohost.example/info/privacy/", R.string.profile_privacy_option_title),
    REFERENCES("", R.string.profile_references_option_title),
    ABOUT("https://videohost.example/info/about_company/#history", R.string.profile_about_option_title),
    RECOMMENDATIONS(
        "https://videohost.example/info/recommendations/",
        R.string.profile_recommendations_option_title
    );
}
