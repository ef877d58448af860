/*
 * Binds the subscription cell. bind finds five child views under the given root in a fixed order
 * and wraps them with the root cast to SubscriptionView. The first view not found ends the search,
 * and its id goes into a NullPointerException message.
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
import ru.renritec.app.ui.view.SubscriptionView;

/** Holds the views of cell_subscription.xml. bind fills every field or throws. */
@SuppressWarnings("unused")
public final class CellSubscriptionBinding implements ViewBinding {
    @NonNull
    private final SubscriptionView rootView;

    @NonNull
    public final CellWrapperView csWrapper;

    @NonNull
    public final ImageView csImage;

    /**
     * Typed as a plain View, so the lookup accepts any view class with this id.
     */
    @NonNull
    public final View csTitleStartMargin;

    @NonNull
    public final TextView csTitle;

    @NonNull
    public final ImageView csVerifiedImg;

    private CellSubscriptionBinding(@NonNull SubscriptionView rootView, @NonNull CellWrapperView csWrapper, @NonNull ImageView csImage, @NonNull View csTitleStartMargin, @NonNull TextView csTitle, @NonNull ImageView csVerifiedImg) {
        this.rootView = rootView;
        this.csWrapper = csWrapper;
        this.csImage = csImage;
        this.csTitleStartMargin = csTitleStartMargin;
        this.csTitle = csTitle;
        this.csVerifiedImg = csVerifiedImg;
    }

    @Override
    @NonNull
    public SubscriptionView getRoot() {
        return rootView;
    }

    @NonNull
    public static CellSubscriptionBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks here with id set to the id just searched, so one error path
        // serves all five views.
        missingId: {
            id = R.id.csWrapper;
            CellWrapperView csWrapper = ViewBindings.findChildViewById(rootView, id);
            if (csWrapper == null) {
                break missingId;
            }

            id = R.id.csImage;
            ImageView csImage = ViewBindings.findChildViewById(rootView, id);
            if (csImage == null) {
                break missingId;
            }

            id = R.id.csTitleStartMargin;
            View csTitleStartMargin = ViewBindings.findChildViewById(rootView, id);
            if (csTitleStartMargin == null) {
                break missingId;
            }

            id = R.id.csTitle;
            TextView csTitle = ViewBindings.findChildViewById(rootView, id);
            if (csTitle == null) {
                break missingId;
            }

            id = R.id.csVerifiedImg;
            ImageView csVerifiedImg = ViewBindings.findChildViewById(rootView, id);
            if (csVerifiedImg == null) {
                break missingId;
            }

            // The root cast happens only after all five views are found; a root that is not a
            // SubscriptionView throws ClassCastException instead.
            return new CellSubscriptionBinding((SubscriptionView) rootView, csWrapper, csImage, csTitleStartMargin, csTitle, csVerifiedImg);
        }
        // Example: if the first three views are found but csTitle is absent, the lookups end at
        // csTitle and its resource name is reported, even if csVerifiedImg is missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
