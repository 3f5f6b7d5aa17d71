package com.ValvaTix.Utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Builds a toast whose text stands on a coloured background: "red" for errors, "green" for
 * success, "blue" for hints. "long" gives a long toast, anything else a short one.
 */
public class ToastOverride {

    public static Toast displayCustomToast(Context context, String text, String length, String color) {
        Toast toast = Toast.makeText(context, text, "long".equals(length) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        switch (color) {
            case "red":
                view.setBackgroundColor(Color.rgb(198, 40, 40));
                break;
            case "green":
                view.setBackgroundColor(Color.rgb(46, 125, 50));
                break;
            default:
                view.setBackgroundColor(Color.rgb(21, 101, 192));
                break;
        }
        toast.setView(view);
        return toast;
    }
}
