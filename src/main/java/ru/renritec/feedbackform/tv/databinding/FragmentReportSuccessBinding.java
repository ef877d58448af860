/*
 * Binds the report-success layout: bind casts the given view to the root LinearLayout, finds the
 * continue button below it and keeps both in public final fields, with getRoot returning that
 * root.
 */
package ru.renritec.feedbackform.tv.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.feedbackform.tv.R;

public final class FragmentReportSuccessBinding implements ViewBinding {

  public final LinearLayout rootView;

  public final Button continueBtn;

  private FragmentReportSuccessBinding(LinearLayout rootView, Button continueBtn) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  public static FragmentReportSuccessBinding bind(View view) {
    Button continueBtn = (Button) find(view, R.id.continueBtn);
    // The root is the passed view itself, cast rather than looked up, so a view of another class
    // fails with ClassCastException.
    return new FragmentReportSuccessBinding((LinearLayout) view, continueBtn);
  }

  /**
   * Every view is required: a missing one ends in a NullPointerException naming its resource.
   */
  private static View find(View view, int id) {
    View child = ViewBindings.findChildViewById(view, id);
    if (child == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
    return child;
  }
}
