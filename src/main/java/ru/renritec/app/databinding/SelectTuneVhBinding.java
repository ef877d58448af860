/*
 * Binds a selectable row made of a selection icon and a title text, using the passed view
 * unchanged as the root. bind checks the icon and then the title under that root. It throws,
 * naming the first one missing, and otherwise returns a holder with both set.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.app.R;

/**
 * Holds the views of select_tune_vh.xml (a merge layout: the root is the parent it was inflated into). bind throws naming the first missing id.
 */
public final class SelectTuneVhBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView stvhSelectedIcon;

    @NonNull
    public final TextView stvhTitle;

    private SelectTuneVhBinding(
            @NonNull View rootView,
            @NonNull ImageView stvhSelectedIcon,
            @NonNull TextView stvhTitle) {
        this.rootView = rootView;
        this.stvhSelectedIcon = stvhSelectedIcon;
        this.stvhTitle = stvhTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectTuneVhBinding bind(@NonNull View rootView) {
        int id;
        // If the icon lookup returns null, id still holds R.id.stvhSelectedIcon at the break, so
        // the message names the icon even when the title is also absent.
        missingId: {
            id = R.id.stvhSelectedIcon;
            ImageView stvhSelectedIcon = ViewBindings.findChildViewById(rootView, id);
            if (stvhSelectedIcon == null) {
                break missingId;
            }

            id = R.id.stvhTitle;
            TextView stvhTitle = ViewBindings.findChildViewById(rootView, id);
            if (stvhTitle == null) {
                break missingId;
            }

            // No cast is applied to rootView, so any view type works as the root as long as both
            // children are found.
            return new SelectTuneVhBinding(rootView, stvhSelectedIcon, stvhTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
