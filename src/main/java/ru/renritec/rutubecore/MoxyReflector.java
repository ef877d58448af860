/*
 * Holds three static lookup tables for the Moxy MVP library, all filled once in the static
 * initializer. Presenter classes map to view-state providers, view classes (an activity and
 * several fragments) map to lists of presenter binders, and strategy classes map to one strategy
 * instance each. The getters return the same map objects, so every caller reads and writes one
 * shared registry.
 */
package ru.renritec.rutubecore;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.renritec.rutubecore.ui.activity.tabs.CoreRootActivity;
import ru.renritec.rutubecore.ui.activity.tabs.CoreRootActivity$$PresentersBinder;
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter;
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter$$ViewStateProvider;
import ru.renritec.rutubecore.ui.fragment.feed.CoreFeedFragment;
import ru.renritec.rutubecore.ui.fragment.feed.CoreFeedFragment$$PresentersBinder;
import ru.renritec.rutubecore.ui.fragment.feed.FeedPresenter;
import ru.renritec.rutubecore.ui.fragment.feed.FeedPresenter$$ViewStateProvider;
import ru.renritec.rutubecore.ui.fragment.main.CoreMainFragment;
import ru.renritec.rutubecore.ui.fragment.main.CoreMainFragment$$PresentersBinder;
import ru.renritec.rutubecore.ui.fragment.main.MainPresenter;
import ru.renritec.rutubecore.ui.fragment.main.MainPresenter$$ViewStateProvider;
import ru.renritec.rutubecore.ui.fragment.profile.profileTab.ProfileTabFragment;
import ru.renritec.rutubecore.ui.fragment.profile.profileTab.ProfileTabFragment$$PresentersBinder;
import ru.renritec.rutubecore.ui.fragment.profile.profileTab.ProfileTabPresenter;
import ru.renritec.rutubecore.ui.fragment.profile.profileTab.ProfileTabPresenter$$ViewStateProvider;
import ru.renritec.rutubecore.ui.fragment.pushdisabled.PushDisabledBottomSheetDialogFragment;
import ru.renritec.rutubecore.ui.fragment.pushdisabled.PushDisabledBottomSheetDialogFragment$$PresentersBinder;
import ru.renritec.rutubecore.ui.fragment.pushdisabled.PushDisabledPresenter;
import ru.renritec.rutubecore.ui.fragment.pushdisabled.PushDisabledPresenter$$ViewStateProvider;
import ru.renritec.rutubecore.ui.fragment.tabs.CoreTabsFragment;
import ru.renritec.rutubecore.ui.fragment.tabs.CoreTabsFragment$$PresentersBinder;
import ru.renritec.rutubecore.ui.fragment.tabs.TabsFragmentPresenter;
import ru.renritec.rutubecore.ui.fragment.tabs.TabsFragmentPresenter$$ViewStateProvider;

public final class MoxyReflector {

    /**
     * Keyed by presenter class. The value is typed Object, so callers cast it to the provider type
     * they expect, and a presenter without an entry makes HashMap.get return null.
     */
    public static Map<Class<?>, Object> sViewStateProviders = new HashMap<>();
    /**
     * Keyed by view class, with a list of binder objects as the value.
     */
    public static Map<Class<?>, List<Object>> sPresenterBinders = new HashMap<>();
    /**
     * Keyed by strategy class, each mapped to one instance that every lookup of that class shares.
     */
    public static Map<Class<?>, Object> sStrategies = new HashMap<>();

    static {
        // The JVM runs this block once, during class initialization, and publishes the filled maps
        // to all threads. Writes made later through the public fields or getters get no such
        // guarantee, because HashMap is unsynchronized.
        sViewStateProviders.put(RootPresenter.class, new RootPresenter$$ViewStateProvider());
        sViewStateProviders.put(FeedPresenter.class, new FeedPresenter$$ViewStateProvider());
        sViewStateProviders.put(MainPresenter.class, new MainPresenter$$ViewStateProvider());
        sViewStateProviders.put(ProfileTabPresenter.class, new ProfileTabPresenter$$ViewStateProvider());
        sViewStateProviders.put(PushDisabledPresenter.class, new PushDisabledPresenter$$ViewStateProvider());
        sViewStateProviders.put(TabsFragmentPresenter.class, new TabsFragmentPresenter$$ViewStateProvider());
        // Arrays.asList gives a fixed-size list, so adding to it later throws
        // UnsupportedOperationException. A second binder for the same view has to go into this
        // same asList call, because another put with the CoreRootActivity key would replace this
        // list.
        sPresenterBinders.put(CoreRootActivity.class, Arrays.asList(new CoreRootActivity$$PresentersBinder()));
        sPresenterBinders.put(CoreFeedFragment.class, Arrays.asList(new CoreFeedFragment$$PresentersBinder()));
        sPresenterBinders.put(CoreMainFragment.class, Arrays.asList(new CoreMainFragment$$PresentersBinder()));
        sPresenterBinders.put(ProfileTabFragment.class, Arrays.asList(new ProfileTabFragment$$PresentersBinder()));
        sPresenterBinders.put(PushDisabledBottomSheetDialogFragment.class, Arrays.asList(new PushDisabledBottomSheetDialogFragment$$PresentersBinder()));
        sPresenterBinders.put(CoreTabsFragment.class, Arrays.asList(new CoreTabsFragment$$PresentersBinder()));
        // Each strategy class maps to an instance of itself, so a lookup by
        // AddToEndSingleStrategy.class returns an AddToEndSingleStrategy.
        sStrategies.put(AddToEndSingleStrategy.class, new AddToEndSingleStrategy());
        sStrategies.put(AddToEndStrategy.class, new AddToEndStrategy());
        sStrategies.put(OneExecutionStateStrategy.class, new OneExecutionStateStrategy());
        sStrategies.put(SkipStrategy.class, new SkipStrategy());
    }

    /**
     * Returns the live map, not a copy: a put through this reference changes what every other
     * caller sees.
     */
    public static Map<Class<?>, Object> getViewStateProviders() {
        return sViewStateProviders;
    }

    /**
     * Same live map as sPresenterBinders, and the lists inside it are still fixed-size.
     */
    public static Map<Class<?>, List<Object>> getPresenterBinders() {
        return sPresenterBinders;
    }

    public static Map<Class<?>, Object> getStrategies() {
        return sStrategies;
    }
}
