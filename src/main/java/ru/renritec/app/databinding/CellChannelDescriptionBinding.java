/*
 * Binds the channel description cell. bind looks up the description text and the read-all button
 * under the given root, and on success wraps them with the root cast to ChannelDescriptionView.
 * The constructor is private, so bind is the only way to build an instance, and every field is set
 * once.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.app.R;
import ru.renritec.app.ui.view.ChannelDescriptionView;
import ru.renritec.uikit.tv.views.TvButton;

/** Holds the views of cell_channel_description.xml. bind fills every field or throws. */
@SuppressWarnings("unused")
public final class CellChannelDescriptionBinding implements ViewBinding {
    @NonNull
    private final ChannelDescriptionView rootView;

    @NonNull
    public final TextView ccdDescription;

    @NonNull
    public final TvButton ccdReadAllBtn;

    private CellChannelDescriptionBinding(@NonNull ChannelDescriptionView rootView, @NonNull TextView ccdDescription, @NonNull TvButton ccdReadAllBtn) {
        this.rootView = rootView;
        this.ccdDescription = ccdDescription;
        this.ccdReadAllBtn = ccdReadAllBtn;
    }

    @Override
    @NonNull
    public ChannelDescriptionView getRoot() {
        return rootView;
    }

    @NonNull
    public static CellChannelDescriptionBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path, with id still
        // holding the id that was not found.
        missingId: {
            id = R.id.ccdDescription;
            TextView ccdDescription = ViewBindings.findChildViewById(rootView, id);
            if (ccdDescription == null) {
                break missingId;
            }

            id = R.id.ccdReadAllBtn;
            TvButton ccdReadAllBtn = ViewBindings.findChildViewById(rootView, id);
            if (ccdReadAllBtn == null) {
                break missingId;
            }

            // The cast runs only after both lookups succeed, so a root of another type throws
            // ClassCastException here instead of the missing-view error.
            return new CellChannelDescriptionBinding((ChannelDescriptionView) rootView, ccdDescription, ccdReadAllBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
