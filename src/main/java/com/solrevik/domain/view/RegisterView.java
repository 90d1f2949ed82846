/*
 * Holds the widgets of a registration form: label and input pairs for account, verification code,
 * password and its confirmation, plus a verify button and a submit button.
 */
package com.solrevik.domain.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class RegisterView {

	public TextView accountName;
	public EditText accountValue;
	
	public TextView verifyName;
	public EditText verifyValue;
	public Button verifyButton;
	
	public TextView pwdName;
	public EditText pwdValue;
	
	public TextView pwdConfirmName;
	public EditText pwdConfirmValue;
	
	public Button subMitButton;
}
