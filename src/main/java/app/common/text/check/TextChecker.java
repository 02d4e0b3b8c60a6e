package app.common.text.check;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

// Checks on the text that a view shows, and the picture a view shows
public class TextChecker {

    // The view shows exactly this number
    public static boolean matchesNumber(TextView view, String number) {
        return textEquals(view, number);
    }

    // The view shows exactly this text
    public static boolean textEquals(TextView view, String text) {
        return view.getText().toString().equals(text);
    }

    // The view's text holds this label
    public static boolean matchesLabel(TextView view, String label) {
        return view.getText().toString().contains(label);
    }

    public static void loadImage(Activity activity, int drawable, ImageView image) {
        image.setImageDrawable(activity.getResources().getDrawable(drawable));
    }

}
