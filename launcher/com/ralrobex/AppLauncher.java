/*
 * Runs the app under Robolectric as one JUnit test: it starts a local backend, points the network
 * addresses at it, builds the login activity from a launcher intent, and saves and prints each
 * screen through show. When the user property is set, it fills and submits the login form, pumps
 * the main looper until the login screen finishes or ten seconds pass, then builds whatever
 * activity login started and shows that too.
 */
package com.ralrobex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrobex.activity.user.LoginActivity;
import com.ralrobex.backend.BackendServer;
import com.ralrobex.okhttp.NetTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the backend stand-in, launches the launcher activity as Android would, writes
 * each screen to target/screens/*.png and prints its visible texts. With -Duser=NAME
 * (-Dpassword=..., default 123456) it also logs in and shows the main screen. The screens are
 * drawn where Robolectric's native graphics library serves the machine (the pom's native-screens
 * profile); elsewhere the PNG stays blank and the texts tell what is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        // These are set before any activity is built, so requests sent during setup already reach
        // the local server. The image base has no /app suffix.
        NetTools.testUrl = backend.url() + "/app";
        NetTools.serviceUrl = backend.url() + "/app";
        NetTools.imgServiceUrl = backend.url();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ralrobex", LoginActivity.class.getName());
        Activity screen = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        show(screen, "login");
        String user = System.getProperty("user");
        if (user != null && !user.isEmpty()) {
            ((EditText) screen.findViewById(R.id.edit_username)).setText(user);
            ((EditText) screen.findViewById(R.id.edit_password)).setText(System.getProperty("password", "123456"));
            ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(true);
            screen.findViewById(R.id.button_confirm).performClick();
            // Clicking only starts the login. Work posted to the main thread runs only when the
            // looper is idled, so the loop idles it every 20 ms until the activity finishes or ten
            // seconds pass.
            long end = System.currentTimeMillis() + 10000;
            while (!screen.isFinishing() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Robolectric records started intents instead of launching them. The recorded intent,
            // with its extras, is used to build the next screen.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                show(Robolectric.buildActivity(type, next).setup().get(), "main");
            }
        }
        backend.stop();
    }

    private static void show(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which setup() produced. createBitmap
        // rejects a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree, so texts inside a hidden
        // container are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins over hint. An empty field with hint Name prints [Name], and a view with
            // neither yields an empty string, which is skipped.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint() == null ? "" : "[" + text.getHint() + "]");
            if (!shown.isEmpty()) {
                System.out.println("  " + shown.replace("\n", " "));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
