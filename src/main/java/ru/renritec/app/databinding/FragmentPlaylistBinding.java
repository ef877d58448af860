/*
 * Binds the playlist screen. It gathers a LinearLayout root and fourteen children: a banner and
 * avatar, channel title, title, subscriber and video counter texts, play, save, subscribe and
 * complain controls with their labels, a placeholder view and the video feed. bind checks each id
 * under the given root in the order below, and the first absent one aborts the whole bind with an
 * error naming it. On success every field is set once and never changes. Any added view must be
 * placed in the same order across the field list, the lookups, the constructor parameters and the
 * final constructor call.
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
import ru.renritec.app.ui.fragment.playlist.PlaylistFeedView;
import ru.renritec.app.ui.view.FeedGridPlaceholderView;
import ru.renritec.uikit.tv.views.TvButton;

/** Holds the views of fragment_playlist.xml. bind fills every field or throws. */
@SuppressWarnings("unused")
public final class FragmentPlaylistBinding implements ViewBinding {
    /**
     * Private root, exposed as LinearLayout through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView fpBanner;

    @NonNull
    public final ImageView fpAvatarImg;

    @NonNull
    public final TextView fpChannelTitle;

    @NonNull
    public final TextView fpTitle;

    @NonNull
    public final TextView fpSubscribersCount;

    @NonNull
    public final TextView fpVideoCounterText;

    /**
     * The field, the R.id constant and the constructor parameter all use the spelling
     * fpPLayButton. Renaming one without the others breaks the lookup or the assignment.
     */
    @NonNull
    public final TvButton fpPLayButton;

    @NonNull
    public final ImageView fpSaveBtn;

    @NonNull
    public final TextView fpSaveBtnTitle;

    @NonNull
    public final TvButton fpSubscribeBtn;

    @NonNull
    public final ImageView fpComplainBtn;

    @NonNull
    public final TextView fpComplainTitle;

    @NonNull
    public final FeedGridPlaceholderView fpFeedViewPlaceholder;

    @NonNull
    public final PlaylistFeedView videoFeed;

    /**
     * Several parameters share a type (six TextView and four ImageView), so swapping two of them
     * in a call still compiles but binds the wrong view to a field. The argument order here and at
     * the call in bind must match exactly.
     */
    private FragmentPlaylistBinding(@NonNull LinearLayout rootView, @NonNull ImageView fpBanner, @NonNull ImageView fpAvatarImg, @NonNull TextView fpChannelTitle, @NonNull TextView fpTitle, @NonNull TextView fpSubscribersCount, @NonNull TextView fpVideoCounterText, @NonNull TvButton fpPLayButton, @NonNull ImageView fpSaveBtn, @NonNull TextView fpSaveBtnTitle, @NonNull TvButton fpSubscribeBtn, @NonNull ImageView fpComplainBtn, @NonNull TextView fpComplainTitle, @NonNull FeedGridPlaceholderView fpFeedViewPlaceholder, @NonNull PlaylistFeedView videoFeed) {
        this.rootView = rootView;
        this.fpBanner = fpBanner;
        this.fpAvatarImg = fpAvatarImg;
        this.fpChannelTitle = fpChannelTitle;
        this.fpTitle = fpTitle;
        this.fpSubscribersCount = fpSubscribersCount;
        this.fpVideoCounterText = fpVideoCounterText;
        this.fpPLayButton = fpPLayButton;
        this.fpSaveBtn = fpSaveBtn;
        this.fpSaveBtnTitle = fpSaveBtnTitle;
        this.fpSubscribeBtn = fpSubscribeBtn;
        this.fpComplainBtn = fpComplainBtn;
        this.fpComplainTitle = fpComplainTitle;
        this.fpFeedViewPlaceholder = fpFeedViewPlaceholder;
        this.videoFeed = videoFeed;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPlaylistBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup below that returns null breaks out of this label with id holding the id
        // that failed, so control skips the return and reaches the throw. Example: if the first
        // six views are found and fpPLayButton is not, id is R.id.fpPLayButton and the message
        // names it.
        missingId: {
            id = R.id.fpBanner;
            // The order of these lookups decides only which missing id is reported when several
            // are absent. The earliest one in this sequence wins.
            ImageView fpBanner = ViewBindings.findChildViewById(rootView, id);
            if (fpBanner == null) {
                break missingId;
            }

            id = R.id.fpAvatarImg;
            ImageView fpAvatarImg = ViewBindings.findChildViewById(rootView, id);
            if (fpAvatarImg == null) {
                break missingId;
            }

            id = R.id.fpChannelTitle;
            // Each assignment also type-checks the found view: a view with this id that is not a
            // TextView throws ClassCastException here rather than returning null.
            TextView fpChannelTitle = ViewBindings.findChildViewById(rootView, id);
            if (fpChannelTitle == null) {
                break missingId;
            }

            id = R.id.fpTitle;
            TextView fpTitle = ViewBindings.findChildViewById(rootView, id);
            if (fpTitle == null) {
                break missingId;
            }

            id = R.id.fpSubscribersCount;
            TextView fpSubscribersCount = ViewBindings.findChildViewById(rootView, id);
            if (fpSubscribersCount == null) {
                break missingId;
            }

            id = R.id.fpVideoCounterText;
            TextView fpVideoCounterText = ViewBindings.findChildViewById(rootView, id);
            if (fpVideoCounterText == null) {
                break missingId;
            }

            id = R.id.fpPLayButton;
            TvButton fpPLayButton = ViewBindings.findChildViewById(rootView, id);
            if (fpPLayButton == null) {
                break missingId;
            }

            id = R.id.fpSaveBtn;
            ImageView fpSaveBtn = ViewBindings.findChildViewById(rootView, id);
            if (fpSaveBtn == null) {
                break missingId;
            }

            id = R.id.fpSaveBtnTitle;
            TextView fpSaveBtnTitle = ViewBindings.findChildViewById(rootView, id);
            if (fpSaveBtnTitle == null) {
                break missingId;
            }

            id = R.id.fpSubscribeBtn;
            TvButton fpSubscribeBtn = ViewBindings.findChildViewById(rootView, id);
            if (fpSubscribeBtn == null) {
                break missingId;
            }

            id = R.id.fpComplainBtn;
            ImageView fpComplainBtn = ViewBindings.findChildViewById(rootView, id);
            if (fpComplainBtn == null) {
                break missingId;
            }

            id = R.id.fpComplainTitle;
            TextView fpComplainTitle = ViewBindings.findChildViewById(rootView, id);
            if (fpComplainTitle == null) {
                break missingId;
            }

            // Both the placeholder and videoFeed are required children. A layout that omits either
            // one makes bind throw, even if the other is present.
            id = R.id.fpFeedViewPlaceholder;
            FeedGridPlaceholderView fpFeedViewPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (fpFeedViewPlaceholder == null) {
                break missingId;
            }

            id = R.id.videoFeed;
            PlaylistFeedView videoFeed = ViewBindings.findChildViewById(rootView, id);
            if (videoFeed == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order one for one. The LinearLayout
            // cast is checked only after all fourteen children are found.
            return new FragmentPlaylistBinding((LinearLayout) rootView, fpBanner, fpAvatarImg, fpChannelTitle, fpTitle, fpSubscribersCount, fpVideoCounterText, fpPLayButton, fpSaveBtn, fpSaveBtnTitle, fpSubscribeBtn, fpComplainBtn, fpComplainTitle, fpFeedViewPlaceholder, videoFeed);
        }
        // Reached only through a break, when id is the first child that could not be found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
