/*
 * Holds three static maps filled once in the static initializer: presenter class to view-state
 * provider, fragment class to a list of presenter binders, and strategy class to a strategy
 * instance. The app's own entries are put first and the core package's tables are merged in after
 * them. Once class initialization is done, the three lookup methods only read the maps.
 */
package com.arellomobile.mvp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;

import ru.renritec.app.ui.fragment.player.PlayerFragment;
import ru.renritec.app.ui.fragment.player.PlayerFragment$$PresentersBinder;
import ru.renritec.app.ui.fragment.player.PlayerPresenter;
import ru.renritec.app.ui.fragment.player.PlayerPresenter$$ViewStateProvider;
import ru.renritec.app.ui.fragment.showcase.ShowcaseFragment;
import ru.renritec.app.ui.fragment.showcase.ShowcaseFragment$$PresentersBinder;
import ru.renritec.app.ui.fragment.showcase.ShowcasePresenter;
import ru.renritec.app.ui.fragment.showcase.ShowcasePresenter$$ViewStateProvider;
import ru.renritec.app.ui.fragment.subscriptions.SubscriptionsFragment;
import ru.renritec.app.ui.fragment.subscriptions.SubscriptionsFragment$$PresentersBinder;
import ru.renritec.app.ui.fragment.subscriptions.SubscriptionsPresenter;
import ru.renritec.app.ui.fragment.subscriptions.SubscriptionsPresenter$$ViewStateProvider;

/**
 * The app's lookup tables for Moxy (MvpProcessor, MvpPresenter and ViewCommands read them): the app's presenters,
 * views and strategies, joined with the core package's tables (ru.renritec.rutubecore.MoxyReflector).
 */
public final class MoxyReflector {

    private static final Map<Class<?>, Object> sViewStateProviders = new HashMap<>();
    private static final Map<Class<?>, List<Object>> sPresenterBinders = new HashMap<>();
    private static final Map<Class<?>, Object> sStrategies = new HashMap<>();

    static {
        sViewStateProviders.put(PlayerPresenter.class, new PlayerPresenter$$ViewStateProvider());
        sViewStateProviders.put(ShowcasePresenter.class, new ShowcasePresenter$$ViewStateProvider());
        sViewStateProviders.put(SubscriptionsPresenter.class, new SubscriptionsPresenter$$ViewStateProvider());
        // Arrays.asList returns a fixed-size list, so a caller that tries to add a binder to a
        // returned list gets UnsupportedOperationException; here each fragment has exactly one
        // binder.
        sPresenterBinders.put(PlayerFragment.class, Arrays.asList(new PlayerFragment$$PresentersBinder()));
        sPresenterBinders.put(ShowcaseFragment.class, Arrays.asList(new ShowcaseFragment$$PresentersBinder()));
        sPresenterBinders.put(SubscriptionsFragment.class, Arrays.asList(new SubscriptionsFragment$$PresentersBinder()));
        sStrategies.put(SingleStateStrategy.class, new SingleStateStrategy());
        // putAll runs after the app's own puts, so when both tables have the same key, the core
        // entry replaces the app's.
        sViewStateProviders.putAll(ru.renritec.rutubecore.MoxyReflector.getViewStateProviders());
        sPresenterBinders.putAll(ru.renritec.rutubecore.MoxyReflector.getPresenterBinders());
        sStrategies.putAll(ru.renritec.rutubecore.MoxyReflector.getStrategies());
    }

    /** A new view state for the presenter, or null for a presenter without one. */
    public static Object getViewState(Class<?> presenterClass) {
        // The map stores Object, so this cast assumes every value put under a presenter class is a
        // ViewStateProvider; any other value would throw ClassCastException here.
        ViewStateProvider provider = (ViewStateProvider) sViewStateProviders.get(presenterClass);
        return provider == null ? null : provider.getViewState();
    }

    /**
     * A class with no registered binders gives null, not an empty list.
     */
    public static List<Object> getPresenterBinders(Class<?> delegated) {
        return sPresenterBinders.get(delegated);
    }

    /**
     * Null for a strategy class that was never registered; this table adds only
     * SingleStateStrategy, plus whatever the core table brings.
     */
    public static Object getStrategy(Class<?> strategyClass) {
        return sStrategies.get(strategyClass);
    }
}
