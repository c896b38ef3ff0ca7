/*
 * Keeps the policy screen's status bar spacer, web view and progress text, each looked up by id
 * from one root view.
 */
package com.vallevan.freeplayer.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.vallevan.freeplayer.R;

/** Binding of layout activity_policy: its views by id. */
public class ActivityPolicyBinding extends ViewDataBinding {
    public final View statusBarView;
    public final WebView webview;
    public final TextView progressTV;

    /**
     * Needs the inflated layout root, because all three fields come from findViewById on it.
     */
    public ActivityPolicyBinding(View root) {
        super(root);
        statusBarView = root.findViewById(R.id.status_bar_view);
        webview = root.findViewById(R.id.webview);
        progressTV = root.findViewById(R.id.progressTV);
    }
}
