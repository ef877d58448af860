/*
 * Binds the project info cell. bind finds nine child views under the given root in a fixed order,
 * from the background image to the complaint title, and wraps them with the root cast to
 * ProjectInfoView. Lookups stop at the first view not found, and the thrown NullPointerException
 * names that id. The constructor is private, so bind is the only way to build an instance, and
 * each final field is set exactly once.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.app.R;
import ru.renritec.app.ui.view.ProjectInfoView;
import ru.renritec.app.ui.view.Tv3SubscribeButton;
import ru.renritec.uikit.tv.views.TvButton;

/** Holds the views of cell_project_info.xml. bind fills every field or throws. */
@SuppressWarnings("unused")
public final class CellProjectInfoBinding implements ViewBinding {
    /**
     * The root is private and reached through getRoot, which returns it as ProjectInfoView rather
     * than a plain View.
     */
    @NonNull
    private final ProjectInfoView rootView;

    @NonNull
    public final ImageView backgroundImg;

    @NonNull
    public final ImageView avatarImg;

    @NonNull
    public final TextView cpiTitle;

    @NonNull
    public final TextView cpiSubscribersCount;

    @NonNull
    public final TextView cpiDescription;

    @NonNull
    public final TvButton readAllBtn;

    @NonNull
    public final Tv3SubscribeButton subscribeBtn;

    @NonNull
    public final ImageView complainBtn;

    @NonNull
    public final TextView complainTitle;

    private CellProjectInfoBinding(@NonNull ProjectInfoView rootView, @NonNull ImageView backgroundImg, @NonNull ImageView avatarImg, @NonNull TextView cpiTitle, @NonNull TextView cpiSubscribersCount, @NonNull TextView cpiDescription, @NonNull TvButton readAllBtn, @NonNull Tv3SubscribeButton subscribeBtn, @NonNull ImageView complainBtn, @NonNull TextView complainTitle) {
        this.rootView = rootView;
        this.backgroundImg = backgroundImg;
        this.avatarImg = avatarImg;
        this.cpiTitle = cpiTitle;
        this.cpiSubscribersCount = cpiSubscribersCount;
        this.cpiDescription = cpiDescription;
        this.readAllBtn = readAllBtn;
        this.subscribeBtn = subscribeBtn;
        this.complainBtn = complainBtn;
        this.complainTitle = complainTitle;
    }

    @Override
    @NonNull
    public ProjectInfoView getRoot() {
        return rootView;
    }

    @NonNull
    public static CellProjectInfoBinding bind(@NonNull View rootView) {
        int id;
        // A missing view breaks out of this block instead of returning, so control falls to the
        // error code below with id unchanged.
        missingId: {
            id = R.id.backgroundImg;
            ImageView backgroundImg = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImg == null) {
                break missingId;
            }

            id = R.id.avatarImg;
            ImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
            if (avatarImg == null) {
                break missingId;
            }

            id = R.id.cpiTitle;
            TextView cpiTitle = ViewBindings.findChildViewById(rootView, id);
            if (cpiTitle == null) {
                break missingId;
            }

            id = R.id.cpiSubscribersCount;
            TextView cpiSubscribersCount = ViewBindings.findChildViewById(rootView, id);
            if (cpiSubscribersCount == null) {
                break missingId;
            }

            id = R.id.cpiDescription;
            TextView cpiDescription = ViewBindings.findChildViewById(rootView, id);
            if (cpiDescription == null) {
                break missingId;
            }

            id = R.id.readAllBtn;
            TvButton readAllBtn = ViewBindings.findChildViewById(rootView, id);
            if (readAllBtn == null) {
                break missingId;
            }

            // findChildViewById is generic, so assigning its result to a Tv3SubscribeButton adds a
            // cast at this line; a view of another class with this id would throw
            // ClassCastException here.
            id = R.id.subscribeBtn;
            Tv3SubscribeButton subscribeBtn = ViewBindings.findChildViewById(rootView, id);
            if (subscribeBtn == null) {
                break missingId;
            }

            id = R.id.complainBtn;
            ImageView complainBtn = ViewBindings.findChildViewById(rootView, id);
            if (complainBtn == null) {
                break missingId;
            }

            id = R.id.complainTitle;
            TextView complainTitle = ViewBindings.findChildViewById(rootView, id);
            if (complainTitle == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed. The cast to ProjectInfoView happens
            // here, so a root of another type throws ClassCastException even with every view
            // present.
            return new CellProjectInfoBinding((ProjectInfoView) rootView, backgroundImg, avatarImg, cpiTitle, cpiSubscribersCount, cpiDescription, readAllBtn, subscribeBtn, complainBtn, complainTitle);
        }
        // Example: if avatarImg is absent, the lookups stop there, id is R.id.avatarImg, and the
        // message ends with its resource name, whatever the later views hold.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
