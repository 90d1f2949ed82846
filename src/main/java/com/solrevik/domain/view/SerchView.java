/*
 * Holds the widgets of a search filter: a keyword input, a city row, an auto-completing address
 * field, and spinners for job type, scale, work life, sex, salary, education and age.
 */
package com.solrevik.domain.view;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevik.custom.view.CustomerSpinner;

public class SerchView {

	public EditText serchEdit;

	public LinearLayout cityLayout;
	public TextView city;
	public AutoCompleteTextView address;
	public CustomerSpinner jobType;
	 // 单位规模
	public CustomerSpinner scale;
	public CustomerSpinner workLife;
	public CustomerSpinner sex;
	public CustomerSpinner salary;
	
	public CustomerSpinner education;
	public CustomerSpinner age;
}
