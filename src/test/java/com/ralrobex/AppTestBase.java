package com.ralrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrobex.activity.MainActivity;
import com.ralrobex.activity.user.LoginActivity;
import com.ralrobex.backend.BackendServer;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.util.ToastUtils;
import com.ralrobex.util.UserSession;
import com.ralrobex.view.LoadingDialogHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh backend stand-in on 127.0.0.1, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // A new server for each test, so data one test changes never reaches the next.
        backend = BackendServer.start();
        NetTools.testUrl = backend.url() + "/app";
        NetTools.serviceUrl = backend.url() + "/app";
        // Images are served from the server root, without the "/app" prefix.
        NetTools.imgServiceUrl = backend.url();
        // Session, spinner and toast state are static and outlive a test; each test starts logged
        // out with none shown.
        UserSession.clearSession();
        LoadingDialogHelper.dismissDialog();
        // Reflection on private static fields: these names must match the fields in ToastUtils.
        Field toast = ToastUtils.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
        // A new toast takes its text without noting it as the last message: forget the last one too.
        Field lastMessage = ToastUtils.class.getDeclaredField("lastMessage");
        lastMessage.setAccessible(true);
        lastMessage.set(null, null);
    }

    @After
    public void stopBackend() {
        // A reply still on its way would otherwise be handled in the next test, by a stale screen.
        waitForReplies();
        backend.stop();
    }

    /** Runs the main looper until the condition holds, as replies arrive on OkHttp threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Gives up after 10 seconds, checking about every 10 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Replies reach the screens as tasks posted to the main looper, so it is run before
            // each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until no request is under way and each reply has been handled. */
    protected static void waitForReplies() {
        // The last idle runs the callbacks that the last reply posted after its call ended.
        waitUntil(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts screen with the extras given as name, value pairs (int or long values). */
    protected static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // An odd number of extras throws. Values that are not Long must be Integer, or the cast
        // fails.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Long) {
                intent.putExtra((String) extras[i], (Long) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            }
        }
        // setup takes the activity through create, start and resume, so its views exist when it is
        // returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The row view at position of the list (a RecyclerView), once the list shows it. */
    protected static View row(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        waitUntil(() -> {
            // Advancing the clock 20 ms lets delayed layout and animation posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return recycler.findViewHolderForAdapterPosition(position) != null;
        });
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the visible text views under view, one a line. */
    protected static String texts(View view) {
        // GONE and INVISIBLE views count as "", and so does everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // A TextView ends the walk, so EditTexts and buttons give their text too.
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Starts the activity that from started last, after checking its class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue; a second call gives the one
        // started before it. If none was started it is null, and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Drags the refresh layout: down (refresh) or up (load more). */
    protected static void pull(View refreshLayout, boolean down) {
        long now = SystemClock.uptimeMillis();
        // Starts halfway down the layout and drags 300 px: positive y pulls down, negative pulls
        // up.
        float y = refreshLayout.getHeight() / 2f, dy = down ? 300 : -300;
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /** Scrolls the list to its top or end and drags its refresh layout down or up there. */
    protected static void pullAt(RecyclerView rows, boolean down) {
        // The list's direct parent must be the refresh layout. Down, or a list with no adapter
        // yet, scrolls to the top; up scrolls to the last item.
        rows.scrollToPosition(down || rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull((View) rows.getParent(), down);
    }

    /** Adds copies of the first record of holder's array under key, with new ids, up to 12 records. */
    protected static JSONArray twelve(JSONObject holder, String key) {
        JSONArray records = holder.getJSONArray(key);
        // New ids count from 100: three records gain copies with ids 100 to 108. The array needs a
        // first record, and one with 12 or more is left as it is.
        for (int id = 100; records.size() < 12; id++) {
            records.add(((JSONObject) records.getJSONObject(0).clone()).fluentPut("id", id));
        }
        return records;
    }

    /**
     * Opens the list of 12 records while its data is broken and pulls up: page 1 shows. Page 2 fails
     * once and then loads; the retry view that the failure left reloads page 1, and page 2 loads again.
     */
    protected static void pagesAgainAfterFailures(JSONObject holder, String key, Class<? extends Activity> screen, int listId) {
        // put returns the old records, which are kept to be restored.
        Object records = holder.put(key, "broken");
        Activity list = open(screen);
        waitUntil(() -> texts(list).contains("点击重试"));
        holder.put(key, records);
        RecyclerView rows = list.findViewById(listId);
        pullAt(rows, false);
        // The counts 10 and 12 take page 1 as ten records and page 2 as the other two.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        holder.put(key, "broken");
        pullAt(rows, false);
        waitUntil(() -> texts(list).contains("点击重试"));
        holder.put(key, records);
        pullAt(rows, false);
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);
        // status_icon is the retry view that the failed page left.
        list.findViewById(R.id.status_icon).performClick();
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        pullAt(rows, false);
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);
    }

    /** Picks entry index of the option list that the picker shows. */
    protected static void pickOption(int index) {
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog must be an AlertDialog that shows an item list.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the date that the date picker shows and confirms it. */
    protected static void pickDate(int year, int month, int day) {
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is 1-based here and 0-based in DatePickerDialog: pickDate(2024, 5, 10) sets May.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the picture picker that the activity opened last with one new image file. */
    protected static void returnPicture(Activity activity) throws IOException {
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        File file = File.createTempFile("picture", ".png", activity.getCacheDir());
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The picture comes back as a file URI in the activity's cache directory.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    protected MainActivity login(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_username, username);
        type(login, R.id.edit_password, password);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.button_confirm).performClick();
        // The login screen finishes only after the login reply has been handled.
        waitUntil(login::isFinishing);
        return follow(login, MainActivity.class);
    }
}
