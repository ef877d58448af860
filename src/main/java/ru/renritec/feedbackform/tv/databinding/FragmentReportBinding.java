/*
 * Binds the report screen's layout. bind looks up each required view under the given root by id,
 * casts it to its widget type and stores it in a final field, keeping the root itself as a
 * FrameLayout. Instances come only from bind, through the private constructor, and getRoot hands
 * back that root.
 */
package ru.renritec.feedbackform.tv.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ru.renritec.feedbackform.tv.presentation.view.TextFieldEditText;
import ru.renritec.feedbackform.tv.presentation.view.TextFieldLayout;
import ru.renritec.feedbackform.tv.presentation.view.WorkaroundNestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.feedbackform.tv.R;

public final class FragmentReportBinding implements ViewBinding {

  /**
   * The view passed to bind. It is not looked up, so its own id plays no part.
   */
  public final FrameLayout rootView;

  public final ImageButton backButton;

  public final WorkaroundNestedScrollView scrollContainer;

  public final TextView linkField;

  public final TextFieldLayout nameFieldRoot;

  public final TextFieldEditText nameField;

  public final TextFieldLayout ogrnFieldRoot;

  public final TextFieldEditText ogrnField;

  public final TextFieldLayout emailFieldRoot;

  public final TextFieldEditText emailField;

  public final RadioGroup reasonGroup;

  public final TextFieldLayout messageFieldRoot;

  public final TextFieldEditText messageField;

  public final TextView symbolCount;

  public final Button submitBtn;

  /**
   * Private, so bind is the only way to build an instance, and only after every view is found.
   */
  private FragmentReportBinding(FrameLayout rootView, ImageButton backButton, WorkaroundNestedScrollView scrollContainer, TextView linkField, TextFieldLayout nameFieldRoot, TextFieldEditText nameField, TextFieldLayout ogrnFieldRoot, TextFieldEditText ogrnField, TextFieldLayout emailFieldRoot, TextFieldEditText emailField, RadioGroup reasonGroup, TextFieldLayout messageFieldRoot, TextFieldEditText messageField, TextView symbolCount, Button submitBtn) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.scrollContainer = scrollContainer;
    this.linkField = linkField;
    this.nameFieldRoot = nameFieldRoot;
    this.nameField = nameField;
    this.ogrnFieldRoot = ogrnFieldRoot;
    this.ogrnField = ogrnField;
    this.emailFieldRoot = emailFieldRoot;
    this.emailField = emailField;
    this.reasonGroup = reasonGroup;
    this.messageFieldRoot = messageFieldRoot;
    this.messageField = messageField;
    this.symbolCount = symbolCount;
    this.submitBtn = submitBtn;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers get the root without a cast.
   */
  @Override
  public FrameLayout getRoot() {
    return this.rootView;
  }

  /**
   * The lookups run in field order and stop at the first missing view. The root cast comes last,
   * so a missing child is reported before a wrong root type can raise ClassCastException.
   */
  public static FragmentReportBinding bind(View view) {
    // Each cast throws ClassCastException if the view with that id has another type.
    ImageButton backButton = (ImageButton) find(view, R.id.backButton);
    WorkaroundNestedScrollView scrollContainer = (WorkaroundNestedScrollView) find(view, R.id.scrollContainer);
    TextView linkField = (TextView) find(view, R.id.linkField);
    TextFieldLayout nameFieldRoot = (TextFieldLayout) find(view, R.id.nameFieldRoot);
    TextFieldEditText nameField = (TextFieldEditText) find(view, R.id.nameField);
    TextFieldLayout ogrnFieldRoot = (TextFieldLayout) find(view, R.id.ogrnFieldRoot);
    TextFieldEditText ogrnField = (TextFieldEditText) find(view, R.id.ogrnField);
    TextFieldLayout emailFieldRoot = (TextFieldLayout) find(view, R.id.emailFieldRoot);
    TextFieldEditText emailField = (TextFieldEditText) find(view, R.id.emailField);
    RadioGroup reasonGroup = (RadioGroup) find(view, R.id.reasonGroup);
    TextFieldLayout messageFieldRoot = (TextFieldLayout) find(view, R.id.messageFieldRoot);
    TextFieldEditText messageField = (TextFieldEditText) find(view, R.id.messageField);
    TextView symbolCount = (TextView) find(view, R.id.symbolCount);
    Button submitBtn = (Button) find(view, R.id.submitBtn);
    return new FragmentReportBinding((FrameLayout) view, backButton, scrollContainer, linkField, nameFieldRoot, nameField, ogrnFieldRoot, ogrnField, emailFieldRoot, emailField, reasonGroup, messageFieldRoot, messageField, symbolCount, submitBtn);
  }

  /**
   * Every view is required: a missing one ends in a NullPointerException naming its resource.
   */
  private static View find(View view, int id) {
    // findChildViewById searches only below view, never view itself, and returns null when view is
    // not a ViewGroup.
    View child = ViewBindings.findChildViewById(view, id);
    if (child == null) {
      // getResourceName gives the full "package:id/name" form, so the message names the exact
      // missing id.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return child;
  }
}
