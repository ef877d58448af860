/*
 * Binds the feed placeholder's icon and title. inflate adds the layout's views into a given parent
 * and then binds that parent, so the parent becomes the root. bind also accepts any existing view
 * as the root. It looks up the icon, then the title, and throws, naming the first that is absent.
 */
package ru.renritec.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.app.R;

/** Holds the views of view_feed_grid_placeholder.xml. bind fills every field or throws. */
@SuppressWarnings("unused")
public final class ViewFeedGridPlaceholderBinding implements ViewBinding {
    /**
     * Plain View, since the root is whatever bind receives: after inflate, that is the parent
     * passed in.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView vfgpIcon;

    @NonNull
    public final TextView vfgpTitle;

    private ViewFeedGridPlaceholderBinding(@NonNull View rootView, @NonNull ImageView vfgpIcon, @NonNull TextView vfgpTitle) {
        this.rootView = rootView;
        this.vfgpIcon = vfgpIcon;
        this.vfgpTitle = vfgpTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** Inflates the merge layout into parent and binds it. */
    @NonNull
    public static ViewFeedGridPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // Only attaching is supported: passing false always throws IllegalArgumentException before
        // anything is inflated.
        if (!attachToParent) {
            throw new IllegalArgumentException("view_feed_grid_placeholder needs a parent it attaches to");
        }
        // With a non-null parent, this two-argument inflate adds the inflated views to parent.
        inflater.inflate(R.layout.view_feed_grid_placeholder, parent);
        // Binding the parent, not an inflated top view, makes getRoot return parent. The lookups
        // then search everything under parent, including children that were already there.
        return bind(parent);
    }

    @NonNull
    public static ViewFeedGridPlaceholderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // A null lookup here breaks with id set to R.id.vfgpIcon, so a missing icon is
            // reported before the title is checked.
            id = R.id.vfgpIcon;
            ImageView vfgpIcon = ViewBindings.findChildViewById(rootView, id);
            if (vfgpIcon == null) {
                break missingId;
            }

            id = R.id.vfgpTitle;
            TextView vfgpTitle = ViewBindings.findChildViewById(rootView, id);
            if (vfgpTitle == null) {
                break missingId;
            }

            // No cast is applied to rootView, so bind never fails on the root's own type.
            return new ViewFeedGridPlaceholderBinding(rootView, vfgpIcon, vfgpTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
