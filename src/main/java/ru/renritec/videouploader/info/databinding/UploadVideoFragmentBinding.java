/*
 * Holds typed references to the upload form's views, found by their R.id values under a
 * LinearLayout root. bind is the only way to get an instance: it looks up every id through find in
 * a fixed order, casts each match to its field's type and passes them with the root to the private
 * constructor. The first id that is not found stops the lookup with a NullPointerException, and a
 * view of the wrong class fails its cast with a ClassCastException. The fields are final, so a
 * binding keeps referring to the views of the one hierarchy it was made from.
 */
package ru.renritec.videouploader.info.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import ru.renritec.videouploader.info.R;

public final class UploadVideoFragmentBinding implements ViewBinding {

  /**
   * The view that bind was called on; getRoot returns it.
   */
  public final LinearLayout rootView;

  /**
   * The toolbar and the containers are typed as plain View, so any view class in the layout passes
   * their cast.
   */
  public final View fpcToolbar;

  public final ImageButton fpcBack;

  public final TextView fpcTitle;

  public final NestedScrollView fpcScrollView;

  public final View uploadVideoInformationCardView;

  public final View uploadVideoNameContainer;

  public final TextInputLayout uploadVideoName;

  public final EditText uploadVideoNameText;

  public final EditText uploadVideoDescriptionText;

  public final View uploadVideoCategoryTypeContainer;

  public final TextView uploadVideoCategoryType;

  public final ImageView uploadVideoCategoryTypeArrow;

  public final View uploadVideoAccessTypeContainer;

  public final TextView uploadVideoAccessType;

  public final SwitchCompat uploadVideoAdultType;

  public final TextView uploadVideoCompleteButton;

  public final ProgressBar progressBar;

  public final View progressBarBackground;

  /**
   * Private: instances come only from bind, which supplies every argument non-null.
   */
  private UploadVideoFragmentBinding(LinearLayout rootView, View fpcToolbar, ImageButton fpcBack, TextView fpcTitle, NestedScrollView fpcScrollView, View uploadVideoInformationCardView, View uploadVideoNameContainer, TextInputLayout uploadVideoName, EditText uploadVideoNameText, EditText uploadVideoDescriptionText, View uploadVideoCategoryTypeContainer, TextView uploadVideoCategoryType, ImageView uploadVideoCategoryTypeArrow, View uploadVideoAccessTypeContainer, TextView uploadVideoAccessType, SwitchCompat uploadVideoAdultType, TextView uploadVideoCompleteButton, ProgressBar progressBar, View progressBarBackground) {
    this.rootView = rootView;
    this.fpcToolbar = fpcToolbar;
    this.fpcBack = fpcBack;
    this.fpcTitle = fpcTitle;
    this.fpcScrollView = fpcScrollView;
    this.uploadVideoInformationCardView = uploadVideoInformationCardView;
    this.uploadVideoNameContainer = uploadVideoNameContainer;
    this.uploadVideoName = uploadVideoName;
    this.uploadVideoNameText = uploadVideoNameText;
    this.uploadVideoDescriptionText = uploadVideoDescriptionText;
    this.uploadVideoCategoryTypeContainer = uploadVideoCategoryTypeContainer;
    this.uploadVideoCategoryType = uploadVideoCategoryType;
    this.uploadVideoCategoryTypeArrow = uploadVideoCategoryTypeArrow;
    this.uploadVideoAccessTypeContainer = uploadVideoAccessTypeContainer;
    this.uploadVideoAccessType = uploadVideoAccessType;
    this.uploadVideoAdultType = uploadVideoAdultType;
    this.uploadVideoCompleteButton = uploadVideoCompleteButton;
    this.progressBar = progressBar;
    this.progressBarBackground = progressBarBackground;
  }

  /**
   * Implements ViewBinding's getRoot with the narrower LinearLayout type, so callers get the root
   * without a cast.
   */
  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  public static UploadVideoFragmentBinding bind(View view) {
    // Lookups run in field order. When several views are missing, the message names only the
    // first, for example fpcToolbar before all the rest.
    View fpcToolbar = (View) find(view, R.id.fpcToolbar);
    ImageButton fpcBack = (ImageButton) find(view, R.id.fpcBack);
    TextView fpcTitle = (TextView) find(view, R.id.fpcTitle);
    NestedScrollView fpcScrollView = (NestedScrollView) find(view, R.id.fpcScrollView);
    View uploadVideoInformationCardView = (View) find(view, R.id.uploadVideoInformationCardView);
    View uploadVideoNameContainer = (View) find(view, R.id.uploadVideoNameContainer);
    TextInputLayout uploadVideoName = (TextInputLayout) find(view, R.id.uploadVideoName);
    EditText uploadVideoNameText = (EditText) find(view, R.id.uploadVideoNameText);
    EditText uploadVideoDescriptionText = (EditText) find(view, R.id.uploadVideoDescriptionText);
    View uploadVideoCategoryTypeContainer = (View) find(view, R.id.uploadVideoCategoryTypeContainer);
    TextView uploadVideoCategoryType = (TextView) find(view, R.id.uploadVideoCategoryType);
    ImageView uploadVideoCategoryTypeArrow = (ImageView) find(view, R.id.uploadVideoCategoryTypeArrow);
    View uploadVideoAccessTypeContainer = (View) find(view, R.id.uploadVideoAccessTypeContainer);
    TextView uploadVideoAccessType = (TextView) find(view, R.id.uploadVideoAccessType);
    SwitchCompat uploadVideoAdultType = (SwitchCompat) find(view, R.id.uploadVideoAdultType);
    TextView uploadVideoCompleteButton = (TextView) find(view, R.id.uploadVideoCompleteButton);
    ProgressBar progressBar = (ProgressBar) find(view, R.id.progressBar);
    View progressBarBackground = (View) find(view, R.id.progressBarBackground);
    // The root itself is cast to LinearLayout, so bind fails with a ClassCastException when given
    // a view of any other class.
    return new UploadVideoFragmentBinding((LinearLayout) view, fpcToolbar, fpcBack, fpcTitle, fpcScrollView, uploadVideoInformationCardView, uploadVideoNameContainer, uploadVideoName, uploadVideoNameText, uploadVideoDescriptionText, uploadVideoCategoryTypeContainer, uploadVideoCategoryType, uploadVideoCategoryTypeArrow, uploadVideoAccessTypeContainer, uploadVideoAccessType, uploadVideoAdultType, uploadVideoCompleteButton, progressBar, progressBarBackground);
  }

  /**
   * Every view is required: a missing one ends in a NullPointerException naming its resource.
   */
  private static View find(View view, int id) {
    // ViewBindings.findChildViewById searches below the given view, not the view itself, and
    // returns null when nothing there carries the id.
    View child = ViewBindings.findChildViewById(view, id);
    if (child == null) {
      // getResourceName yields the package:type/entry form, so a missing progress bar is reported
      // by a name ending in id/progressBar.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    // Only non-null results reach the casts in bind.
    return child;
  }
}
