// Stand-in for Material Components' MaterialAlertDialogBuilder (com.google.android.material:material is
// not served here): the framework's AlertDialog.Builder.
package com.google.android.material.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds framework dialogs, unlike Material's, which extends AppCompat's AlertDialog.Builder.
 */
public class MaterialAlertDialogBuilder extends AlertDialog.Builder {

    public MaterialAlertDialogBuilder(Context context) {
        super(context);
    }
}
