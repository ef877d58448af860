/*
 * Turns a screen string, either a fragment tag or a url argument, into AnalyticsScreenParams, and
 * chooses which string to use from an outer and an inner fragment. Exact tags are matched first,
 * then url substrings, then a few inner tags.
 */
@file:JvmName("AnalyticsScreenParamsKt")

package ru.renritec.app.manager.analytics

import androidx.fragment.app.Fragment
import ru.renritec.app.manager.analytics.AnalyticsScreenParams.*

fun String?.toAnalyticsScreenParams(): AnalyticsScreenParams = when (this) {
    "MAIN_TAB" -> MAIN
    "SEARCH_TAB", "search_results" -> SEARCH
    "CATEGORY_TAB" -> CATEGORY_INDEX
    "KIDS_TAB" -> KIDS
    "TV_TAB" -> TV
    "SPORT_TAB" -> SPORT
    "SUBSCRIPTIONS_TAB" -> MY_SUBSCRIPTIONS
    "PAID_SUBSCRIPTIONS_TAB" -> MY_PAID
    "VIEW_LATER_TAB" -> MY_VIDEOS
    "VIEW_HISTORY_TAB" -> MY_HISTORY
    "PROFILE_TAB" -> AUTH
    "PLAYLISTS_TAB" -> MY_PLAYLIST

    "exit" -> EXIT
    "error" -> ERROR
    "player" -> VIDEO

    else -> when {
        // A null receiver fails every == true check and reaches UNDEFINED through the last when.
        this?.contains(AnalyticsScreenParams.CHANNEL_URL) == true -> CHANNEL
        this?.contains(AnalyticsScreenParams.PROJECT_URL) == true -> PROJECT
        // Проверяется раньше CATEGORY_CARDS_URL, так как начинается с него
        this?.contains(AnalyticsScreenParams.CATEGORY_INDEX_URL) == true -> CATEGORY_INDEX
        this?.contains(AnalyticsScreenParams.CATEGORY_CARDS_URL) == true -> CATEGORY
        this?.contains(AnalyticsScreenParams.MY_PLAYLIST_URL) == true -> MY_PLAYLIST

        else -> when (this) {
            "showcase" -> MAIN
            "search" -> SEARCH
            "playlist_panel" -> PLAYLIST
            else -> UNDEFINED
        }
    }
}

fun getAnalyticsScreenParams(outer: Fragment?, inner: Fragment?): AnalyticsScreenParams {
    val screen = when {
        // The player check comes first, so a player outer tag wins over any inner fragment.
        outer?.tag == "player" -> {
            "player"
        }

        (inner?.arguments?.getString("url") == null) && inner?.tag == "showcase" -> {
            // An inner showcase without a url falls back to the outer tab's tag, so MAIN_TAB gives
            // MAIN.
            outer?.tag
        }

        (inner?.arguments?.getString("url") == null) && outer?.tag == "PROFILE_TAB" -> {
            outer?.tag
        }

        (inner?.arguments?.getString("url") == AnalyticsScreenParams.KIDS_URL) && outer?.tag == "KIDS_TAB" -> {
            // A matching pair of url and tab keeps the tab tag, so outer KIDS_TAB with inner url
            // KIDS_URL gives KIDS.
            outer?.tag
        }

        (inner?.arguments?.getString("url") == AnalyticsScreenParams.TV_LIVE_URL) && outer?.tag == "TV_TAB" -> {
            outer?.tag
        }

        (inner?.arguments?.getString("url") == AnalyticsScreenParams.CATEGORY_INDEX_URL) && outer?.tag == "CATEGORY_TAB" -> {
            outer?.tag
        }

        else -> {
            when {
                (inner?.arguments?.getString("url") == null) && inner?.tag != "showcase" -> {
                    // Any other inner fragment without a url is classified by its own tag, so
                    // search_results gives SEARCH.
                    inner?.tag
                }

                else -> {
                    // Otherwise the url decides, so a url containing CHANNEL_URL gives CHANNEL.
                    inner?.arguments?.getString("url") ?: outer?.tag
                }
            }
        }
    }
    return screen?.toAnalyticsScreenParams() ?: UNDEFINED
}
