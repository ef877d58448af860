/*
 * Binds the playlist cell. bind looks up six child views under the given root in a fixed order and
 * wraps them with the root cast to PlaylistView. The first view not found stops the lookups, so
 * the error names only that id even if later views are absent too.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.app.R;
import ru.renritec.app.ui.view.CellWrapperView;
import ru.renritec.app.ui.view.PlaylistView;

/** Holds the views of cell_playlist.xml. bind fills every field or throws. */
@SuppressWarnings("unused")
public final class CellPlaylistBinding implements ViewBinding {
    @NonNull
    private final PlaylistView rootView;

    @NonNull
    public final CellWrapperView cpWrapper;

    @NonNull
    public final ImageView cpImage;

    @NonNull
    public final TextView cpTitle;

    @NonNull
    public final TextView cpChannel;

    @NonNull
    public final TextView cpDate;

    @NonNull
    public final TextView cpVideoCount;

    private CellPlaylistBinding(@NonNull PlaylistView rootView, @NonNull CellWrapperView cpWrapper, @NonNull ImageView cpImage, @NonNull TextView cpTitle, @NonNull TextView cpChannel, @NonNull TextView cpDate, @NonNull TextView cpVideoCount) {
        this.rootView = rootView;
        this.cpWrapper = cpWrapper;
        this.cpImage = cpImage;
        this.cpTitle = cpTitle;
        this.cpChannel = cpChannel;
        this.cpDate = cpDate;
        this.cpVideoCount = cpVideoCount;
    }

    @Override
    @NonNull
    public PlaylistView getRoot() {
        return rootView;
    }

    @NonNull
    public static CellPlaylistBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so when a break leaves the block, id is the one
        // that was not found.
        missingId: {
            id = R.id.cpWrapper;
            CellWrapperView cpWrapper = ViewBindings.findChildViewById(rootView, id);
            if (cpWrapper == null) {
                break missingId;
            }

            id = R.id.cpImage;
            ImageView cpImage = ViewBindings.findChildViewById(rootView, id);
            if (cpImage == null) {
                break missingId;
            }

            id = R.id.cpTitle;
            TextView cpTitle = ViewBindings.findChildViewById(rootView, id);
            if (cpTitle == null) {
                break missingId;
            }

            id = R.id.cpChannel;
            TextView cpChannel = ViewBindings.findChildViewById(rootView, id);
            if (cpChannel == null) {
                break missingId;
            }

            id = R.id.cpDate;
            TextView cpDate = ViewBindings.findChildViewById(rootView, id);
            if (cpDate == null) {
                break missingId;
            }

            id = R.id.cpVideoCount;
            TextView cpVideoCount = ViewBindings.findChildViewById(rootView, id);
            if (cpVideoCount == null) {
                break missingId;
            }

            // The root cast comes last, so a root that is not a PlaylistView throws
            // ClassCastException only once all six views exist.
            return new CellPlaylistBinding((PlaylistView) rootView, cpWrapper, cpImage, cpTitle, cpChannel, cpDate, cpVideoCount);
        }
        // getResourceName turns the missing id into its full resource name, of the form
        // package:id/cpDate, so the message points at the layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
