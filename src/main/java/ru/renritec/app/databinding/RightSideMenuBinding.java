/*
 * Binds the right side menu's back image, its menu and options containers and a title text. The
 * view passed to bind becomes the root unchanged, so it has no type requirement. bind checks the
 * four ids in order beneath that view. It returns the holder once all are found, and otherwise
 * throws, naming the first absent id.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.app.R;

/**
 * Holds the views of right_side_menu.xml (a merge layout: the root is the parent it was inflated into). bind throws naming the first missing id.
 */
public final class RightSideMenuBinding implements ViewBinding {
    /**
     * Typed as plain View because the root is whatever view was passed to bind. No cast is ever
     * applied to it.
     */
    @NonNull
    private final View rootView;

    /**
     * R.id.backButton is shared with the channel description layout, where it is a TvButton. Here
     * the found view must be an ImageView, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final LinearLayout menuContainer;

    @NonNull
    public final LinearLayout optionsContainer;

    @NonNull
    public final TextView title;

    private RightSideMenuBinding(
            @NonNull View rootView,
            @NonNull ImageView backButton,
            @NonNull LinearLayout menuContainer,
            @NonNull LinearLayout optionsContainer,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.menuContainer = menuContainer;
        this.optionsContainer = optionsContainer;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RightSideMenuBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup searches under the given root. That root is the parent, so a child of it
        // added from elsewhere that carries one of these ids can be the one bound. A null result
        // breaks here with id naming the missing view.
        missingId: {
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.menuContainer;
            LinearLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
            if (menuContainer == null) {
                break missingId;
            }

            id = R.id.optionsContainer;
            LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (optionsContainer == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // rootView is stored as given, with no cast, so bind never fails because of the root's
            // own type.
            return new RightSideMenuBinding(rootView, backButton, menuContainer, optionsContainer, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
