/*
 * Gives non-null references to three custom views under one root: one SerialContentView and two
 * PlayerRecommendationView instances. bind finds them by id in the order serialContent,
 * vpprPlaylist, vpprRecommendation, and breaks out on the first null. Otherwise it stores all
 * three with the root, and getRoot returns that root.
 */
package ru.renritec.app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.renritec.app.R;
import ru.renritec.app.ui.view.player.recomendations.PlayerRecommendationView;
import ru.renritec.app.ui.view.player.serialcontent.SerialContentView;

/**
 * Holds the views of view_player_playlist_recommendation.xml (a merge layout: the root is the parent it was inflated into). bind throws naming the first missing id.
 */
public final class ViewPlayerPlaylistRecommendationBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final SerialContentView serialContent;

    /**
     * vpprPlaylist and vpprRecommendation share the type PlayerRecommendationView, so only their
     * ids keep them apart. Swapping the two constructor arguments in bind would still compile.
     */
    @NonNull
    public final PlayerRecommendationView vpprPlaylist;

    @NonNull
    public final PlayerRecommendationView vpprRecommendation;

    private ViewPlayerPlaylistRecommendationBinding(
            @NonNull View rootView,
            @NonNull SerialContentView serialContent,
            @NonNull PlayerRecommendationView vpprPlaylist,
            @NonNull PlayerRecommendationView vpprRecommendation) {
        this.rootView = rootView;
        this.serialContent = serialContent;
        this.vpprPlaylist = vpprPlaylist;
        this.vpprRecommendation = vpprRecommendation;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPlayerPlaylistRecommendationBinding bind(@NonNull View rootView) {
        // After a break, this holds the id of the failed lookup. For example, if serialContent is
        // present but vpprPlaylist is not, it holds R.id.vpprPlaylist, and vpprRecommendation is
        // never looked up.
        int id;
        missingId: {
            id = R.id.serialContent;
            SerialContentView serialContent = ViewBindings.findChildViewById(rootView, id);
            if (serialContent == null) {
                break missingId;
            }

            id = R.id.vpprPlaylist;
            PlayerRecommendationView vpprPlaylist = ViewBindings.findChildViewById(rootView, id);
            if (vpprPlaylist == null) {
                break missingId;
            }

            id = R.id.vpprRecommendation;
            PlayerRecommendationView vpprRecommendation = ViewBindings.findChildViewById(rootView, id);
            if (vpprRecommendation == null) {
                break missingId;
            }

            return new ViewPlayerPlaylistRecommendationBinding(rootView, serialContent, vpprPlaylist, vpprRecommendation);
        }
        // getResourceName turns that int id into the package:type/entry text that goes into the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
