/*
 * Binds the search-results view tree, rooted at a RelativeLayout, to typed fields. The static bind
 * method finds five children by resource ID in a fixed order and throws, naming the first absent
 * ID, if any is missing. Otherwise it casts the root and passes everything to a constructor that
 * only stores the references.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.app.R;
import ru.renritec.app.ui.view.SearchResultTextView;
import ru.renritec.app.ui.view.feed.FeedGridView;
import ru.renritec.uikit.tv.views.Tv3LoaderView;

/**
 * Suppresses warnings for fields no caller reads.
 */
@SuppressWarnings("unused")
public final class FragmentSearchResultsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FeedGridView fsrFeed;

    @NonNull
    public final Tv3LoaderView fsrProgress;

    @NonNull
    public final SearchResultTextView fsrSearchText;

    /**
     * Declared as View, so any view class with this ID passes the lookup.
     */
    @NonNull
    public final View fsrSearchUnderline;

    @NonNull
    public final AppCompatTextView searchStubText;

    /**
     * Stores the arguments in final fields without any checks.
     */
    public FragmentSearchResultsBinding(
            @NonNull RelativeLayout rootView,
            @NonNull FeedGridView fsrFeed,
            @NonNull Tv3LoaderView fsrProgress,
            @NonNull SearchResultTextView fsrSearchText,
            @NonNull View fsrSearchUnderline,
            @NonNull AppCompatTextView searchStubText) {
        this.rootView = rootView;
        this.fsrFeed = fsrFeed;
        this.fsrProgress = fsrProgress;
        this.fsrSearchText = fsrSearchText;
        this.fsrSearchUnderline = fsrSearchUnderline;
        this.searchStubText = searchStubText;
    }

    /**
     * Narrows ViewBinding's View return type to RelativeLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Returns a binding only when all five children exist. A child with the right ID but a
     * different class throws ClassCastException at its typed assignment.
     */
    @NonNull
    public static FragmentSearchResultsBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        // id is set before each lookup, so a break reports the right view. If fsrProgress and
        // searchStubText are both missing, only fsrProgress is named.
        missingId: {
            id = R.id.fsrFeed;
            FeedGridView fsrFeed = ViewBindings.findChildViewById(rootView, id);
            if (fsrFeed == null) {
                break missingId;
            }

            id = R.id.fsrProgress;
            Tv3LoaderView fsrProgress = ViewBindings.findChildViewById(rootView, id);
            if (fsrProgress == null) {
                break missingId;
            }

            id = R.id.fsrSearchText;
            SearchResultTextView fsrSearchText = ViewBindings.findChildViewById(rootView, id);
            if (fsrSearchText == null) {
                break missingId;
            }

            id = R.id.fsrSearchUnderline;
            View fsrSearchUnderline = ViewBindings.findChildViewById(rootView, id);
            if (fsrSearchUnderline == null) {
                break missingId;
            }

            id = R.id.searchStubText;
            AppCompatTextView searchStubText = ViewBindings.findChildViewById(rootView, id);
            if (searchStubText == null) {
                break missingId;
            }

            // The root is cast only here, after all five lookups succeed. If a child is missing
            // and the root has the wrong type, the missing-view error is raised and the
            // ClassCastException never occurs.
            return new FragmentSearchResultsBinding((RelativeLayout) rootView, fsrFeed, fsrProgress,
                    fsrSearchText, fsrSearchUnderline, searchStubText);
        }
        // Reached only by a break. getResourceName gives the package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // The unchecked exception stops an incomplete layout at bind time, and callers of bind
        // need no throws clause.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
