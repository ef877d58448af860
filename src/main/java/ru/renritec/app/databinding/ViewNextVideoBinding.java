/*
 * Binds the next-video view's preview FrameLayout and two text views, labelled repeat and timer,
 * using the passed view unchanged as the root. bind resolves the three ids in order under that
 * root. It returns the holder when all are found. Otherwise it throws, naming the first missing
 * id.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.app.R;

/**
 * Holds the views of view_next_video.xml (a merge layout: the root is the parent it was inflated into). bind throws naming the first missing id.
 */
public final class ViewNextVideoBinding implements ViewBinding {
    /**
     * Plain View, because the root is stored exactly as passed to bind, with no cast.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final FrameLayout vnvNextPreview;

    @NonNull
    public final TextView vnvRepeat;

    @NonNull
    public final TextView vnvTimer;

    private ViewNextVideoBinding(
            @NonNull View rootView,
            @NonNull FrameLayout vnvNextPreview,
            @NonNull TextView vnvRepeat,
            @NonNull TextView vnvTimer) {
        this.rootView = rootView;
        this.vnvNextPreview = vnvNextPreview;
        this.vnvRepeat = vnvRepeat;
        this.vnvTimer = vnvTimer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewNextVideoBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks here with id at the failing id. Example: a preview and a repeat
        // view but no timer leaves id at R.id.vnvTimer for the message.
        missingId: {
            id = R.id.vnvNextPreview;
            // The assignment type-checks the found view: a non-FrameLayout under vnvNextPreview
            // throws ClassCastException rather than breaking out.
            FrameLayout vnvNextPreview = ViewBindings.findChildViewById(rootView, id);
            if (vnvNextPreview == null) {
                break missingId;
            }

            id = R.id.vnvRepeat;
            TextView vnvRepeat = ViewBindings.findChildViewById(rootView, id);
            if (vnvRepeat == null) {
                break missingId;
            }

            id = R.id.vnvTimer;
            TextView vnvTimer = ViewBindings.findChildViewById(rootView, id);
            if (vnvTimer == null) {
                break missingId;
            }

            // rootView goes in uncast, so only a missing or wrongly typed child can make bind
            // fail.
            return new ViewNextVideoBinding(rootView, vnvNextPreview, vnvRepeat, vnvTimer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
