/*
 * Binds the player screen's view tree to typed fields whose root is a PlayerContainer. The static
 * bind method searches for fourteen children by resource ID in a fixed order. If any is missing,
 * it raises an error that names the first absent ID. Otherwise it passes the found views, together
 * with the cast root, to a constructor that only stores them. The root appears twice, as rootView
 * and as playerContainer, both filled from the same cast.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.app.R;
import ru.renritec.app.ui.fragment.player.PlayerContainer;
import ru.renritec.app.ui.view.player.NextVideoView;
import ru.renritec.app.ui.view.player.PlaybackView;
import ru.renritec.app.ui.view.player.PlayerContinueView;
import ru.renritec.app.ui.view.player.PlayerErrorView;
import ru.renritec.app.ui.view.player.recomendations.PlayerPlaylistRecommendationView;
import ru.renritec.app.ui.view.player.tuneview.selectList.SelectTuneList;
import ru.renritec.tv.feature.legacyplayer.ui.view.AspectRatioSurfaceLayout;
import ru.renritec.tv.feature.legacyplayer.ui.view.CustomSubtitleView;
import ru.renritec.uikit.tv.views.Tv3LoaderView;

/**
 * Implementing ViewBinding gives generic callers access to the root, narrowed here to
 * PlayerContainer.
 */
public final class FragmentPlayerBinding implements ViewBinding {
    /**
     * The bound root, the same object as playerContainer.
     */
    @NonNull
    public final PlayerContainer rootView;

    /**
     * Typed as plain View, so its lookup accepts a view of any class carrying this ID.
     */
    @NonNull
    public final View advertDisableButton;

    @NonNull
    public final PlayerContinueView fpContinue;

    @NonNull
    public final ImageView fpEndScreenBackgroundImage;

    @NonNull
    public final PlayerErrorView fpError;

    @NonNull
    public final NextVideoView fpNextVideo;

    @NonNull
    public final PlaybackView fpPlayback;

    @NonNull
    public final ImageView fpPlayerControlsBgTint;

    @NonNull
    public final Tv3LoaderView fpProgress;

    @NonNull
    public final PlayerPlaylistRecommendationView fpRecommendation;

    @NonNull
    public final AspectRatioSurfaceLayout fpSurfaceLayout;

    /**
     * Alias of rootView, filled from the same cast inside bind.
     */
    @NonNull
    public final PlayerContainer playerContainer;

    /**
     * Declared as View, so any view class with this ID satisfies the lookup.
     */
    @NonNull
    public final View playerContainerBackground;

    @NonNull
    public final SelectTuneList selectTuneList;

    @NonNull
    public final CustomSubtitleView subtitleView;

    @NonNull
    public final TextView suggestBackToPlayback;

    public FragmentPlayerBinding(
            @NonNull PlayerContainer rootView,
            @NonNull View advertDisableButton,
            @NonNull PlayerContinueView fpContinue,
            @NonNull ImageView fpEndScreenBackgroundImage,
            @NonNull PlayerErrorView fpError,
            @NonNull NextVideoView fpNextVideo,
            @NonNull PlaybackView fpPlayback,
            @NonNull ImageView fpPlayerControlsBgTint,
            @NonNull Tv3LoaderView fpProgress,
            @NonNull PlayerPlaylistRecommendationView fpRecommendation,
            @NonNull AspectRatioSurfaceLayout fpSurfaceLayout,
            @NonNull PlayerContainer playerContainer,
            @NonNull View playerContainerBackground,
            @NonNull SelectTuneList selectTuneList,
            @NonNull CustomSubtitleView subtitleView,
            @NonNull TextView suggestBackToPlayback) {
        this.rootView = rootView;
        this.advertDisableButton = advertDisableButton;
        this.fpContinue = fpContinue;
        this.fpEndScreenBackgroundImage = fpEndScreenBackgroundImage;
        this.fpError = fpError;
        this.fpNextVideo = fpNextVideo;
        this.fpPlayback = fpPlayback;
        this.fpPlayerControlsBgTint = fpPlayerControlsBgTint;
        this.fpProgress = fpProgress;
        this.fpRecommendation = fpRecommendation;
        this.fpSurfaceLayout = fpSurfaceLayout;
        this.playerContainer = playerContainer;
        this.playerContainerBackground = playerContainerBackground;
        this.selectTuneList = selectTuneList;
        this.subtitleView = subtitleView;
        this.suggestBackToPlayback = suggestBackToPlayback;
    }

    /**
     * Narrows ViewBinding's View return type to PlayerContainer so callers need no cast.
     */
    @Override
    @NonNull
    public PlayerContainer getRoot() {
        return rootView;
    }

    /**
     * Either returns a fully populated binding or throws, so no field is ever left null. Because
     * every local has a declared type, a child that has the right ID but the wrong class fails
     * with ClassCastException at its assignment, not with the missing-view message.
     */
    @NonNull
    public static FragmentPlayerBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        // Because id is reassigned just before each lookup, a break leaves it holding the absent
        // view's ID. For example, if both fpError and subtitleView are missing, fpError is checked
        // first and is the only one named.
        missingId: {
            id = R.id.advertDisableButton;
            View advertDisableButton = ViewBindings.findChildViewById(rootView, id);
            if (advertDisableButton == null) {
                break missingId;
            }

            id = R.id.fpContinue;
            PlayerContinueView fpContinue = ViewBindings.findChildViewById(rootView, id);
            if (fpContinue == null) {
                break missingId;
            }

            id = R.id.fpEndScreenBackgroundImage;
            ImageView fpEndScreenBackgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (fpEndScreenBackgroundImage == null) {
                break missingId;
            }

            id = R.id.fpError;
            PlayerErrorView fpError = ViewBindings.findChildViewById(rootView, id);
            if (fpError == null) {
                break missingId;
            }

            id = R.id.fpNextVideo;
            NextVideoView fpNextVideo = ViewBindings.findChildViewById(rootView, id);
            if (fpNextVideo == null) {
                break missingId;
            }

            id = R.id.fpPlayback;
            PlaybackView fpPlayback = ViewBindings.findChildViewById(rootView, id);
            if (fpPlayback == null) {
                break missingId;
            }

            id = R.id.fpPlayerControlsBgTint;
            ImageView fpPlayerControlsBgTint = ViewBindings.findChildViewById(rootView, id);
            if (fpPlayerControlsBgTint == null) {
                break missingId;
            }

            id = R.id.fpProgress;
            Tv3LoaderView fpProgress = ViewBindings.findChildViewById(rootView, id);
            if (fpProgress == null) {
                break missingId;
            }

            id = R.id.fpRecommendation;
            PlayerPlaylistRecommendationView fpRecommendation = ViewBindings.findChildViewById(rootView, id);
            if (fpRecommendation == null) {
                break missingId;
            }

            id = R.id.fpSurfaceLayout;
            AspectRatioSurfaceLayout fpSurfaceLayout = ViewBindings.findChildViewById(rootView, id);
            if (fpSurfaceLayout == null) {
                break missingId;
            }

            // The root is obtained by casting, not by an ID lookup, and id is left unchanged. If
            // the root is not a PlayerContainer, this throws ClassCastException, but only after
            // the ten earlier children have been found.
            PlayerContainer playerContainer = (PlayerContainer) rootView;

            // Lookups continue after the root cast, in the same fixed order.
            id = R.id.playerContainerBackground;
            View playerContainerBackground = ViewBindings.findChildViewById(rootView, id);
            if (playerContainerBackground == null) {
                break missingId;
            }

            id = R.id.selectTuneList;
            SelectTuneList selectTuneList = ViewBindings.findChildViewById(rootView, id);
            if (selectTuneList == null) {
                break missingId;
            }

            id = R.id.subtitleView;
            CustomSubtitleView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.suggestBackToPlayback;
            TextView suggestBackToPlayback = ViewBindings.findChildViewById(rootView, id);
            if (suggestBackToPlayback == null) {
                break missingId;
            }

            // Casting the root again here means rootView and playerContainer both refer to the one
            // container.
            return new FragmentPlayerBinding((PlayerContainer) rootView, advertDisableButton,
                    fpContinue, fpEndScreenBackgroundImage, fpError, fpNextVideo, fpPlayback,
                    fpPlayerControlsBgTint, fpProgress, fpRecommendation, fpSurfaceLayout,
                    playerContainer, playerContainerBackground, selectTuneList, subtitleView,
                    suggestBackToPlayback);
        }
        // Runs only after a break. getResourceName maps the numeric ID to its package:type/entry
        // form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception means an incomplete layout stops at bind time, and callers of
        // bind need no throws clause.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
