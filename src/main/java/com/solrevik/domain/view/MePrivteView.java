/*
 * Pairs a hint text with a SwitchButton for each of four settings: real name, phone, email and job
 * wanted.
 */
package com.solrevik.domain.view;

import android.widget.TextView;

import com.solrevik.custom.view.SwitchButton;

public class MePrivteView {

	public TextView realNameHint;
	public SwitchButton realName;
	
	public TextView phonePrivteHint;
	public SwitchButton phonePrivte;
	
	public TextView emailPrivteHint;
	public SwitchButton emailPrivte;
	
	public TextView jobWantHint;
	public SwitchButton jobWanted;
}
