/*
 * Typed view-binding holder for the video text editing layout. It keeps direct references to the
 * title, back button, done label, text field and counter views. A caller passes the already
 * inflated root view to bind, which looks each child up by ID once. The resulting object then
 * gives field access without further lookups. Construction fails fast if the layout lacks any of
 * the five expected children.
 */
package ru.renritec.videouploader.videoinfoeditor.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.videouploader.videoinfoeditor.R;

public final class UploadVideoTextEditLayoutBinding implements ViewBinding {
  
  public final ConstraintLayout rootView;
  
  /**
   * Receives the same object as rootView, because bind passes the root ConstraintLayout for both
   * parameters.
   */
  public final ConstraintLayout container;
  
  public final TextView frTitle;
  
  public final ImageButton frcBack;
  
  public final TextView tvDone;
  
  public final EditText uploadVideoInfoEditText;
  
  public final TextView uploadVideoTitleEditCount;
  
  public UploadVideoTextEditLayoutBinding(ConstraintLayout rootView, ConstraintLayout container, TextView frTitle, ImageButton frcBack, TextView tvDone, EditText uploadVideoInfoEditText, TextView uploadVideoTitleEditCount) {
    this.rootView = rootView;
    this.container = container;
    this.frTitle = frTitle;
    this.frcBack = frcBack;
    this.tvDone = tvDone;
    this.uploadVideoInfoEditText = uploadVideoInfoEditText;
    this.uploadVideoTitleEditCount = uploadVideoTitleEditCount;
  }
  
  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }
  
  /**
   * The casts require the passed view to be a ConstraintLayout and each child to be of the listed
   * widget type. Children are looked up in a fixed order, and the first one not found stops the
   * chain.
   */
  public static UploadVideoTextEditLayoutBinding bind(View view) {
    ConstraintLayout constraintLayout = (ConstraintLayout)view;
    int id = R.id.frTitle;
    TextView titleView = (TextView)ViewBindings.findChildViewById(view, id);
    if (titleView != null) {
      id = R.id.frcBack;
      ImageButton backButton = (ImageButton)ViewBindings.findChildViewById(view, id);
      if (backButton != null) {
        id = R.id.tvDone;
        TextView doneView = (TextView)ViewBindings.findChildViewById(view, id);
        if (doneView != null) {
          id = R.id.uploadVideoInfoEditText;
          EditText infoEditText = (EditText)ViewBindings.findChildViewById(view, id);
          if (infoEditText != null) {
            id = R.id.uploadVideoTitleEditCount;
            TextView countView = (TextView)ViewBindings.findChildViewById(view, id);
            if (countView != null)
              return new UploadVideoTextEditLayoutBinding(constraintLayout, constraintLayout, titleView, backButton, doneView, infoEditText, countView); 
          } 
        } 
      } 
    } 
    // At this point id still holds the ID of the lookup that failed. If, for example, tvDone is
    // missing, the message names tvDone's resource rather than a later view.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
