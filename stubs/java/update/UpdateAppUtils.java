/*
 * Stand-in for the UpdateAppUtils library (update.UpdateAppUtils), which no registry here serves.
 * update() opens a dialog with the title and content it was given; its update button hands the
 * apk URL on to the system (a VIEW intent), its cancel button closes it.
 */
package update;

import android.content.Context;
import android.content.Intent;

import model.UiConfig;

public class UpdateAppUtils {
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();

    String apkUrl;
    String title;
    String content;
    UiConfig uiConfig = new UiConfig();

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String url) {
        apkUrl = url;
        return this;
    }

    public UpdateAppUtils updateTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateAppUtils updateContent(String content) {
        this.content = content;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig config) {
        uiConfig = config;
        return this;
    }

    public void update() {
        Context context = application();
        context.startActivity(new Intent(context, UpdateAppActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The library is called without a context, so it asks the framework for the application. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
