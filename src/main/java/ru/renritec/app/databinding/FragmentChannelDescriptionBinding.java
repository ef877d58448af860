/*
 * Binds the channel description layout: a LinearLayout root holding the channel's name text, its
 * description text and a back button. bind checks the three children in order under the given
 * root. It returns a holder only when every child is present. Otherwise it throws, naming the
 * first id it could not find.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.app.R;
import ru.renritec.uikit.tv.views.TvButton;

/** Holds the views of fragment_channel_description.xml. bind fills every field or throws. */
@SuppressWarnings("unused")
public final class FragmentChannelDescriptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView channelName;

    @NonNull
    public final TextView channelDescription;

    @NonNull
    public final TvButton backButton;

    private FragmentChannelDescriptionBinding(@NonNull LinearLayout rootView, @NonNull TextView channelName, @NonNull TextView channelDescription, @NonNull TvButton backButton) {
        this.rootView = rootView;
        this.channelName = channelName;
        this.channelDescription = channelDescription;
        this.backButton = backButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChannelDescriptionBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup that returns null breaks out of this block with id still set to that
        // lookup's id, which the code after the block turns into the error text. Example: if only
        // backButton is missing, the message names backButton.
        missingId: {
            id = R.id.channelName;
            TextView channelName = ViewBindings.findChildViewById(rootView, id);
            if (channelName == null) {
                break missingId;
            }

            id = R.id.channelDescription;
            TextView channelDescription = ViewBindings.findChildViewById(rootView, id);
            if (channelDescription == null) {
                break missingId;
            }

            id = R.id.backButton;
            // The lookup result is assigned to a TvButton, so a view with this id but of another
            // type fails with ClassCastException here instead of returning null.
            TvButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            // The LinearLayout cast is checked only once all children are found.
            return new FragmentChannelDescriptionBinding((LinearLayout) rootView, channelName, channelDescription, backButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a caller never receives a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
