/*
 * Builds and shows a two-button modal AlertDialog and hands each button's click to the Runnable
 * the caller supplies, so the caller decides what confirm and cancel do.
 */
package framework.classes.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogHandler {

	/**
	 * Shows a confirm dialog: the OK button runs onOk, the cancel button runs onCancel.
	 */
	public void Confirm(Activity act, String Title, String ConfirmText,
			String CancelBtn, String OkBtn, final Runnable onOk,
			final Runnable onCancel) {
		AlertDialog dialog = new AlertDialog.Builder(act).create();
		dialog.setTitle(Title);
		dialog.setMessage(ConfirmText);
		// With cancel disabled, the back key and outside touches cannot close it, so it goes away
		// only through one of the two buttons.
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, OkBtn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A null onOk or onCancel is dereferenced here when its button is pressed
						// and throws NullPointerException.
						onOk.run();
					}
				});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, CancelBtn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						onCancel.run();
					}
				});
		dialog.show();
	}
}
