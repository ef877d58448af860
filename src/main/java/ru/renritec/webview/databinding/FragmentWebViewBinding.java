/*
 * bind looks up five required views under a LinearLayout root and hands them to the private
 * constructor, and getRoot returns that root. The lookups share one labelled block: each sets id
 * before searching, and any miss breaks out of the block. The code after the block therefore reads
 * the id of the first missing view and throws a NullPointerException naming it.
 */
package ru.renritec.webview.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.renritec.webview.R;

/**
 * Holds the views of fragment_web_view: the header (back, title, its shadow) and the web view in
 * a pull-to-refresh layout.
 */
public final class FragmentWebViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View back;

    @NonNull
    public final SwipeRefreshLayout refresh;

    @NonNull
    public final TextView title;

    @NonNull
    public final View titleShadow;

    @NonNull
    public final WebView webView;

    private FragmentWebViewBinding(
            @NonNull LinearLayout rootView,
            @NonNull View back,
            @NonNull SwipeRefreshLayout refresh,
            @NonNull TextView title,
            @NonNull View titleShadow,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.back = back;
        this.refresh = refresh;
        this.title = title;
        this.titleShadow = titleShadow;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWebViewBinding bind(@NonNull View rootView) {
        int id;
        // Reaching the end of the block without a miss returns the binding; only a break leads to
        // the code below it.
        missingId: {
            id = R.id.back;
            View back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.refresh;
            // findChildViewById is generic, so assigning to the declared type casts the result,
            // and a view of another class throws a ClassCastException.
            SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
            if (refresh == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title_shadow;
            View titleShadow = ViewBindings.findChildViewById(rootView, id);
            if (titleShadow == null) {
                break missingId;
            }

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Because the root is cast here, a root that is not a LinearLayout fails at this
            // point, after all five lookups have succeeded.
            return new FragmentWebViewBinding((LinearLayout) rootView, back, refresh, title, titleShadow, webView);
        }
        // getResourceName gives the package:type/entry name, for example one ending in id/web_view
        // when only the web view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
