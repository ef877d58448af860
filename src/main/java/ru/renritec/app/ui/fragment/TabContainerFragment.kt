/*
 * Hosts one navigation tab with its own child back stack. On first creation it reads the tab tag
 * from its arguments, hands the child fragment manager to the router, then opens that tab's first
 * screen; some feed tabs build their URL from the activity endpoint's host. Back presses stay
 * inside the child stack until one entry is left. Hiding or showing the fragment passes the
 * opposite flag to the activity's nav bar toggle.
 */
package ru.renritec.app.ui.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlin.collections.mapOf

import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.app.network.formatUrl
import ru.renritec.app.ui.collapsibleNavMenu.model.MainMenuOption
import ru.renritec.app.ui.fragment.alert.AlertFragment
import ru.renritec.app.ui.fragment.base.TvBaseFragment
import ru.renritec.rutubeapi.network.endpoint.Endpoint

class TabContainerFragment : TvBaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, 
        container: ViewGroup?, 
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tab_container, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Setup is skipped when the child container already holds a fragment, such as after state
        // restore, so the first screen is not pushed twice.
        if (childFragmentManager.findFragmentById(R.id.childContainer) == null) {
            // The !! throws if the tag is missing; newInstance always writes it.
            val tag = requireArguments().getString(TAB_TAG)!!

            val endpoint = (requireActivity() as MainActivity).endpoint

            // Runs before the navigation call below, giving the router this tab's child fragment
            // manager.
            router()?.setFirstFm(childFragmentManager)
            // Any tag not listed here throws Resources.NotFoundException.
            when (tag) {
                // HOME passes the URL argument as given, possibly null; the other showcase tabs
                // build a fixed feed path on the endpoint host and pass it through fixShowcaseUrl.
                MainMenuOption.HOME.tag -> router()?.toShowcase(url = arguments?.getString(URL))
                // A missing query becomes an empty string.
                MainMenuOption.SEARCH.tag -> router()?.toSearch(requireArguments().getString(SEARCH_QUERY) ?: "")
                MainMenuOption.HISTORY.tag -> router()?.toHistory()
                MainMenuOption.KIDS.tag -> router()?.toShowcase(url = fixShowcaseUrl(endpoint, "https://${endpoint.host}/feeds/kids/"))
                MainMenuOption.SUBSCRIPTIONS.tag -> router()?.toSubscriptions()
                MainMenuOption.SPORT.tag -> router()?.toShowcase(url = fixShowcaseUrl(endpoint, "https://${endpoint.host}/feeds/sport/"))
                MainMenuOption.PAID_SUBSCRIPTIONS.tag -> router()?.toShowcase(url = fixShowcaseUrl(endpoint, "https://${endpoint.host}/feeds/premier/"))
                MainMenuOption.WATCH_LATER.tag -> router()?.toWatchLater()
                MainMenuOption.PROFILE.tag -> router()?.toProfile()
                MainMenuOption.PLAYLISTS.tag -> router()?.toPlaylists()
                // MY and SUBSCRIPTIONS open the same screen.
                MainMenuOption.MY.tag -> router()?.toSubscriptions()
                MainMenuOption.TV.tag -> router()?.toShowcase(url = fixShowcaseUrl(endpoint, "https://${endpoint.host}/feeds/live_smarttv/"))
                MainMenuOption.DEBUG_PANEL.tag -> router()?.toDebugPanel()
                // CATALOG is the only tab that sends an analytics event before opening its screen;
                // the event is skipped if the activity is not a MainActivity.
                MainMenuOption.CATALOG.tag -> {
                    (activity as? MainActivity)?.analyticsProvider?.sendEvent(
                        TvAnalyticsEventsEnum.NAVIGATION_CATEGORY, mapOf(AnalyticsKeys.ACTION to AnalyticsActions.SHOW)
                    )
                    router()?.toShowcase(url = fixShowcaseUrl(endpoint,"https://${endpoint.host}/feeds/smart_category/"))
                }
                else -> throw Resources.NotFoundException("TabContainerFragment: Screen not implemented")
            }
        }
    }

    /**
     * Hidden true passes false to the activity's nav bar toggle, and hidden false passes true.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        (activity as? MainActivity)?.toggleNavBarVisibility(!hidden)
    }

    override fun onBackPressed(): Boolean {
        // With zero or one entry the press is left to the caller by returning false.
        return if (childFragmentManager.backStackEntryCount > 1) {
            val baseFragment = childFragmentManager.findFragmentById(R.id.childContainer)
            // An AlertFragment acting as a submenu makes this return false without popping.
            if (baseFragment is AlertFragment) {
                if (baseFragment.isSubmenuFragment()) {
                    return false
                }
            } else if (baseFragment is TvBaseFragment) {
                // A TvBaseFragment that consumes the press stops here; otherwise the top entry is
                // popped and the press counts as handled.
                if (baseFragment.onBackPressed()) {
                    return true
                }
            }
            childFragmentManager.popBackStack()
            return true
        } else {
            false
        }
    }

    companion object {
        private const val TAB_TAG = "TAB_TAG"
        private const val URL = "URL"
        private const val SEARCH_QUERY = "SEARCH_QUERY"

        // Formats the showcase url against the endpoint's base url
        private fun fixShowcaseUrl(endpoint: Endpoint, showcaseUrl: String): String? {
            return showcaseUrl.formatUrl(endpoint.getUrl())
        }

        /**
         * searchQuery has no default, so every caller must pass one even for tabs that ignore it;
         * only HOME reads url.
         */
        fun newInstance(
            tag: String,
            url: String? = null,
            searchQuery: String
        ) = TabContainerFragment().apply {
            arguments = Bundle().apply {
                putString(TAB_TAG, tag)
                putString(URL, url)
                putString(SEARCH_QUERY, searchQuery)
            }
        }
    }
}
