/*
 * Gives non-null references to a title TextView and a RecyclerView found under one root. bind
 * looks up vrTitle first, then vrRecycler, and stops at the first null. Otherwise it keeps both
 * with the root, which getRoot returns.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.app.R;

/**
 * Holds the views of view_recomendation.xml (a merge layout: the root is the parent it was inflated into). bind throws naming the first missing id.
 */
public final class ViewRecomendationBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView vrTitle;

    /**
     * Declared as RecyclerView, so the view under this id must be one. bind only finds it; it sets
     * no adapter and no layout manager.
     */
    @NonNull
    public final RecyclerView vrRecycler;

    private ViewRecomendationBinding(
            @NonNull View rootView,
            @NonNull TextView vrTitle,
            @NonNull RecyclerView vrRecycler) {
        this.rootView = rootView;
        this.vrTitle = vrTitle;
        this.vrRecycler = vrRecycler;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewRecomendationBinding bind(@NonNull View rootView) {
        // Keeps the id tried last so that the throw after the block can name it following a break.
        int id;
        missingId: {
            id = R.id.vrTitle;
            TextView vrTitle = ViewBindings.findChildViewById(rootView, id);
            if (vrTitle == null) {
                break missingId;
            }

            id = R.id.vrRecycler;
            RecyclerView vrRecycler = ViewBindings.findChildViewById(rootView, id);
            if (vrRecycler == null) {
                break missingId;
            }

            return new ViewRecomendationBinding(rootView, vrTitle, vrRecycler);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
