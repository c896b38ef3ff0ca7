/*
 * Stand-in for the UpdateAppUtils library's update dialog, which no registry here serves: a
 * dialog-themed screen showing the title and content UpdateAppUtils holds.
 */
package update;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import model.UiConfig;

public class UpdateAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateAppUtils update = UpdateAppUtils.getInstance();
        UiConfig ui = update.uiConfig;
        int pad = (int) (getResources().getDisplayMetrics().density * 20);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText(update.title);
        title.setTextColor(ui.titleTextColor != null ? ui.titleTextColor : Color.BLACK);
        title.setTextSize(ui.titleTextSize != null ? ui.titleTextSize : 18);
        root.addView(title);
        TextView content = new TextView(this);
        content.setText(update.content);
        content.setPadding(0, pad / 2, 0, pad);
        root.addView(content);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(this);
        cancel.setText(ui.cancelBtnText != null ? ui.cancelBtnText : "取消");
        cancel.setOnClickListener(v -> finish());
        buttons.addView(cancel);
        Button ok = new Button(this);
        ok.setText("立即更新");
        ok.setTextColor(Color.WHITE);
        ok.setBackgroundColor(ui.updateBtnBgColor != null ? ui.updateBtnBgColor : Color.BLUE);
        ok.setOnClickListener(v -> {
            // The update button only hands the apk URL to the system through a VIEW intent and
            // shows no download progress, unlike UpdateAppUtils, which downloads the apk itself.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.apkUrl)));
            finish();
        });
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);
    }
}
