/*
 * Binds the showcase layout, whose root is a FrameLayout holding a background image, a
 * FeedGridView and a Tv3LoaderView. bind looks up the three children in order under the root it is
 * given. It builds the holder only when all three exist. Otherwise it throws, naming the first
 * missing id.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.app.R;
import ru.renritec.app.ui.view.feed.FeedGridView;
import ru.renritec.uikit.tv.views.Tv3LoaderView;

/** Holds the views of fragment_showcase.xml. bind fills every field or throws. */
@SuppressWarnings("unused")
public final class FragmentShowcaseBinding implements ViewBinding {
    /**
     * FrameLayout here, unlike the LinearLayout roots of the other fragment bindings, so getRoot
     * returns a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView maBackground;

    @NonNull
    public final FeedGridView maFeed;

    @NonNull
    public final Tv3LoaderView maProgress;

    private FragmentShowcaseBinding(@NonNull FrameLayout rootView, @NonNull ImageView maBackground, @NonNull FeedGridView maFeed, @NonNull Tv3LoaderView maProgress) {
        this.rootView = rootView;
        this.maBackground = maBackground;
        this.maFeed = maFeed;
        this.maProgress = maProgress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShowcaseBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out with id set to the id that failed, which is then named in the
        // exception. Example: a layout lacking maProgress yields a message for maProgress.
        missingId: {
            id = R.id.maBackground;
            ImageView maBackground = ViewBindings.findChildViewById(rootView, id);
            if (maBackground == null) {
                break missingId;
            }

            id = R.id.maFeed;
            // Assigning to FeedGridView type-checks the found view, so a view of another class
            // under maFeed throws ClassCastException.
            FeedGridView maFeed = ViewBindings.findChildViewById(rootView, id);
            if (maFeed == null) {
                break missingId;
            }

            id = R.id.maProgress;
            Tv3LoaderView maProgress = ViewBindings.findChildViewById(rootView, id);
            if (maProgress == null) {
                break missingId;
            }

            // The cast to FrameLayout is reached only after all three children resolve. A root of
            // another type throws ClassCastException at this point.
            return new FragmentShowcaseBinding((FrameLayout) rootView, maBackground, maFeed, maProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
