/*
 * Binds the exit layout: a LinearLayout root with a stay button, an exit button and a
 * FeedGridView. bind resolves the three children in order under the root it is given. It returns
 * the holder only if every child resolves. Otherwise it throws, naming the first id that is
 * absent.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.app.R;
import ru.renritec.app.ui.view.feed.FeedGridView;
import ru.renritec.uikit.tv.views.TvButton;

/** Holds the views of fragment_exit.xml. bind fills every field or throws. */
@SuppressWarnings("unused")
public final class FragmentExitBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TvButton stayBtn;

    @NonNull
    public final TvButton exitBtn;

    @NonNull
    public final FeedGridView feedView;

    private FragmentExitBinding(@NonNull LinearLayout rootView, @NonNull TvButton stayBtn, @NonNull TvButton exitBtn, @NonNull FeedGridView feedView) {
        this.rootView = rootView;
        this.stayBtn = stayBtn;
        this.exitBtn = exitBtn;
        this.feedView = feedView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentExitBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks here, leaving id at the failing id so the throw below can name
        // it. Example: both buttons present but no feedView gives a message naming feedView.
        missingId: {
            id = R.id.stayBtn;
            TvButton stayBtn = ViewBindings.findChildViewById(rootView, id);
            if (stayBtn == null) {
                break missingId;
            }

            id = R.id.exitBtn;
            TvButton exitBtn = ViewBindings.findChildViewById(rootView, id);
            if (exitBtn == null) {
                break missingId;
            }

            id = R.id.feedView;
            // Assigning to FeedGridView inserts a type check, so a view with this id but of
            // another class throws ClassCastException rather than being skipped.
            FeedGridView feedView = ViewBindings.findChildViewById(rootView, id);
            if (feedView == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after every child lookup has succeeded.
            return new FragmentExitBinding((LinearLayout) rootView, stayBtn, exitBtn, feedView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
