/*
 * Binds the on-screen keyboard layout, whose root is a Tv3KeyboardView holding four LinearLayout
 * rows. bind looks up the rows in order, from the first to the fourth, under the given root. It
 * builds the holder only when all four exist. Otherwise it throws, naming the first row that is
 * missing.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.app.R;
import ru.renritec.app.ui.view.keyboard.tv3.Tv3KeyboardView;

/** Holds the views of tv3_keyboard.xml. bind fills every field or throws. */
@SuppressWarnings("unused")
public final class Tv3KeyboardBinding implements ViewBinding {
    /**
     * The root is the keyboard view itself, so getRoot returns a Tv3KeyboardView and callers need
     * no cast.
     */
    @NonNull
    private final Tv3KeyboardView rootView;

    @NonNull
    public final LinearLayout lettersRowLayout1;

    @NonNull
    public final LinearLayout lettersRowLayout2;

    @NonNull
    public final LinearLayout lettersRowLayout3;

    @NonNull
    public final LinearLayout lettersRowLayout4;

    private Tv3KeyboardBinding(@NonNull Tv3KeyboardView rootView, @NonNull LinearLayout lettersRowLayout1, @NonNull LinearLayout lettersRowLayout2, @NonNull LinearLayout lettersRowLayout3, @NonNull LinearLayout lettersRowLayout4) {
        this.rootView = rootView;
        this.lettersRowLayout1 = lettersRowLayout1;
        this.lettersRowLayout2 = lettersRowLayout2;
        this.lettersRowLayout3 = lettersRowLayout3;
        this.lettersRowLayout4 = lettersRowLayout4;
    }

    @Override
    @NonNull
    public Tv3KeyboardView getRoot() {
        return rootView;
    }

    @NonNull
    public static Tv3KeyboardBinding bind(@NonNull View rootView) {
        int id;
        // Each row lookup that returns null breaks out with id holding that row's id. Example: a
        // layout with three rows passes rows one to three and stops at lettersRowLayout4, which
        // the message then names.
        missingId: {
            id = R.id.lettersRowLayout1;
            // The assignment type-checks the row: a non-LinearLayout view under this id throws
            // ClassCastException here.
            LinearLayout lettersRowLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (lettersRowLayout1 == null) {
                break missingId;
            }

            id = R.id.lettersRowLayout2;
            LinearLayout lettersRowLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (lettersRowLayout2 == null) {
                break missingId;
            }

            id = R.id.lettersRowLayout3;
            LinearLayout lettersRowLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (lettersRowLayout3 == null) {
                break missingId;
            }

            id = R.id.lettersRowLayout4;
            LinearLayout lettersRowLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (lettersRowLayout4 == null) {
                break missingId;
            }

            // The root is cast to Tv3KeyboardView only after all four rows are found. Binding a
            // root of any other view type throws ClassCastException at this point.
            return new Tv3KeyboardBinding((Tv3KeyboardView) rootView, lettersRowLayout1, lettersRowLayout2, lettersRowLayout3, lettersRowLayout4);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
