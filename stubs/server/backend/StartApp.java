/*
 * The start command (README): runs the app the way its host would, here under Robolectric,
 * against the stand-in backend. It launches the launcher activity from the manifest's MAIN intent,
 * prints what the screen shows and saves a PNG of it under target/start/. With -Drut=... -Dpass=...
 * it types them in, presses the login button, accepts the location notice and shows where the user
 * lands. Not a test: surefire runs it only when asked by name (-Dtest=StartApp).
 */
package backend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {location.ShadowLocationServices.class, camera.ShadowStandInCamera.class, camera.ShadowPreviewSurface.class})
public class StartApp {

    @Test
    public void start() throws Exception {
        AndroidHost.start();
        Intent launch = ApplicationProvider.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage(ApplicationProvider.getApplicationContext().getPackageName());
        Activity screen = show(launch, "1-launcher");
        String rut = System.getProperty("rut");
        String pass = System.getProperty("pass");
        if (rut == null || pass == null || isFinishing(screen)) {
            System.out.println("(no -Drut=... -Dpass=...: stays on the first screen)");
            return;
        }
        System.out.println("== logging in as " + rut + " ==");
        EditText rutField = screen.findViewById(id(screen, "et_rut"));
        for (char c : rut.replaceAll("[^0-9kK]", "").toCharArray()) {
            rutField.getText().append(c);   // typed key by key, as the RUT formatter expects
        }
        ((EditText) screen.findViewById(id(screen, "et_contrasena"))).setText(pass);
        screen.findViewById(id(screen, "btn_login")).performClick();
        Dialog dialog = waitForDialog();
        if (dialog != null) {
            System.out.println("== dialog ==");
            print(dialog.getWindow().getDecorView(), "  ");
            save(dialog.getWindow().getDecorView(), "2-dialog");
            Button ok = firstButton(dialog.getWindow().getDecorView());
            if (ok != null) {
                ok.performClick();
                idle();
            }
        }
        // Under Robolectric, an activity the screen starts is only recorded, not launched as on a
        // device, so show() builds the next screen itself from that intent.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            show(next, "3-" + next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
    }

    private static Activity show(Intent intent, String name) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        activity.onEnterAnimationComplete();   // the host calls it once the window has come in
        for (int i = 0; i < 100 && !StubBackend.allAnswered(); i++) {
            idle();
            Thread.sleep(100);
        }
        Thread.sleep(300);
        idle();
        System.out.println("== " + type.getSimpleName() + " ==");
        print(activity.getWindow().getDecorView(), "  ");
        save(activity.getWindow().getDecorView(), name);
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !dialog.getClass().getSimpleName().equals("LoadingDialog")
                    && dialog.getOwnerActivity() == activity) {
                System.out.println("== dialog over " + type.getSimpleName() + " ==");
                print(dialog.getWindow().getDecorView(), "  ");
                save(dialog.getWindow().getDecorView(), name + "-dialog" + (++n));
            }
        }
        return activity;
    }

    private static boolean isFinishing(Activity activity) {
        return activity.isFinishing();
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Lets the backend answer: runs the main looper until a dialog shows (10 s at most). */
    private static Dialog waitForDialog() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && !(latest.getClass().getSimpleName().equals("LoadingDialog"))) {
                return latest;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button firstButton(View view) {
        if (view instanceof Button && view.isShown()) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                Button found = firstButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Prints the texts, hints and buttons that are shown, in layout order. */
    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String kind = view instanceof Button ? "[button] " : view instanceof EditText ? "[field] " : "";
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty() || !kind.isEmpty()) {
                System.out.println(indent + kind + shown.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static void save(View view, String name) throws Exception {
        View root = view.getRootView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  -> " + out.getPath());
    }
}
