/*
 * Gives typed access to the alert screen's image, two text views and two buttons, and to the
 * LinearLayout at the top of that layout. The caller inflates the layout and passes its root to
 * bind. bind looks each id up under that root in a fixed order. If all are found, it builds a
 * holder whose fields never change afterwards. If any is missing, it stops at the first gap and
 * reports that id by name.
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
import ru.renritec.uikit.tv.views.TvButton;

/** Holds the views of fragment_alert.xml. bind fills every field or throws. */
@SuppressWarnings("unused")
public final class FragmentAlertBinding implements ViewBinding {
    /**
     * Kept private so callers reach the root only through getRoot, which narrows the ViewBinding
     * return type to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView alertImg;

    @NonNull
    public final TextView alertTitle;

    @NonNull
    public final TextView alertSubtitle;

    @NonNull
    public final TvButton firstBtn;

    @NonNull
    public final TvButton secondBtn;

    private FragmentAlertBinding(@NonNull LinearLayout rootView, @NonNull ImageView alertImg, @NonNull TextView alertTitle, @NonNull TextView alertSubtitle, @NonNull TvButton firstBtn, @NonNull TvButton secondBtn) {
        this.rootView = rootView;
        this.alertImg = alertImg;
        this.alertTitle = alertTitle;
        this.alertSubtitle = alertSubtitle;
        this.firstBtn = firstBtn;
        this.secondBtn = secondBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAlertBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a failed lookup breaks out with id still holding the id just tried, so
        // the return is skipped and the throw below runs. Example: with alertImg and alertTitle
        // present but alertSubtitle absent, id is R.id.alertSubtitle at the break.
        missingId: {
            id = R.id.alertImg;
            ImageView alertImg = ViewBindings.findChildViewById(rootView, id);
            if (alertImg == null) {
                break missingId;
            }

            id = R.id.alertTitle;
            TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
            if (alertTitle == null) {
                break missingId;
            }

            id = R.id.alertSubtitle;
            TextView alertSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (alertSubtitle == null) {
                break missingId;
            }

            id = R.id.firstBtn;
            TvButton firstBtn = ViewBindings.findChildViewById(rootView, id);
            if (firstBtn == null) {
                break missingId;
            }

            id = R.id.secondBtn;
            TvButton secondBtn = ViewBindings.findChildViewById(rootView, id);
            if (secondBtn == null) {
                break missingId;
            }

            // The cast runs only after all five children are found, so a root that is not a
            // LinearLayout fails with ClassCastException rather than the missing-view message.
            return new FragmentAlertBinding((LinearLayout) rootView, alertImg, alertTitle, alertSubtitle, firstBtn, secondBtn);
        }
        // Converts the numeric id into its readable resource name, so the message names the view
        // rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
