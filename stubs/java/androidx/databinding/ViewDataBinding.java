/*
 * Stand-in for the data-binding runtime (androidx.databinding), which no registry here serves.
 * A binding holds the root view of its layout; the app's binding classes (written by hand beside
 * their layouts, where a real build generates them) extend it and bind their fields by id.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
