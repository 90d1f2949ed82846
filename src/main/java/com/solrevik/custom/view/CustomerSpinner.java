/*
 * Spinner whose click opens an AlertDialog single-choice list titled with the header, in place of
 * the built-in popup. Choosing a different item sets the selection and calls ListnerResult with
 * its position. setList keeps the strings for the dialog and installs an ArrayAdapter so the
 * spinner shows the current choice.
 */
package com.solrevik.custom.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

/**
 * 表单下拉框：点击弹出以 header 为标题的单选列表，选中后更新位置并通知 ListnerResult。
 * getSelectedItemId() 即选中位置（从 0 起）。
 */
public class CustomerSpinner extends Spinner {

	public interface ListnerResult {
		void onResult(int position);
	}

	private String header;
	/**
	 * Stays an empty array until setList, so a click before then opens an empty list.
	 */
	private String[] items = new String[0];
	private ListnerResult listnerResult;

	public CustomerSpinner(Context context) {
		this(context, null);
	}

	public CustomerSpinner(Context context, AttributeSet attrs) {
		// Spinner runs in dialog mode, though performClick shows its own list instead.
		super(context, attrs, android.R.attr.spinnerStyle, MODE_DIALOG);
	}

	public void setHeader(String header) {
		this.header = header;
		setPrompt(header);
	}

	public void setList(String[] list) {
		setList(Arrays.asList(list));
	}

	public void setList(List<String> list) {
		// The list is copied into an array that both the adapter and the click dialog use.
		items = list.toArray(new String[0]);
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, items));
	}

	public void setListnerResult(ListnerResult listnerResult) {
		this.listnerResult = listnerResult;
	}

	@Override
	public boolean performClick() {
		new AlertDialog.Builder(getContext()).setTitle(header)
				.setSingleChoiceItems(items, getSelectedItemPosition(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Picking the item that is already selected only closes the dialog, with
						// no callback.
						if (which != getSelectedItemPosition()) {
							setSelection(which);
							if (listnerResult != null) {
								listnerResult.onResult(which);
							}
						}
					}
				}).show();
		return true;
	}
}
