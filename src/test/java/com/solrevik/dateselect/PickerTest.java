/*
 * Exercises the two picker dialogs directly on a launched activity. The date dialog writes its
 * choice back into the TextView it was given, and the province dialog reports the names selected
 * on its wheels and maps a space-joined province and city pair to a zip code.
 */
package com.solrevik.dateselect;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.solrevik.AppTestCase;
import com.solrevik.R;
import com.solrevik.custom.view.ProviceSelectDialog;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The pickers give what their callers parse: "yyyy-MM-dd" dates and province/city pairs from the data file. */
public class PickerTest extends AppTestCase {

	@Test
	public void birthdayPickerKeepsTheShownDateAndFitsTheDayToTheMonth() {
		Activity activity = launch().get();
		TextView birthday = new TextView(activity);
		// The shown date is where the wheels start; day 31 has no match in February.
		birthday.setText("1990-03-31");
		Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
		// The allowed range runs from 60 to 15 years back, and it has to include 1990 for the
		// shown date to be kept.
		start.add(Calendar.YEAR, -60);
		end.add(Calendar.YEAR, -15);
		new DateSelectDialog(birthday, 1, start, end).show(activity);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		WheelView month = (WheelView) dialog.findViewById(R.id.month);
		// One month back from March; February 1990 has no day 31, so the saved day is fitted down
		// to 28.
		month.setCurrentItem(month.getCurrentItem() - 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An always-true wait, used only to let queued work run before the text is checked.
		waitFor(() -> true);
		assertEquals("1990-02-28", birthday.getText().toString());
	}

	@Test
	public void provincePickerGivesTheChosenProvinceAndCity() {
		ProviceSelectDialog dialog = new ProviceSelectDialog(launch().get());
		dialog.show();
		// The first province is selected as soon as the dialog shows.
		assertEquals("北京市", dialog.getmCurrentProviceName());
		((com.solrevik.provice.select.WheelView) dialog.findViewById(R.id.wheel_province)).setCurrentItem(2);
		((com.solrevik.provice.select.WheelView) dialog.findViewById(R.id.wheel_city)).setCurrentItem(1);
		// Index 2 on the province wheel and 1 on the city wheel give this pair from the data file.
		assertEquals("广东省 深圳市", dialog.getmCurrentProviceName() + " " + dialog.getmCurrentCityName());
		// The zip lookup takes the same space-joined pair.
		assertEquals("518000", ProviceSelectDialog.getZipCode("广东省 深圳市"));
	}
}
