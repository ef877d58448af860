/*
 * Static helpers for assertions, showing and hiding the soft keyboard, a device name, MD5 hex
 * digests, debug logging with a microsecond timer, alert dialogs and toasts. The only shared state
 * is the static timer start that startNanos and logNanos read and reset. The String toast
 * overloads post to the main looper, while the resource-id overloads show the toast directly on
 * the calling thread.
 */
package ru.renritec.rutubeapi.network.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.jetbrains.annotations.NotNull;

public class Functions {
    /**
     * Starting point for logNanos; set when the class loads and shared by every caller in the
     * process.
     */
    private static long LastNanos = System.nanoTime();

    /**
     * Unlike the assert keyword, this check runs whether or not JVM assertions are enabled,
     * throwing a RuntimeException with the message Assert.
     */
    public static void Assert(boolean assert_val) {
        if (!assert_val) {
            throw new RuntimeException("Assert");
        }
    }

    public static void CloseKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = null;
        if (activity != null) {
            inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Does nothing when activity is null, nothing has focus, or the service is unavailable;
        // the focused view's window token tells the manager which window to hide the keyboard for.
        if (activity != null && activity.getCurrentFocus() != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void NotImplemented(Context context) {
        showShortToast(context, "Not implemented");
    }

    public static void OpenKeyboard(View editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager)
                    editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                editText.requestFocus();
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Case-sensitive prefix check: with maker Maker, model Maker X1 is returned as is, while
        // model X1 becomes Maker X1.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public static boolean isDebug() {
        return true;
    }

    public static void log(String msg) {
        log("Renritec::", msg);
    }
    public static void log(String TAG, String msg) {
        isDebug();
    }
    /**
     * Since isDebug returns true, every call prints the stack trace.
     */
    public static void log(@NotNull Exception e) {
        if (isDebug()) {
            e.printStackTrace();
        }
    }

    public static void logNanos(String msg) {
        long newTime = System.nanoTime();
        long elapsedNanos = newTime - LastNanos;
        // Converted to microseconds, then split: 2,345,678 ns becomes 2345 micros, printed as 2
        // millis 345 micros.
        elapsedNanos /= 1000;
        String nanosStr = "";
        if (elapsedNanos > 1000) {
            nanosStr = (elapsedNanos / 1000) + " millis ";
        }
        nanosStr += (elapsedNanos % 1000) + " micros";
        log(msg + "; " + "nanos = " + nanosStr);
        // Reset after logging so the next call measures from this one.
        LastNanos = newTime;
    }

    public static String md5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Returns an empty string rather than throwing when MD5 is unavailable.
            return "";
        }
        // getBytes uses the platform default charset, so non-ASCII input can hash differently
        // under another default.
        digest.update(s.getBytes());
        byte messageDigest[] = digest.digest();

        StringBuilder hexString = new StringBuilder();
        for (byte aMessageDigest : messageDigest) {
            // Shift binds tighter than the mask, so the high nibble is (b >> 4) & 0xF with sign
            // extension dropped: byte -1 gives f and f, so each byte yields two lowercase hex
            // digits and the result is 32 characters.
            hexString.append(Integer.toHexString(aMessageDigest >> 4 & 0xF));
            hexString.append(Integer.toHexString(aMessageDigest & 0xF));
        }
        return hexString.toString();

    }

    public static void showAlert(Context ctx, String message) {
        showAlert(ctx, null, message, "Ok");
    }

    public static void showAlert(Context ctx,
                                 String title, String message, String closeBtnTitle) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);

        alertDialog.setTitle(title).setMessage(message).setNegativeButton(closeBtnTitle,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alertDialog.create().show();
    }

    /**
     * Posting to the main looper lets this run from background threads; the toast appears later,
     * not before the method returns.
     */
    public static void showLongToast(final Context ctx, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast t = Toast.makeText(ctx, text, Toast.LENGTH_LONG);
                t.show();
            }
        });
    }

    public static void showShortToast(final Context ctx, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast t = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
                t.show();
            }
        });
    }

    public static void startNanos() {
        LastNanos = System.nanoTime();
    }

    public static void showAlert(Context ctx,
                                 int titleId, int messageId, int closeBtnTitleId) {
        showAlert(ctx, ctx.getString(titleId), ctx.getString(messageId), ctx.getString(closeBtnTitleId));
    }

    /**
     * Unlike the String overload, this shows the toast on the calling thread, so the caller must
     * already be on a thread that can show it.
     */
    public static void showLongToast(final Context ctx, final int textId) {
        Toast t = Toast.makeText(ctx, ctx.getString(textId), Toast.LENGTH_LONG);
        t.show();
    }

    public static void showShortToast(final Context ctx, final int textId) {
        Toast t = Toast.makeText(ctx, ctx.getString(textId), Toast.LENGTH_SHORT);
        t.show();
    }


}
