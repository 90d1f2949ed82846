/*
 * Builds a reusable edit dialog from the comm_edit_dialog layout inside the constructor, so every
 * widget exists as soon as the object does. It wires a value field, a description field and an
 * autocomplete address field; each has its own clear button, shown only while that field has
 * focus. The description row, the address row, the three label layouts and the error text all
 * start hidden. Callers use the getters to set labels, reveal rows and read input. Regaining focus
 * in any field or cancelling the dialog hides the error text again.
 */
package com.solrevik.custom.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solrevik.R;
import com.solrevik.handler.SuggestionHandler;
import com.solrevik.listener.SearchTextWatcher;

public class EditDialog extends Dialog {
	private Context context;

	private TextView titleText;
	
	private TextView nameText;

	private EditText valueEdite;

	private EditText descEdite;

	private TextView descNameText;

	private TextView addressNameText;
	
	private AutoCompleteTextView jobAddressEdite;

	private Button albumButton;

	private Button cancleButton;
	
	private TextView errMsgText;
	
	private TableRow adress_table;
	
	private TableRow desc_tableRow;
	
	private TableRow value_tableRow;
	
	
	public TextView getDescNameText() {
		return descNameText;
	}

	public void setDescNameText(TextView descNameText) {
		this.descNameText = descNameText;
	}

	public TextView getErrMsgText() {
		return errMsgText;
	}

	public void setErrMsgText(TextView errMsgText) {
		this.errMsgText = errMsgText;
	}

	public TextView getAddressNameText() {
		return addressNameText;
	}

	public void setAddressNameText(TextView addressNameText) {
		this.addressNameText = addressNameText;
	}

	public AutoCompleteTextView getJobAddressEdite() {
		return jobAddressEdite;
	}

	public void setJobAddressEdite(AutoCompleteTextView jobAddressEdite) {
		this.jobAddressEdite = jobAddressEdite;
	}

	public TableRow getAdress_table() {
		return adress_table;
	}

	public void setAdress_table(TableRow adress_table) {
		this.adress_table = adress_table;
	}

	public TableRow getValue_tableRow() {
		return value_tableRow;
	}

	public void setValue_tableRow(TableRow value_tableRow) {
		this.value_tableRow = value_tableRow;
	}

	public TableRow getDesc_tableRow() {
		return desc_tableRow;
	}

	public void setDesc_tableRow(TableRow desc_tableRow) {
		this.desc_tableRow = desc_tableRow;
	}

	/**
	 * The context must be an Activity, because init casts it for setOwnerActivity; any other
	 * Context throws ClassCastException here. Widgets are built in the constructor rather than in
	 * onCreate, so the getters return live views before show() is called.
	 */
	public EditDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		init();
	}

	/**
	 * Nothing extra happens here, because the content view was already set by init in the
	 * constructor.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.comm_edit_dialog, null);
		setContentView(view);
		// 消息级别信息
		 errMsgText = (TextView) view.findViewById(R.id.err_msg);
		// 标题信息
		titleText = (TextView) view.findViewById(R.id.edit_dailog_title);

		// 姓名信息
		LinearLayout nameLayout = (LinearLayout) view.findViewById(R.id.edit_dailog_name);
		// The name, description-title and address-title layouts each hold a view with the same id,
		// comm_edit_name, so each lookup is scoped to its parent layout to get the right label.
		nameText = (TextView) nameLayout.findViewById(R.id.comm_edit_name);
		
		//值Table
		value_tableRow = (TableRow) view.findViewById(R.id.value_table);
		
		//描述Table
		desc_tableRow = (TableRow) view.findViewById(R.id.desc_table);
		// 值信息
		LinearLayout valueLayout = (LinearLayout) view.findViewById(R.id.edit_dailog_value);

		valueEdite = (EditText) valueLayout.findViewById(R.id.comm_edit_content);
		// The same make-focusable, clear, request sequence runs for the value, description and
		// address fields in turn, so a later request takes focus from an earlier one. Each field's
		// focus listener is attached only after its own focus calls.
		valueEdite.setFocusable(true);
		valueEdite.setFocusableInTouchMode(true);
		valueEdite.clearFocus();// 失去焦点
		valueEdite.requestFocus();// 获取焦点
		
		// 清除键
		ImageButton clearImage = (ImageButton) valueLayout
				.findViewById(R.id.clear_image);
		clearImage.setOnClickListener(new ClearImageOnclick(valueEdite));
		valueEdite.setOnFocusChangeListener(new EditFocusListener(clearImage));

		// 描述Title信息
		LinearLayout descNameLayout = (LinearLayout) view.findViewById(R.id.edit_dailog_descname);
		descNameText = (TextView) descNameLayout.findViewById(R.id.comm_edit_name);
		
		// 描述Value信息
		LinearLayout descLayout = (LinearLayout) view.findViewById(R.id.edit_dailog_desc);

		descEdite = (EditText) descLayout.findViewById(R.id.edit_description);
		descEdite.setFocusable(true);
		descEdite.setFocusableInTouchMode(true);
		descEdite.clearFocus();// 失去焦点
		descEdite.requestFocus();// 获取焦点
		// Hidden by default; a caller that needs a description shows it through getDesc_tableRow.
		desc_tableRow.setVisibility(View.GONE);
		ImageButton descImage = (ImageButton) descLayout.findViewById(R.id.clear_image);
		descImage.setOnClickListener(new ClearImageOnclick(descEdite));
		descEdite.setOnFocusChangeListener(new EditFocusListener(descImage));

		// jobAddress
		LinearLayout addressLayout= (LinearLayout) view.findViewById(R.id.edit_dailog_jobAdressName);
		addressNameText = (TextView) addressLayout.findViewById(R.id.comm_edit_name);

		adress_table = (TableRow) view.findViewById(R.id.adress_table);
		jobAddressEdite = (AutoCompleteTextView) adress_table.findViewById(R.id.edit_dailog_jobAddress);
		jobAddressEdite.setFocusable(true);
		jobAddressEdite.setFocusableInTouchMode(true);
		jobAddressEdite.clearFocus();// 失去焦点
        jobAddressEdite.requestFocus();// 获取焦点
		// Text typed in the address field reaches the SuggestionHandler through a
		// SearchTextWatcher; the handler is bound to that same field.
		SuggestionHandler autoTextHanlder = new SuggestionHandler(context,jobAddressEdite);
		jobAddressEdite.addTextChangedListener(new SearchTextWatcher(autoTextHanlder));
		adress_table.setVisibility(View.GONE);
		ImageButton addressImage = (ImageButton) adress_table.findViewById(R.id.clear_image);
		addressImage.setOnClickListener(new ClearImageOnclick(jobAddressEdite));
		jobAddressEdite.setOnFocusChangeListener(new EditFocusListener(addressImage));
		// 相册
		albumButton = (Button) view.findViewById(R.id.edit_dailog_album);
		cancleButton = (Button) view.findViewById(R.id.edit_dailog_cancle);
		
		// These labels and the error text start GONE, so a bare dialog shows only the title, value
		// row and buttons until the caller reveals more.
		nameLayout.setVisibility(View.GONE);
		descNameLayout.setVisibility(View.GONE);
		addressLayout.setVisibility(View.GONE);
		errMsgText.setVisibility(View.GONE);
		this.setOwnerActivity((Activity) context);
		// An outside touch cancels the dialog, which goes through the cancel override below.
		this.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * The error text is reset only on cancellation (back key, outside touch or an explicit
	 * cancel). A plain dismiss() does not pass through here, so it leaves the error as it was.
	 */
	@Override
	public void cancel() {
		super.cancel();
		errMsgText.setVisibility(View.GONE);
	}

	public TextView getTitleText() {
		return titleText;
	}

	/**
	 * The setters replace only the stored reference and do not touch the inflated layout. A view
	 * passed in is shown only if it already belongs to that layout.
	 */
	public void setTitleText(TextView titleText) {
		this.titleText = titleText;
	}

	public TextView getNameText() {
		return nameText;
	}

	public void setNameText(TextView nameText) {
		this.nameText = nameText;
	}

	public EditText getValueEdite() {
		return valueEdite;
	}

	public void setValueEdite(EditText valueEdite) {
		this.valueEdite = valueEdite;
	}

	public Button getAlbumButton() {
		return albumButton;
	}

	public void setAlbumButton(Button albumButton) {
		this.albumButton = albumButton;
	}

	public Button getCancleButton() {
		return cancleButton;
	}

	public void setCancleButton(Button cancleButton) {
		this.cancleButton = cancleButton;
	}

	public EditText getDescEdite() {
		return descEdite;
	}

	public void setDescEdite(EditText descEdite) {
		this.descEdite = descEdite;
	}

	/**
	 * Empties the EditText it was built with. One instance is created per clear button.
	 */
	class ClearImageOnclick implements View.OnClickListener {
		private EditText contentEdit;

		public ClearImageOnclick(EditText contentEdit) {
			this.contentEdit = contentEdit;
		}

		@Override
		public void onClick(View v) {
			contentEdit.setText("");

		}

	}

	/**
	 * INVISIBLE rather than GONE keeps the button's space, so the field's width does not change as
	 * focus moves. Gaining focus also hides the shared error text, treating renewed editing as
	 * acknowledging the error.
	 */
	class EditFocusListener implements View.OnFocusChangeListener {
		private ImageButton imageButton;

		public EditFocusListener(ImageButton imageButton) {
			this.imageButton = imageButton;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				imageButton.setVisibility(View.VISIBLE);
				errMsgText.setVisibility(View.GONE);
			} else {
				imageButton.setVisibility(View.INVISIBLE);
			}
		}
	}
}
