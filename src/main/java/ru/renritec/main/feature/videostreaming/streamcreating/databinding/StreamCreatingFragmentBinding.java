/*
 * Binds the stream-creating form layout to typed fields. bind treats the passed view as the root
 * LinearLayout, finds eighteen descendants by resource id in a fixed order, casts each to its
 * declared class and hands them all to the private constructor, which stores them in public final
 * fields. The root is kept twice, as rootView and as fpcRoot, so both fields and getRoot refer to
 * one object. A missing descendant stops binding with an exception from find, and a view of
 * another class stops it with a ClassCastException.
 */
package ru.renritec.main.feature.videostreaming.streamcreating.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import ru.renritec.main.feature.videostreaming.streamcreating.R;

public final class StreamCreatingFragmentBinding implements ViewBinding {

  /**
   * Returned by getRoot; bind passes the same LinearLayout here and to fpcRoot.
   */
  public final LinearLayout rootView;

  public final LinearLayout fpcRoot;

  public final ImageButton fscBack;

  /**
   * Bound as NestedScrollView; a different scrolling class under this id fails the cast in bind.
   */
  public final NestedScrollView fscScrollView;

  public final ImageView streamCreatingCoverView;

  /**
   * Typed only as View: bind checks that the id exists but not its widget class.
   */
  public final View screamCreatingCoverPlaceholder;

  /**
   * The TextInputLayout and the EditText below are bound separately; the layout offers Material's
   * hint and error display, while the EditText holds the text.
   */
  public final TextInputLayout streamCreatingName;

  public final EditText streamCreatingNameText;

  public final EditText streamCreatingDescriptionText;

  /**
   * Containers are bound as plain View, so any widget class under these ids passes binding.
   */
  public final View streamCreatingCategoryTypeContainer;

  public final TextView streamCreatingCategoryType;

  public final View streamCreatingAccessTypeContainer;

  public final TextView streamCreatingAccessType;

  /**
   * Each ComposeView shows nothing until content is set on it with setContent.
   */
  public final ComposeView streamCreatingAdultType;

  public final ComposeView streamCreatingChatType;

  public final ComposeView streamCreatingDonateContainer;

  public final ComposeView streamCreatingDonateDisabledWidget;

  /**
   * Bound as TextView; a Button under this id also passes, since Button extends TextView.
   */
  public final TextView streamCreatingCompleteButton;

  public final ProgressBar progressBar;

  public final View progressBarBackground;

  /**
   * Private, so instances come only from bind, and the argument order must match the field
   * assignments below.
   */
  private StreamCreatingFragmentBinding(LinearLayout rootView, LinearLayout fpcRoot, ImageButton fscBack, NestedScrollView fscScrollView, ImageView streamCreatingCoverView, View screamCreatingCoverPlaceholder, TextInputLayout streamCreatingName, EditText streamCreatingNameText, EditText streamCreatingDescriptionText, View streamCreatingCategoryTypeContainer, TextView streamCreatingCategoryType, View streamCreatingAccessTypeContainer, TextView streamCreatingAccessType, ComposeView streamCreatingAdultType, ComposeView streamCreatingChatType, ComposeView streamCreatingDonateContainer, ComposeView streamCreatingDonateDisabledWidget, TextView streamCreatingCompleteButton, ProgressBar progressBar, View progressBarBackground) {
    this.rootView = rootView;
    this.fpcRoot = fpcRoot;
    this.fscBack = fscBack;
    this.fscScrollView = fscScrollView;
    this.streamCreatingCoverView = streamCreatingCoverView;
    this.screamCreatingCoverPlaceholder = screamCreatingCoverPlaceholder;
    this.streamCreatingName = streamCreatingName;
    this.streamCreatingNameText = streamCreatingNameText;
    this.streamCreatingDescriptionText = streamCreatingDescriptionText;
    this.streamCreatingCategoryTypeContainer = streamCreatingCategoryTypeContainer;
    this.streamCreatingCategoryType = streamCreatingCategoryType;
    this.streamCreatingAccessTypeContainer = streamCreatingAccessTypeContainer;
    this.streamCreatingAccessType = streamCreatingAccessType;
    this.streamCreatingAdultType = streamCreatingAdultType;
    this.streamCreatingChatType = streamCreatingChatType;
    this.streamCreatingDonateContainer = streamCreatingDonateContainer;
    this.streamCreatingDonateDisabledWidget = streamCreatingDonateDisabledWidget;
    this.streamCreatingCompleteButton = streamCreatingCompleteButton;
    this.progressBar = progressBar;
    this.progressBarBackground = progressBarBackground;
  }

  /**
   * Satisfies ViewBinding with the narrower LinearLayout return type.
   */
  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  /**
   * The root is the LinearLayout fpcRoot.
   */
  public static StreamCreatingFragmentBinding bind(View view) {
    // The root is cast, not looked up; find searches only below it.
    LinearLayout fpcRoot = (LinearLayout) view;
    // Lookups run top to bottom and the first missing id throws, so later views are not searched.
    ImageButton fscBack = (ImageButton) find(view, R.id.fscBack);
    NestedScrollView fscScrollView = (NestedScrollView) find(view, R.id.fscScrollView);
    ImageView streamCreatingCoverView = (ImageView) find(view, R.id.streamCreatingCoverView);
    View screamCreatingCoverPlaceholder = (View) find(view, R.id.screamCreatingCoverPlaceholder);
    TextInputLayout streamCreatingName = (TextInputLayout) find(view, R.id.streamCreatingName);
    EditText streamCreatingNameText = (EditText) find(view, R.id.streamCreatingNameText);
    EditText streamCreatingDescriptionText = (EditText) find(view, R.id.streamCreatingDescriptionText);
    View streamCreatingCategoryTypeContainer = (View) find(view, R.id.streamCreatingCategoryTypeContainer);
    TextView streamCreatingCategoryType = (TextView) find(view, R.id.streamCreatingCategoryType);
    View streamCreatingAccessTypeContainer = (View) find(view, R.id.streamCreatingAccessTypeContainer);
    TextView streamCreatingAccessType = (TextView) find(view, R.id.streamCreatingAccessType);
    ComposeView streamCreatingAdultType = (ComposeView) find(view, R.id.streamCreatingAdultType);
    ComposeView streamCreatingChatType = (ComposeView) find(view, R.id.streamCreatingChatType);
    ComposeView streamCreatingDonateContainer = (ComposeView) find(view, R.id.streamCreatingDonateContainer);
    ComposeView streamCreatingDonateDisabledWidget = (ComposeView) find(view, R.id.streamCreatingDonateDisabledWidget);
    TextView streamCreatingCompleteButton = (TextView) find(view, R.id.streamCreatingCompleteButton);
    ProgressBar progressBar = (ProgressBar) find(view, R.id.progressBar);
    View progressBarBackground = (View) find(view, R.id.progressBarBackground);
    // fpcRoot is passed twice, once as rootView and once as the fpcRoot field.
    return new StreamCreatingFragmentBinding(fpcRoot, fpcRoot, fscBack, fscScrollView, streamCreatingCoverView, screamCreatingCoverPlaceholder, streamCreatingName, streamCreatingNameText, streamCreatingDescriptionText, streamCreatingCategoryTypeContainer, streamCreatingCategoryType, streamCreatingAccessTypeContainer, streamCreatingAccessType, streamCreatingAdultType, streamCreatingChatType, streamCreatingDonateContainer, streamCreatingDonateDisabledWidget, streamCreatingCompleteButton, progressBar, progressBarBackground);
  }

  /**
   * Every view is required: a missing one ends in a NullPointerException naming its resource.
   */
  private static View find(View view, int id) {
    // findChildViewById walks the children of view and returns null when none has the id,
    // including when view is not a ViewGroup.
    View child = ViewBindings.findChildViewById(view, id);
    if (child == null) {
      // getResourceName returns package:type/entry, so the message ends like id/progressBar.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return child;
  }
}
