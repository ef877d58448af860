/*
 * Binds one inflated video-cell view tree to typed fields, so callers can reach its parts without
 * repeated lookups. The static bind method looks up each required child by resource ID in a fixed
 * order and stops at the first one that is absent. When every child is found, it hands the
 * references to the constructor, which only stores them. The root must be a VideoView, because it
 * is cast to that type twice. All fields are final, so a binding always points at the views it was
 * built with.
 */
package ru.renritec.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.app.R;
import ru.renritec.app.ui.view.CellWrapperView;
import ru.renritec.app.ui.view.VideoView;
import ru.renritec.uikit.tv.views.TvSubscriptionCardLabel;

/**
 * Implementing ViewBinding lets generic code fetch the root through getRoot while this class
 * narrows its type to VideoView.
 */
public final class CellVideoBinding implements ViewBinding {
    /**
     * Same object as cvRoot; both come from casting the view passed to bind.
     */
    @NonNull
    public final VideoView rootView;

    @NonNull
    public final FrameLayout cvAdultLayer;

    @NonNull
    public final TextView cvAgeLabel;

    @NonNull
    public final TextView cvChannel;

    @NonNull
    public final TextView cvHitsDate;

    @NonNull
    public final ImageView cvImage;

    @NonNull
    public final ConstraintLayout cvImageContainer;

    @NonNull
    public final AppCompatImageView cvLive;

    /**
     * Alias of rootView, so a change made through either field reaches the same view.
     */
    @NonNull
    public final VideoView cvRoot;

    @NonNull
    public final ConstraintLayout cvTextCont;

    @NonNull
    public final TextView cvTime;

    @NonNull
    public final TextView cvTitle;

    @NonNull
    public final ProgressBar cvVideoProgress;

    @NonNull
    public final CellWrapperView cvWrapper;

    @NonNull
    public final TvSubscriptionCardLabel subscriptionLabel;

    public CellVideoBinding(
            @NonNull VideoView rootView,
            @NonNull FrameLayout cvAdultLayer,
            @NonNull TextView cvAgeLabel,
            @NonNull TextView cvChannel,
            @NonNull TextView cvHitsDate,
            @NonNull ImageView cvImage,
            @NonNull ConstraintLayout cvImageContainer,
            @NonNull AppCompatImageView cvLive,
            @NonNull VideoView cvRoot,
            @NonNull ConstraintLayout cvTextCont,
            @NonNull TextView cvTime,
            @NonNull TextView cvTitle,
            @NonNull ProgressBar cvVideoProgress,
            @NonNull CellWrapperView cvWrapper,
            @NonNull TvSubscriptionCardLabel subscriptionLabel) {
        this.rootView = rootView;
        this.cvAdultLayer = cvAdultLayer;
        this.cvAgeLabel = cvAgeLabel;
        this.cvChannel = cvChannel;
        this.cvHitsDate = cvHitsDate;
        this.cvImage = cvImage;
        this.cvImageContainer = cvImageContainer;
        this.cvLive = cvLive;
        this.cvRoot = cvRoot;
        this.cvTextCont = cvTextCont;
        this.cvTime = cvTime;
        this.cvTitle = cvTitle;
        this.cvVideoProgress = cvVideoProgress;
        this.cvWrapper = cvWrapper;
        this.subscriptionLabel = subscriptionLabel;
    }

    /**
     * Covariant override: ViewBinding declares View, and this returns the narrower VideoView
     * without a cast at the call site.
     */
    @Override
    @NonNull
    public VideoView getRoot() {
        return rootView;
    }

    /**
     * Returns a complete binding only when all thirteen looked-up children exist; otherwise it
     * throws. Each local is declared with a concrete type, so a child that has the right ID but a
     * different class fails with ClassCastException at the assignment instead of producing the
     * missing-view message.
     */
    @NonNull
    public static CellVideoBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the view that was not
        // found. For example, if cvTime and cvTitle are both absent, the block breaks at cvTime
        // and only that name is reported.
        missingId: {
            id = R.id.cvAdultLayer;
            FrameLayout cvAdultLayer = ViewBindings.findChildViewById(rootView, id);
            if (cvAdultLayer == null) {
                break missingId;
            }

            id = R.id.cvAgeLabel;
            TextView cvAgeLabel = ViewBindings.findChildViewById(rootView, id);
            if (cvAgeLabel == null) {
                break missingId;
            }

            id = R.id.cvChannel;
            TextView cvChannel = ViewBindings.findChildViewById(rootView, id);
            if (cvChannel == null) {
                break missingId;
            }

            id = R.id.cvHitsDate;
            TextView cvHitsDate = ViewBindings.findChildViewById(rootView, id);
            if (cvHitsDate == null) {
                break missingId;
            }

            id = R.id.cvImage;
            ImageView cvImage = ViewBindings.findChildViewById(rootView, id);
            if (cvImage == null) {
                break missingId;
            }

            id = R.id.cvImageContainer;
            ConstraintLayout cvImageContainer = ViewBindings.findChildViewById(rootView, id);
            if (cvImageContainer == null) {
                break missingId;
            }

            id = R.id.cvLive;
            AppCompatImageView cvLive = ViewBindings.findChildViewById(rootView, id);
            if (cvLive == null) {
                break missingId;
            }

            // The root is cast here instead of being looked up by ID. This leaves id untouched, so
            // a child missing further down is still reported correctly. A root of another type
            // throws ClassCastException here rather than the error below.
            VideoView cvRoot = (VideoView) rootView;

            id = R.id.cvTextCont;
            ConstraintLayout cvTextCont = ViewBindings.findChildViewById(rootView, id);
            if (cvTextCont == null) {
                break missingId;
            }

            id = R.id.cvTime;
            TextView cvTime = ViewBindings.findChildViewById(rootView, id);
            if (cvTime == null) {
                break missingId;
            }

            id = R.id.cvTitle;
            TextView cvTitle = ViewBindings.findChildViewById(rootView, id);
            if (cvTitle == null) {
                break missingId;
            }

            id = R.id.cvVideoProgress;
            ProgressBar cvVideoProgress = ViewBindings.findChildViewById(rootView, id);
            if (cvVideoProgress == null) {
                break missingId;
            }

            id = R.id.cvWrapper;
            CellWrapperView cvWrapper = ViewBindings.findChildViewById(rootView, id);
            if (cvWrapper == null) {
                break missingId;
            }

            id = R.id.subscriptionLabel;
            TvSubscriptionCardLabel subscriptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionLabel == null) {
                break missingId;
            }

            // The second cast of the root fills rootView, while cvRoot holds the first cast, so
            // both fields receive one instance.
            return new CellVideoBinding((VideoView) rootView, cvAdultLayer, cvAgeLabel,
                    cvChannel, cvHitsDate, cvImage, cvImageContainer, cvLive, cvRoot, cvTextCont,
                    cvTime, cvTitle, cvVideoProgress, cvWrapper, subscriptionLabel);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its
        // package:type/entry name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // The unchecked exception needs no throws clause, and an incomplete layout fails here at
        // bind time rather than at the first use of a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
