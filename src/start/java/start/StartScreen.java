// The start command (README: ./start): runs one screen of the app in Robolectric, the app's host here,
// with the stand-in timetable server up and the database stand-in seeded from stubs/seed.json; prints
// the texts that the screen (and any open dialog) shows and, where native graphics loads, writes a PNG
// of it to target/screens/. Not a test: surefire runs it only when asked by name.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.paperdb.Paper;
import standin.TimetableServer;

/**
 * The qualifiers fix a 360 by 640 dp screen at xhdpi, two pixels per dp, so the window is 720
 * pixels wide and the texts and picture come out the same size on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        // Started before the activity is built so any timetable request made at startup finds the
        // server up.
        TimetableServer.start();
        // Each @TODAY@ in the seed text becomes today's date in yyyy-MM-dd, so rows seeded for
        // today land under the key the screens query; the converted tree is written at the root,
        // replacing whatever was there.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String seed = new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8);
        FirebaseDatabase.getInstance().getReference("").setValue(toValue(new JSONObject(seed.replace("@TODAY@", today))));

        Context context = RuntimeEnvironment.getApplication();
        // start.screen names a class in com.welterel.trainstatuspt, MainActivity by default; an
        // unknown name throws ClassNotFoundException and a class that is not an Activity throws
        // ClassCastException.
        String screen = System.getProperty("start.screen", "MainActivity");
        Class<? extends Activity> type = Class.forName("com.welterel.trainstatuspt." + screen).asSubclass(Activity.class);
        Intent intent = new Intent(context, type);
        // Paper must be initialised before the loop writes start.paper.* entries into its book.
        Paper.init(context);
        // Each property prefix feeds one input of the screen: -Dstart.extra.NRCOMBOIO=121 becomes
        // the string extra NRCOMBOIO with value 121, start.paper.* and start.prefs.* store the
        // value under the rest of the name, and start.uri turns the intent into a VIEW of that
        // URI. Preferences use commit so they are written before the activity is created.
        for (String name : System.getProperties().stringPropertyNames()) {
            String value = System.getProperty(name);
            if (name.startsWith("start.extra.")) {
                intent.putExtra(name.substring("start.extra.".length()), value);
            } else if (name.startsWith("start.paper.")) {
                Paper.book().write(name.substring("start.paper.".length()), value);
            } else if (name.startsWith("start.prefs.")) {
                context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit()
                        .putString(name.substring("start.prefs.".length()), value).commit();
            } else if (name.equals("start.uri")) {
                intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(value));
            }
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Each round runs what the main looper holds, then sleeps 150 ms so work on other threads
        // can post back; twenty rounds give about 3 seconds. The idle after the loop runs what the
        // last sleep let in.
        for (int i = 0; i < 20; i++) {   // let the database callbacks and the background tasks finish
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(150);
        }
        shadowOf(Looper.getMainLooper()).idle();

        List<String> lines = new ArrayList<>();
        lines.add("== " + screen);
        texts(activity.getWindow().getDecorView(), lines);
        // Only the newest dialog is read, and only while it still shows; a dismissed one is
        // skipped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            lines.add("== dialog");
            texts(dialog.getWindow().getDecorView(), lines);
        }
        // Toasts are never cleared here, so this is the last toast shown at any point of the run.
        if (ShadowToast.getTextOfLatestToast() != null) {
            lines.add("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        new File("target/screens").mkdirs();
        Files.write(Paths.get("target/screens/" + screen + ".txt"), lines, StandardCharsets.UTF_8);
        // Pictures are drawn only when robolectric.graphicsMode is NATIVE; otherwise only the text
        // file is written.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap picture = draw(activity.getWindow().getDecorView());
            if (dialog != null && dialog.isShowing()) {
                Canvas canvas = new Canvas(picture);
                // Alpha 153 of 255 dims the screen to 60% black; the dialog is then centred, e.g.
                // a 600-pixel-wide dialog on a 720-pixel screen starts at x = 60.
                canvas.drawColor(Color.argb(153, 0, 0, 0));
                Bitmap front = draw(dialog.getWindow().getDecorView());
                canvas.drawBitmap(front, (picture.getWidth() - front.getWidth()) / 2f, (picture.getHeight() - front.getHeight()) / 2f, null);
            }
            try (OutputStream out = new FileOutputStream("target/screens/" + screen + ".png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * Walks the view tree depth first, adding the non-empty text of each TextView, which includes
     * buttons and input fields; a view that is not shown is skipped with all its children.
     */
    private static void texts(View view, List<String> lines) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                lines.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }

    private static Bitmap draw(View view) {
        // Math.max keeps both sizes at least 1 because createBitmap throws on a zero width or
        // height, as for a view never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Turns parsed JSON into nested Maps and Lists, the shapes the database accepts in setValue;
     * any other value is passed back as it is.
     */
    private static Object toValue(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toValue(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json;
    }
}
