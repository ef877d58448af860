/*
 * Binds the subscriptions layout: a LinearLayout root holding a loader, a channels FeedGridView, a
 * divider and a SubscriptionFeedView. bind resolves the four ids in order under the root it
 * receives. It returns a holder only when each is present. Otherwise it throws, naming the first
 * one it could not find.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.app.R;
import ru.renritec.app.ui.fragment.subscriptions.SubscriptionFeedView;
import ru.renritec.app.ui.view.feed.FeedGridView;
import ru.renritec.uikit.tv.views.Tv3LoaderView;

/** Holds the views of fragment_subscriptions.xml. bind fills every field or throws. */
@SuppressWarnings("unused")
public final class FragmentSubscriptionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Uses the same R.id.maProgress constant as the showcase binding. Lookup is confined to the
     * root passed to bind, so the two layouts do not pick up each other's loader.
     */
    @NonNull
    public final Tv3LoaderView maProgress;

    @NonNull
    public final FeedGridView fsChannelsFeed;

    /**
     * Typed as plain View, so any kind of view carrying this id satisfies the lookup.
     */
    @NonNull
    public final View fsDivider;

    @NonNull
    public final SubscriptionFeedView fsNewVideosFeed;

    private FragmentSubscriptionsBinding(@NonNull LinearLayout rootView, @NonNull Tv3LoaderView maProgress, @NonNull FeedGridView fsChannelsFeed, @NonNull View fsDivider, @NonNull SubscriptionFeedView fsNewVideosFeed) {
        this.rootView = rootView;
        this.maProgress = maProgress;
        this.fsChannelsFeed = fsChannelsFeed;
        this.fsDivider = fsDivider;
        this.fsNewVideosFeed = fsNewVideosFeed;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSubscriptionsBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks here with id holding the failing id, skipping the return.
        // Example: a layout with no fsDivider stops at the third lookup and the message names
        // fsDivider.
        missingId: {
            id = R.id.maProgress;
            Tv3LoaderView maProgress = ViewBindings.findChildViewById(rootView, id);
            if (maProgress == null) {
                break missingId;
            }

            id = R.id.fsChannelsFeed;
            FeedGridView fsChannelsFeed = ViewBindings.findChildViewById(rootView, id);
            if (fsChannelsFeed == null) {
                break missingId;
            }

            id = R.id.fsDivider;
            // No cast check applies beyond View, so this lookup can fail only by the id being
            // absent.
            View fsDivider = ViewBindings.findChildViewById(rootView, id);
            if (fsDivider == null) {
                break missingId;
            }

            id = R.id.fsNewVideosFeed;
            SubscriptionFeedView fsNewVideosFeed = ViewBindings.findChildViewById(rootView, id);
            if (fsNewVideosFeed == null) {
                break missingId;
            }

            // The LinearLayout cast is checked last, only once all four children are found.
            return new FragmentSubscriptionsBinding((LinearLayout) rootView, maProgress, fsChannelsFeed, fsDivider, fsNewVideosFeed);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
