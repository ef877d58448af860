/*
 * Binds the TV banner cell. bind finds the single image view under the given root and wraps it
 * with the root cast to TvBannerView, or throws a NullPointerException naming the image id when it
 * is absent.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.app.R;
import ru.renritec.app.ui.view.TvBannerView;

/** Holds the views of cell_tvbanner.xml. bind fills every field or throws. */
@SuppressWarnings("unused")
public final class CellTvbannerBinding implements ViewBinding {
    @NonNull
    private final TvBannerView rootView;

    @NonNull
    public final ImageView cpImage;

    private CellTvbannerBinding(@NonNull TvBannerView rootView, @NonNull ImageView cpImage) {
        this.rootView = rootView;
        this.cpImage = cpImage;
    }

    @Override
    @NonNull
    public TvBannerView getRoot() {
        return rootView;
    }

    @NonNull
    public static CellTvbannerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cpImage;
            ImageView cpImage = ViewBindings.findChildViewById(rootView, id);
            if (cpImage == null) {
                break missingId;
            }

            // The cast comes after the lookup, so a root of another type throws ClassCastException
            // only when the image exists.
            return new CellTvbannerBinding((TvBannerView) rootView, cpImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
