package ru.renritec.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.app.R;
import ru.renritec.app.ui.view.RightSideMenu;
import ru.renritec.uikit.tv.views.TvButton;

/** Holds the views of right_side_menu.xml. bind fills every field or throws. */
@SuppressWarnings("unused")
public final class RightSideMenuBinding implements ViewBinding {
    @NonNull
    private final RightSideMenu rootView;

    @NonNull
    public final LinearLayout menuContainer;

    @NonNull
    public final TextView title;

    @NonNull
    public final TvButton backButton;

    @NonNull
    public final LinearLayout optionsContainer;

    private RightSideMenuBinding(@NonNull RightSideMenu rootView, @NonNull LinearLayout menuContainer, @NonNull TextView title, @NonNull TvButton backButton, @NonNull LinearLayout optionsContainer) {
        this.rootView = rootView;
        this.menuContainer = menuContainer;
        this.title = title;
        this.backButton = backButton;
        this.optionsContainer = optionsContainer;
    }

    @Override
    @NonNull
    public RightSideMenu getRoot() {
        return rootView;
    }

    @NonNull
    public static RightSideMenuBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.menuContainer;
            LinearLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
            if (menuContainer == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.backButton;
            TvButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.optionsContainer;
            LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (optionsContainer == null) {
                break missingId;
            }

            return new RightSideMenuBinding((RightSideMenu) rootView, menuContainer, title, backButton, optionsContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
