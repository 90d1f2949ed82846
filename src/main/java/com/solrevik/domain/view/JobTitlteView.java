/*
 * Holds the widgets of a short form: a time text, a title spinner, a remark input, and confirm and
 * cancel buttons.
 */
package com.solrevik.domain.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrevik.custom.view.CustomerSpinner;

import java.io.Serializable;

public class JobTitlteView implements Serializable{
	
	public TextView timeInvited;
	public CustomerSpinner jobTitleSpin;
	public EditText remark;
	public Button applyButton;
	public Button applyCancle;
}
