/*
 * Binds the search screen's view tree, rooted at a ConstraintLayout, to typed fields. The static
 * bind method looks up sixteen children by resource ID in a fixed order, including layout helpers
 * such as a Barrier and a Guideline and a ComposeView host. It reports only the first ID that
 * cannot be found. When all are present, it passes them, together with the root cast twice (once
 * as rootView, once as fsRoot), to a constructor that stores them in final fields. Callers
 * therefore receive either a complete binding or an exception, never a partly filled one.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.app.R;
import ru.renritec.app.ui.view.CursorView;
import ru.renritec.app.ui.view.feed.FeedInlineView;
import ru.renritec.app.ui.view.keyboard.tv3.Tv3KeyboardView;
import ru.renritec.app.ui.view.search.AutocompleteLayout;
import ru.renritec.uikit.tv.views.TvButton;

/**
 * Silences warnings for fields that no caller reads.
 */
@SuppressWarnings("unused")
public final class FragmentSearchBinding implements ViewBinding {
    /**
     * The bound root, the same instance as fsRoot.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A ConstraintLayout helper view, looked up and held like any other child.
     */
    @NonNull
    public final Barrier barrier1;

    @NonNull
    public final AutocompleteLayout fsAutocompleteCont;

    @NonNull
    public final TvButton fsClearSuggestionsButton;

    @NonNull
    public final CursorView fsCursor;

    @NonNull
    public final TextView fsFeedTitle;

    @NonNull
    public final FeedInlineView fsFeedView;

    @NonNull
    public final Tv3KeyboardView fsKeyboard;

    /**
     * Alias of rootView; bind fills both from one cast of the same view.
     */
    @NonNull
    public final ConstraintLayout fsRoot;

    @NonNull
    public final ImageView fsSearchImage;

    @NonNull
    public final TextView fsSearchText;

    @NonNull
    public final TextView fsSearchTextHint;

    /**
     * Declared as View, so its lookup accepts any view class with this ID.
     */
    @NonNull
    public final View fsSearchUnderline;

    @NonNull
    public final ConstraintLayout fsSuggestionsContainer;

    @NonNull
    public final TextView fsSuggestionsTitle;

    /**
     * A ConstraintLayout helper held like any other child, so it must exist in the tree for bind
     * to succeed.
     */
    @NonNull
    public final Guideline guideline1;

    /**
     * Typed as plain View, so any view class with this ID is accepted.
     */
    @NonNull
    public final View microphoneRationale;

    /**
     * Its lookup fails with ClassCastException if the view with this ID is not a ComposeView.
     */
    @NonNull
    public final ComposeView speechRecognitionButton;

    public FragmentSearchBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Barrier barrier1,
            @NonNull AutocompleteLayout fsAutocompleteCont,
            @NonNull TvButton fsClearSuggestionsButton,
            @NonNull CursorView fsCursor,
            @NonNull TextView fsFeedTitle,
            @NonNull FeedInlineView fsFeedView,
            @NonNull Tv3KeyboardView fsKeyboard,
            @NonNull ConstraintLayout fsRoot,
            @NonNull ImageView fsSearchImage,
            @NonNull TextView fsSearchText,
            @NonNull TextView fsSearchTextHint,
            @NonNull View fsSearchUnderline,
            @NonNull ConstraintLayout fsSuggestionsContainer,
            @NonNull TextView fsSuggestionsTitle,
            @NonNull Guideline guideline1,
            @NonNull View microphoneRationale,
            @NonNull ComposeView speechRecognitionButton) {
        this.rootView = rootView;
        this.barrier1 = barrier1;
        this.fsAutocompleteCont = fsAutocompleteCont;
        this.fsClearSuggestionsButton = fsClearSuggestionsButton;
        this.fsCursor = fsCursor;
        this.fsFeedTitle = fsFeedTitle;
        this.fsFeedView = fsFeedView;
        this.fsKeyboard = fsKeyboard;
        this.fsRoot = fsRoot;
        this.fsSearchImage = fsSearchImage;
        this.fsSearchText = fsSearchText;
        this.fsSearchTextHint = fsSearchTextHint;
        this.fsSearchUnderline = fsSearchUnderline;
        this.fsSuggestionsContainer = fsSuggestionsContainer;
        this.fsSuggestionsTitle = fsSuggestionsTitle;
        this.guideline1 = guideline1;
        this.microphoneRationale = microphoneRationale;
        this.speechRecognitionButton = speechRecognitionButton;
    }

    /**
     * Returns the root narrowed to ConstraintLayout instead of ViewBinding's View.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Builds the binding only when all sixteen children are found, throwing otherwise. Since each
     * local has a concrete type, a child with the right ID but the wrong class raises
     * ClassCastException at its assignment instead of the missing-view error.
     */
    @NonNull
    public static FragmentSearchBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        // The assignment to id precedes every lookup, so on a break id names the failed one. For
        // example, if both fsCursor and guideline1 are absent, the block breaks at fsCursor and
        // guideline1 goes unreported.
        missingId: {
            id = R.id.barrier1;
            Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
            if (barrier1 == null) {
                break missingId;
            }

            id = R.id.fsAutocompleteCont;
            AutocompleteLayout fsAutocompleteCont = ViewBindings.findChildViewById(rootView, id);
            if (fsAutocompleteCont == null) {
                break missingId;
            }

            id = R.id.fsClearSuggestionsButton;
            TvButton fsClearSuggestionsButton = ViewBindings.findChildViewById(rootView, id);
            if (fsClearSuggestionsButton == null) {
                break missingId;
            }

            id = R.id.fsCursor;
            CursorView fsCursor = ViewBindings.findChildViewById(rootView, id);
            if (fsCursor == null) {
                break missingId;
            }

            id = R.id.fsFeedTitle;
            TextView fsFeedTitle = ViewBindings.findChildViewById(rootView, id);
            if (fsFeedTitle == null) {
                break missingId;
            }

            id = R.id.fsFeedView;
            FeedInlineView fsFeedView = ViewBindings.findChildViewById(rootView, id);
            if (fsFeedView == null) {
                break missingId;
            }

            id = R.id.fsKeyboard;
            Tv3KeyboardView fsKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (fsKeyboard == null) {
                break missingId;
            }

            // The root is cast rather than searched for, and id is not changed. A root that is not
            // a ConstraintLayout throws ClassCastException here, but only once the seven earlier
            // lookups have succeeded.
            ConstraintLayout fsRoot = (ConstraintLayout) rootView;

            // Lookups resume after the root cast; their order still decides which missing ID is
            // reported first.
            id = R.id.fsSearchImage;
            ImageView fsSearchImage = ViewBindings.findChildViewById(rootView, id);
            if (fsSearchImage == null) {
                break missingId;
            }

            id = R.id.fsSearchText;
            TextView fsSearchText = ViewBindings.findChildViewById(rootView, id);
            if (fsSearchText == null) {
                break missingId;
            }

            id = R.id.fsSearchTextHint;
            TextView fsSearchTextHint = ViewBindings.findChildViewById(rootView, id);
            if (fsSearchTextHint == null) {
                break missingId;
            }

            id = R.id.fsSearchUnderline;
            View fsSearchUnderline = ViewBindings.findChildViewById(rootView, id);
            if (fsSearchUnderline == null) {
                break missingId;
            }

            id = R.id.fsSuggestionsContainer;
            ConstraintLayout fsSuggestionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (fsSuggestionsContainer == null) {
                break missingId;
            }

            id = R.id.fsSuggestionsTitle;
            TextView fsSuggestionsTitle = ViewBindings.findChildViewById(rootView, id);
            if (fsSuggestionsTitle == null) {
                break missingId;
            }

            id = R.id.guideline1;
            Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
            if (guideline1 == null) {
                break missingId;
            }

            id = R.id.microphoneRationale;
            View microphoneRationale = ViewBindings.findChildViewById(rootView, id);
            if (microphoneRationale == null) {
                break missingId;
            }

            id = R.id.speechRecognitionButton;
            ComposeView speechRecognitionButton = ViewBindings.findChildViewById(rootView, id);
            if (speechRecognitionButton == null) {
                break missingId;
            }

            // The root is cast a second time for rootView, so rootView and fsRoot hold the same
            // view.
            return new FragmentSearchBinding((ConstraintLayout) rootView, barrier1,
                    fsAutocompleteCont, fsClearSuggestionsButton, fsCursor, fsFeedTitle, fsFeedView,
                    fsKeyboard, fsRoot, fsSearchImage, fsSearchText, fsSearchTextHint,
                    fsSearchUnderline, fsSuggestionsContainer, fsSuggestionsTitle, guideline1,
                    microphoneRationale, speechRecognitionButton);
        }
        // Reached only by a break. getResourceName renders the ID as package:type/entry for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception needs no throws clause on bind and makes a mismatched layout fail
        // before any field is used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
