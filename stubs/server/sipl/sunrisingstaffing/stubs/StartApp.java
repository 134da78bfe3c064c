/*
 * Stand-in for the Android host's launcher, for the README's start command: under Robolectric and
 * against the stand-in server, it starts the app's launcher activity, signs in as a stand-in
 * employee, prints the texts each screen shows and saves a screenshot of Home as
 * target/home.png. It does the host's part only and asserts nothing; the test run leaves it out.
 */
package sipl.sunrisingstaffing.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sipl.sunrisingstaffing.R;
import sipl.sunrisingstaffing.base.appurls.ApplicationConfiguration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        HrmsServer server = new HrmsServer();
        System.setProperty(ApplicationConfiguration.SERVER_PROPERTY, server.url());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("sipl.sunrisingstaffing");
        Activity screen = show(launch);
        screen = show(shadowOf(screen).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.edit_employee_code)).setText(System.getProperty("employee", "EMP1001"));
        ((EditText) screen.findViewById(R.id.edit_password)).setText(System.getProperty("password", "sun@1001"));
        screen.findViewById(R.id.button_sign_in).performClick();
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            idle();
        }
        Intent home = shadowOf(screen).getNextStartedActivity();
        screen = show(home == null ? launch : home);
        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + screen.getClass().getSimpleName() + ": target/home.png");
        server.stop();
    }

    /** Starts the activity that the intent names, lets it settle and prints what it shows. */
    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 25; i++) {
            idle();
        }
        System.out.println("== " + type.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
