/*
 * Base fragment offering typed view lookups, a message handler, one reusable progress dialog and
 * toast, and a confirm dialog. Messages sent through obtainMessage, sendMessage and
 * sendEmptyMessage go to baseHandler, which calls back into handleMessage on this fragment;
 * subclasses override it to act on them. The progress dialog is created lazily on the activity and
 * dismissed on hideProgress or onDestroy.
 */
package vstc.vscam.sdvideo;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import valdafen.camera.client.R;

public class BaseFragment extends Fragment implements Handler.Callback,
		DialogInterface.OnCancelListener {

	private ProgressDialog mProgressDialog;
	private Toast mToast;
	/**
	 * Created with the fragment as its callback, on the looper of the thread that constructs the
	 * fragment.
	 */
	protected Handler baseHandler = new Handler(this);

	public Button findButton(View v, int id) {

		return (Button) v.findViewById(id);
	}

	public EditText findEditText(View v, int id) {

		return (EditText) v.findViewById(id);
	}

	public GridView findGridView(View v, int id) {

		return (GridView) v.findViewById(id);
	}

	public ImageView findImageView(View v, int id) {

		return (ImageView) v.findViewById(id);
	}

	public ListView findListView(View v, int id) {

		return (ListView) v.findViewById(id);
	}

	public TextView findTextView(View v, int id) {

		return (TextView) v.findViewById(id);
	}

	public String getViewText(int id) {

		return AndroidUtils.getViewText(getView(), id);
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Returning false lets the Handler fall through to its own handleMessage, so messages are
		// ignored unless a subclass overrides this.
		return false;
	}

	public void hideProgress() {

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Dropping the reference makes repeated calls harmless and makes the next showProgress
			// build a fresh dialog.
			mProgressDialog = null;
		}
	}

	protected Message obtainMessage() {

		return baseHandler.obtainMessage();
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Dismisses any open progress dialog so it does not outlive the fragment.
		hideProgress();
	}

	protected void popBackStack() {

		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		}
	}

	protected void sendEmptyMessage(int what) {

		baseHandler.sendEmptyMessage(what);
	}

	protected void sendMessage(Message msg) {

		baseHandler.sendMessage(msg);
	}

	public void setClickListener(View parent, int id, View.OnClickListener l) {

		AndroidUtils.setClickListener(parent, id, l);
	}

	public void showConfirmDialog(int title, int msg, BaseDialogListener l) {

		if (l != null) {
			// The title resource id doubles as the listener's type, so one listener can tell which
			// confirm dialog was accepted.
			l.setType(title);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// A msg of 0 means the dialog has only a title and no message body.
		if (msg > 0) {
			builder.setMessage(msg);
		}
		builder.setTitle(title);
		builder.setPositiveButton(R.string.str_ok, l);
		builder.setNeutralButton(R.string.str_cancel, null);
		builder.show();
	}

	public void showProgress() {

		Context context = getActivity();
		// Nothing is shown while the fragment is detached and getActivity returns null.
		if (context != null) {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(context);
			}

			mProgressDialog.setMessage(getString(R.string.connecting));
			// Any failure while showing is swallowed; the dialog stays referenced and hideProgress
			// still dismisses it.
			try {
				mProgressDialog.setOnCancelListener(this);
				mProgressDialog.show();
			} catch (Throwable e) {
			}
		}
	}

	public void showToast(int rid) {

		String tip = getResources().getString(rid);
		// One toast is reused, so rapid calls replace its text instead of stacking toasts.
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(tip);
		}
		mToast.show();
	}

	public void showToast(String tip) {

		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(tip);
		}
		mToast.show();
	}

	public void showView(int id, boolean visible) {

		AndroidUtils.setVisible(getView(), id, visible);
	}
}
