/*
 * Builds a dialog with the MyDialog theme whose whole content is a ProgressBar. createDialog is
 * the factory to use, since the plain constructor sets no content view.
 */
package object.p2pipcam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import valdafen.camera.client.R;

/** A dialog that shows a spinning progress bar. */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.MyDialog);
		dialog.setContentView(new ProgressBar(context));
		return dialog;
	}
}
