/*
 * Gives typed, non-null references to thirty views found under one root view. The static bind
 * method looks each id up in a fixed order, and any null result leaves the lookup block early for
 * a single throw at the end. When all thirty lookups succeed, bind passes them with the root to
 * the private constructor, which stores them in public final fields. getRoot returns the same view
 * that was given to bind. The constructor is private and only bind calls it, so code holding a
 * binding can read every field without null checks.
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
import ru.renritec.app.ui.view.player.PlayerAuthorButton;
import ru.renritec.app.ui.view.player.PlayerReactionButton;
import ru.renritec.app.ui.view.player.PlayerSeekBar;
import ru.renritec.app.ui.view.player.chapters.PlayerChapterView;
import ru.renritec.app.ui.view.player.tuneview.buttons.MoreSelectButton;
import ru.renritec.app.ui.view.player.tuneview.buttons.QualitySelectButton;
import ru.renritec.app.ui.view.player.tuneview.buttons.SpeedSelectButton;
import ru.renritec.app.ui.view.player.tuneview.buttons.SubtitleSelectButton;

/**
 * Holds the views of view_playback.xml (a merge layout: the root is the parent it was inflated into). bind throws naming the first missing id.
 */
public final class ViewPlaybackBinding implements ViewBinding {
    /**
     * Kept only to be returned by getRoot. It is the exact view passed to bind, the one whose
     * children were searched, not one of the thirty found views.
     */
    @NonNull
    private final View rootView;

    /**
     * Like every public field that follows, this is assigned once in the constructor from a lookup
     * that bind has already checked for null. It is therefore never null on an existing binding,
     * and it cannot be reassigned.
     */
    @NonNull
    public final TextView channelAvatarHint;

    @NonNull
    public final TextView moreButtonHint;

    /**
     * The view under this id must be a LinearLayout or a subclass. If the layout switches it to
     * another ViewGroup, bind still finds the view but fails when it casts it.
     */
    @NonNull
    public final LinearLayout progressInfoContainer;

    @NonNull
    public final TextView qualityButtonHint;

    @NonNull
    public final TextView speedButtonHint;

    @NonNull
    public final TextView subtitleButtonHint;

    @NonNull
    public final TextView vpAuthor;

    /**
     * The lookup for this field is typed as PlayerAuthorButton. A view whose class is outside that
     * hierarchy under R.id.vpChannelAvatar therefore makes bind fail.
     */
    @NonNull
    public final PlayerAuthorButton vpChannelAvatar;

    @NonNull
    public final PlayerChapterView vpChapters;

    @NonNull
    public final LinearLayout vpControlBtns;

    @NonNull
    public final TextView vpCurrentChapter;

    /**
     * This has the same class as vpLikeButton. Only the ids R.id.vpDislikeButton and
     * R.id.vpLikeButton tell the two apart, so code must not pick one by type.
     */
    @NonNull
    public final PlayerReactionButton vpDislikeButton;

    @NonNull
    public final TextView vpDislikeButtonHint;

    @NonNull
    public final TextView vpDuration;

    @NonNull
    public final TextView vpHitsCount;

    @NonNull
    public final TextView vpHitsPointDivider;

    @NonNull
    public final PlayerReactionButton vpLikeButton;

    @NonNull
    public final TextView vpLikeButtonHint;

    @NonNull
    public final TextView vpLiveLabel;

    /**
     * Typed only as View, so any view class under this id satisfies bind. In return, callers get
     * no widget-specific methods through this field.
     */
    @NonNull
    public final View vpLiveVideoFocusHolder;

    @NonNull
    public final MoreSelectButton vpMoreButton;

    @NonNull
    public final ImageView vpPlay;

    @NonNull
    public final TextView vpPosition;

    @NonNull
    public final QualitySelectButton vpQualityButton;

    @NonNull
    public final PlayerSeekBar vpSeek;

    @NonNull
    public final SpeedSelectButton vpSpeedButton;

    @NonNull
    public final SubtitleSelectButton vpSubtitleButton;

    @NonNull
    public final TextView vpTimeAgo;

    @NonNull
    public final TextView vpTimeAgoPointDivider;

    @NonNull
    public final TextView vpTitle;

    /**
     * Private and reached only from bind, which passes the arguments in parameter order. Most
     * parameters share the type TextView, so swapping two of them in that call would still compile
     * and would wire a field to the wrong view.
     */
    private ViewPlaybackBinding(
            @NonNull View rootView,
            @NonNull TextView channelAvatarHint,
            @NonNull TextView moreButtonHint,
            @NonNull LinearLayout progressInfoContainer,
            @NonNull TextView qualityButtonHint,
            @NonNull TextView speedButtonHint,
            @NonNull TextView subtitleButtonHint,
            @NonNull TextView vpAuthor,
            @NonNull PlayerAuthorButton vpChannelAvatar,
            @NonNull PlayerChapterView vpChapters,
            @NonNull LinearLayout vpControlBtns,
            @NonNull TextView vpCurrentChapter,
            @NonNull PlayerReactionButton vpDislikeButton,
            @NonNull TextView vpDislikeButtonHint,
            @NonNull TextView vpDuration,
            @NonNull TextView vpHitsCount,
            @NonNull TextView vpHitsPointDivider,
            @NonNull PlayerReactionButton vpLikeButton,
            @NonNull TextView vpLikeButtonHint,
            @NonNull TextView vpLiveLabel,
            @NonNull View vpLiveVideoFocusHolder,
            @NonNull MoreSelectButton vpMoreButton,
            @NonNull ImageView vpPlay,
            @NonNull TextView vpPosition,
            @NonNull QualitySelectButton vpQualityButton,
            @NonNull PlayerSeekBar vpSeek,
            @NonNull SpeedSelectButton vpSpeedButton,
            @NonNull SubtitleSelectButton vpSubtitleButton,
            @NonNull TextView vpTimeAgo,
            @NonNull TextView vpTimeAgoPointDivider,
            @NonNull TextView vpTitle) {
        this.rootView = rootView;
        this.channelAvatarHint = channelAvatarHint;
        this.moreButtonHint = moreButtonHint;
        this.progressInfoContainer = progressInfoContainer;
        this.qualityButtonHint = qualityButtonHint;
        this.speedButtonHint = speedButtonHint;
        this.subtitleButtonHint = subtitleButtonHint;
        this.vpAuthor = vpAuthor;
        this.vpChannelAvatar = vpChannelAvatar;
        this.vpChapters = vpChapters;
        this.vpControlBtns = vpControlBtns;
        this.vpCurrentChapter = vpCurrentChapter;
        this.vpDislikeButton = vpDislikeButton;
        this.vpDislikeButtonHint = vpDislikeButtonHint;
        this.vpDuration = vpDuration;
        this.vpHitsCount = vpHitsCount;
        this.vpHitsPointDivider = vpHitsPointDivider;
        this.vpLikeButton = vpLikeButton;
        this.vpLikeButtonHint = vpLikeButtonHint;
        this.vpLiveLabel = vpLiveLabel;
        this.vpLiveVideoFocusHolder = vpLiveVideoFocusHolder;
        this.vpMoreButton = vpMoreButton;
        this.vpPlay = vpPlay;
        this.vpPosition = vpPosition;
        this.vpQualityButton = vpQualityButton;
        this.vpSeek = vpSeek;
        this.vpSpeedButton = vpSpeedButton;
        this.vpSubtitleButton = vpSubtitleButton;
        this.vpTimeAgo = vpTimeAgo;
        this.vpTimeAgoPointDivider = vpTimeAgoPointDivider;
        this.vpTitle = vpTitle;
    }

    /**
     * Implements ViewBinding. It returns the stored root rather than any child, so for this
     * binding it is the view the caller handed to bind.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Builds the binding from a hierarchy that is already inflated; it inflates nothing itself.
     * Each lookup goes through ViewBindings.findChildViewById, which searches the children of
     * rootView and their descendants but not rootView itself. That call returns null when rootView
     * is not a ViewGroup, and in that case bind fails on the first id.
     */
    @NonNull
    public static ViewPlaybackBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that it is still in scope after a break. Each step
        // writes it just before its lookup, so after a break it holds the id that came back null.
        int id;
        // This labeled block is the one shared failure exit: any null lookup breaks out to the
        // throw below. The only normal way out of the block is the return at its end.
        missingId: {
            id = R.id.channelAvatarHint;
            // The generic result is inferred from the local's declared type. A view of another
            // class under this id therefore throws ClassCastException here, not the missing-view
            // exception.
            TextView channelAvatarHint = ViewBindings.findChildViewById(rootView, id);
            if (channelAvatarHint == null) {
                break missingId;
            }

            id = R.id.moreButtonHint;
            TextView moreButtonHint = ViewBindings.findChildViewById(rootView, id);
            if (moreButtonHint == null) {
                break missingId;
            }

            id = R.id.progressInfoContainer;
            LinearLayout progressInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (progressInfoContainer == null) {
                break missingId;
            }

            id = R.id.qualityButtonHint;
            TextView qualityButtonHint = ViewBindings.findChildViewById(rootView, id);
            if (qualityButtonHint == null) {
                break missingId;
            }

            id = R.id.speedButtonHint;
            TextView speedButtonHint = ViewBindings.findChildViewById(rootView, id);
            if (speedButtonHint == null) {
                break missingId;
            }

            id = R.id.subtitleButtonHint;
            TextView subtitleButtonHint = ViewBindings.findChildViewById(rootView, id);
            if (subtitleButtonHint == null) {
                break missingId;
            }

            // Lookups run in alphabetical order of id name, and that order decides which id is
            // reported. For example, if both vpSeek and vpTitle are absent, the break happens at
            // vpSeek, and vpTitle is never looked up.
            id = R.id.vpAuthor;
            TextView vpAuthor = ViewBindings.findChildViewById(rootView, id);
            if (vpAuthor == null) {
                break missingId;
            }

            id = R.id.vpChannelAvatar;
            PlayerAuthorButton vpChannelAvatar = ViewBindings.findChildViewById(rootView, id);
            if (vpChannelAvatar == null) {
                break missingId;
            }

            id = R.id.vpChapters;
            PlayerChapterView vpChapters = ViewBindings.findChildViewById(rootView, id);
            if (vpChapters == null) {
                break missingId;
            }

            id = R.id.vpControlBtns;
            LinearLayout vpControlBtns = ViewBindings.findChildViewById(rootView, id);
            if (vpControlBtns == null) {
                break missingId;
            }

            id = R.id.vpCurrentChapter;
            TextView vpCurrentChapter = ViewBindings.findChildViewById(rootView, id);
            if (vpCurrentChapter == null) {
                break missingId;
            }

            id = R.id.vpDislikeButton;
            PlayerReactionButton vpDislikeButton = ViewBindings.findChildViewById(rootView, id);
            if (vpDislikeButton == null) {
                break missingId;
            }

            id = R.id.vpDislikeButtonHint;
            TextView vpDislikeButtonHint = ViewBindings.findChildViewById(rootView, id);
            if (vpDislikeButtonHint == null) {
                break missingId;
            }

            id = R.id.vpDuration;
            TextView vpDuration = ViewBindings.findChildViewById(rootView, id);
            if (vpDuration == null) {
                break missingId;
            }

            id = R.id.vpHitsCount;
            TextView vpHitsCount = ViewBindings.findChildViewById(rootView, id);
            if (vpHitsCount == null) {
                break missingId;
            }

            id = R.id.vpHitsPointDivider;
            TextView vpHitsPointDivider = ViewBindings.findChildViewById(rootView, id);
            if (vpHitsPointDivider == null) {
                break missingId;
            }

            id = R.id.vpLikeButton;
            PlayerReactionButton vpLikeButton = ViewBindings.findChildViewById(rootView, id);
            if (vpLikeButton == null) {
                break missingId;
            }

            id = R.id.vpLikeButtonHint;
            TextView vpLikeButtonHint = ViewBindings.findChildViewById(rootView, id);
            if (vpLikeButtonHint == null) {
                break missingId;
            }

            id = R.id.vpLiveLabel;
            TextView vpLiveLabel = ViewBindings.findChildViewById(rootView, id);
            if (vpLiveLabel == null) {
                break missingId;
            }

            id = R.id.vpLiveVideoFocusHolder;
            View vpLiveVideoFocusHolder = ViewBindings.findChildViewById(rootView, id);
            if (vpLiveVideoFocusHolder == null) {
                break missingId;
            }

            id = R.id.vpMoreButton;
            MoreSelectButton vpMoreButton = ViewBindings.findChildViewById(rootView, id);
            if (vpMoreButton == null) {
                break missingId;
            }

            id = R.id.vpPlay;
            ImageView vpPlay = ViewBindings.findChildViewById(rootView, id);
            if (vpPlay == null) {
                break missingId;
            }

            id = R.id.vpPosition;
            TextView vpPosition = ViewBindings.findChildViewById(rootView, id);
            if (vpPosition == null) {
                break missingId;
            }

            id = R.id.vpQualityButton;
            QualitySelectButton vpQualityButton = ViewBindings.findChildViewById(rootView, id);
            if (vpQualityButton == null) {
                break missingId;
            }

            id = R.id.vpSeek;
            PlayerSeekBar vpSeek = ViewBindings.findChildViewById(rootView, id);
            if (vpSeek == null) {
                break missingId;
            }

            id = R.id.vpSpeedButton;
            SpeedSelectButton vpSpeedButton = ViewBindings.findChildViewById(rootView, id);
            if (vpSpeedButton == null) {
                break missingId;
            }

            id = R.id.vpSubtitleButton;
            SubtitleSelectButton vpSubtitleButton = ViewBindings.findChildViewById(rootView, id);
            if (vpSubtitleButton == null) {
                break missingId;
            }

            id = R.id.vpTimeAgo;
            TextView vpTimeAgo = ViewBindings.findChildViewById(rootView, id);
            if (vpTimeAgo == null) {
                break missingId;
            }

            id = R.id.vpTimeAgoPointDivider;
            TextView vpTimeAgoPointDivider = ViewBindings.findChildViewById(rootView, id);
            if (vpTimeAgoPointDivider == null) {
                break missingId;
            }

            id = R.id.vpTitle;
            TextView vpTitle = ViewBindings.findChildViewById(rootView, id);
            if (vpTitle == null) {
                break missingId;
            }

            // Reached only after all thirty lookups have returned non-null. The arguments must
            // stay in the same order as the constructor's parameter list.
            return new ViewPlaybackBinding(rootView, channelAvatarHint, moreButtonHint, progressInfoContainer, qualityButtonHint, speedButtonHint, subtitleButtonHint, vpAuthor, vpChannelAvatar, vpChapters, vpControlBtns, vpCurrentChapter, vpDislikeButton, vpDislikeButtonHint, vpDuration, vpHitsCount, vpHitsPointDivider, vpLikeButton, vpLikeButtonHint, vpLiveLabel, vpLiveVideoFocusHolder, vpMoreButton, vpPlay, vpPosition, vpQualityButton, vpSeek, vpSpeedButton, vpSubtitleButton, vpTimeAgo, vpTimeAgoPointDivider, vpTitle);
        }
        // getResourceName gives the full package:type/entry form, for example
        // ru.renritec.app:id/vpSeek. The message therefore names the exact layout id that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so callers are not forced to catch it. A layout
        // lacking any required id fails on its first bind, not later when a field is read.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
