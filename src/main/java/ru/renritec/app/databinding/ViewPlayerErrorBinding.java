/*
 * Gives non-null, typed references to eight views under one root: two ImageViews, four TextViews
 * and two Buttons. bind looks them up in the order the fields are declared and breaks out on the
 * first null. Otherwise it passes all eight with the root to the private constructor. getRoot
 * returns that same root.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.app.R;

/**
 * Holds the views of view_player_error.xml (a merge layout: the root is the parent it was inflated into). bind throws naming the first missing id.
 */
public final class ViewPlayerErrorBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /**
     * Like the other seven public fields, this is set once in the constructor from a lookup that
     * bind has already checked for null. It is never null on an existing binding.
     */
    @NonNull
    public final ImageView vpeBackground;

    @NonNull
    public final ImageView vpeLogo;

    @NonNull
    public final TextView vpeTitle;

    @NonNull
    public final TextView vpeSubtitle;

    @NonNull
    public final TextView vpeInfoTitle;

    @NonNull
    public final TextView vpeInfoSubtitle;

    /**
     * Declared as Button, so the view under R.id.vpePositiveButton must be a Button or a subclass.
     * A view of another type makes bind fail with ClassCastException.
     */
    @NonNull
    public final Button vpePositiveButton;

    /**
     * This has the same type as vpePositiveButton, so only the id tells the two buttons apart.
     */
    @NonNull
    public final Button vpeNegativeButton;

    /**
     * Private and called only from bind. The four TextView parameters sit next to one another, so
     * the call must keep their order, or the fields would point at the wrong views without a
     * compile error.
     */
    private ViewPlayerErrorBinding(
            @NonNull View rootView,
            @NonNull ImageView vpeBackground,
            @NonNull ImageView vpeLogo,
            @NonNull TextView vpeTitle,
            @NonNull TextView vpeSubtitle,
            @NonNull TextView vpeInfoTitle,
            @NonNull TextView vpeInfoSubtitle,
            @NonNull Button vpePositiveButton,
            @NonNull Button vpeNegativeButton) {
        this.rootView = rootView;
        this.vpeBackground = vpeBackground;
        this.vpeLogo = vpeLogo;
        this.vpeTitle = vpeTitle;
        this.vpeSubtitle = vpeSubtitle;
        this.vpeInfoTitle = vpeInfoTitle;
        this.vpeInfoSubtitle = vpeInfoSubtitle;
        this.vpePositiveButton = vpePositiveButton;
        this.vpeNegativeButton = vpeNegativeButton;
    }

    /**
     * Returns the view that was passed to bind, not one of the found children.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Lookups follow declaration order (background, logo, title, subtitle, info title, info
     * subtitle, positive, negative), which is not alphabetical. For example, with both vpeTitle
     * and vpeLogo absent, the reported id is vpeLogo, because it is tried first.
     */
    @NonNull
    public static ViewPlayerErrorBinding bind(@NonNull View rootView) {
        // Holds the id of the most recent lookup, so after a break it names the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.vpeBackground;
            ImageView vpeBackground = ViewBindings.findChildViewById(rootView, id);
            if (vpeBackground == null) {
                break missingId;
            }

            id = R.id.vpeLogo;
            ImageView vpeLogo = ViewBindings.findChildViewById(rootView, id);
            if (vpeLogo == null) {
                break missingId;
            }

            id = R.id.vpeTitle;
            TextView vpeTitle = ViewBindings.findChildViewById(rootView, id);
            if (vpeTitle == null) {
                break missingId;
            }

            id = R.id.vpeSubtitle;
            TextView vpeSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (vpeSubtitle == null) {
                break missingId;
            }

            id = R.id.vpeInfoTitle;
            TextView vpeInfoTitle = ViewBindings.findChildViewById(rootView, id);
            if (vpeInfoTitle == null) {
                break missingId;
            }

            id = R.id.vpeInfoSubtitle;
            TextView vpeInfoSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (vpeInfoSubtitle == null) {
                break missingId;
            }

            id = R.id.vpePositiveButton;
            Button vpePositiveButton = ViewBindings.findChildViewById(rootView, id);
            if (vpePositiveButton == null) {
                break missingId;
            }

            id = R.id.vpeNegativeButton;
            Button vpeNegativeButton = ViewBindings.findChildViewById(rootView, id);
            if (vpeNegativeButton == null) {
                break missingId;
            }

            return new ViewPlayerErrorBinding(rootView, vpeBackground, vpeLogo, vpeTitle, vpeSubtitle, vpeInfoTitle, vpeInfoSubtitle, vpePositiveButton, vpeNegativeButton);
        }
        // Builds the message from the full resource name, for example ru.renritec.app:id/vpeLogo
        // when that lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
