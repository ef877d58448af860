/*
 * Binds the subscribe button layout, whose root is a Tv3SubscribeButton holding a TvButton and a
 * ProgressBar. bind checks the button and then the progress bar under the given root. It returns a
 * holder when both are present. Otherwise it throws, naming the first missing id.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.app.R;
import ru.renritec.app.ui.view.Tv3SubscribeButton;
import ru.renritec.uikit.tv.views.TvButton;

/** Holds the views of tv3_subscribe_button.xml. bind fills every field or throws. */
@SuppressWarnings("unused")
public final class Tv3SubscribeButtonBinding implements ViewBinding {
    /**
     * The root is the Tv3SubscribeButton itself, so getRoot hands back that type directly.
     */
    @NonNull
    private final Tv3SubscribeButton rootView;

    @NonNull
    public final TvButton sbSubscribe;

    @NonNull
    public final ProgressBar sbProgress;

    private Tv3SubscribeButtonBinding(@NonNull Tv3SubscribeButton rootView, @NonNull TvButton sbSubscribe, @NonNull ProgressBar sbProgress) {
        this.rootView = rootView;
        this.sbSubscribe = sbSubscribe;
        this.sbProgress = sbProgress;
    }

    @Override
    @NonNull
    public Tv3SubscribeButton getRoot() {
        return rootView;
    }

    @NonNull
    public static Tv3SubscribeButtonBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks here with id at the failing id. If sbSubscribe is absent, the
        // message names it even when sbProgress is also missing.
        missingId: {
            id = R.id.sbSubscribe;
            TvButton sbSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (sbSubscribe == null) {
                break missingId;
            }

            id = R.id.sbProgress;
            ProgressBar sbProgress = ViewBindings.findChildViewById(rootView, id);
            if (sbProgress == null) {
                break missingId;
            }

            // The cast is reached only after both children are found. A root that is not a
            // Tv3SubscribeButton throws ClassCastException here.
            return new Tv3SubscribeButtonBinding((Tv3SubscribeButton) rootView, sbSubscribe, sbProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
