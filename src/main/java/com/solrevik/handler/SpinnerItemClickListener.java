/*
 * Copies the clicked suggestion into the handler's input field, then clears the field's focus.
 */
package com.solrevik.handler;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemClickListener implements AdapterView.OnItemClickListener {

	final SuggestionHandler handler;

	SpinnerItemClickListener(SuggestionHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes the handler's suggestions list directly, so that list must match the
		// spinner's items one for one.
		this.handler.input.setText((CharSequence) this.handler.suggestions.get(position));
		this.handler.input.clearFocus();
	}

}
