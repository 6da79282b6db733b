/*
 * Every method builds and shows the dialog first and only then restyles it through
 * applyDialogStyle, using the default font from FontUtils.
 */
package com.galrono.nocrop.ui.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the app's alert dialogs, with the app font on their message and buttons.
 */
public class DialogHelper {

    /**
     * A dialog with a title, a message and an OK button; listener (may be null) gets the OK tap.
     */
    public static AlertDialog showDialog(Context context, String title, String message,
            DialogInterface.OnClickListener listener) {
        // show() comes before styling because the message view and the buttons are looked up on
        // the shown dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
        applyDialogStyle(context, dialog);
        return dialog;
    }

    /**
     * Looks exactly like showDialog; nothing marks it as an error.
     */
    public static AlertDialog showErrorDialog(Context context, String title, String message,
            DialogInterface.OnClickListener listener) {
        return showDialog(context, title, message, listener);
    }

    /**
     * A message with an OK button that only closes it.
     */
    public static AlertDialog showMessage(Context context, int messageResId) {
        // No title is set, so only the message and the one button get the font.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        applyDialogStyle(context, dialog);
        return dialog;
    }

    /**
     * Puts the app font on a shown dialog's message and buttons.
     */
    public static void applyDialogStyle(Context context, AlertDialog dialog) {
        // Null when the dialog has no message view, in which case the font step is skipped.
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setTypeface(FontUtils.getTypeface(context));
        }
        // All three button kinds are tried, so dialogs from other builders that have extra buttons
        // get the font too.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL};
        for (int which : buttons) {
            Button button = dialog.getButton(which);
            if (button != null) {
                button.setTypeface(FontUtils.getTypeface(context));
            }
        }
    }
}
