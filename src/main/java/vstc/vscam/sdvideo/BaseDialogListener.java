/*
 * Base listener for dialog buttons, check boxes and view clicks whose callbacks all do nothing, so
 * subclasses override only the ones they need. An optional view set by setView backs the lookups,
 * which return null (or an empty string) while no view is set. An int type tag lets a listener
 * tell which dialog called it.
 */
package vstc.vscam.sdvideo;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import valdafen.camera.client.R;

public class BaseDialogListener implements DialogInterface.OnClickListener,
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private View view;
	private int type = 0;

	public BaseDialogListener() {

	}

	public BaseDialogListener(int type) {

		setType(type);
	}

	public CheckBox findCheckBox(int id) {

		return view == null ? null : (CheckBox) view.findViewById(id);
	}

	public EditText findEditView(int id) {

		return view == null ? null : (EditText) view.findViewById(id);
	}

	public int getType() {

		return type;
	}

	public String getValue() {

		// Empty string when no view is set or the view has no R.id.edit_text child; otherwise that
		// EditText's current text.
		return view == null ? "" : view
				.findViewById(R.id.edit_text) == null ? "" : ((EditText) view
				.findViewById(R.id.edit_text)).getText().toString();
	}

	public View getView() {

		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	@Override
	public void onClick(View v) {

	}

	public void setType(int type) {

		this.type = type;
	}

	public void setView(View view) {

		this.view = view;
	}
}
