/*
 * Fills a job search dialog's widgets, turns the user's choices into a JobSerchModel and passes it
 * to the dialog's listener. setViewDialog must run first, because it assigns the serchView widgets
 * that every later step reads. The search button posts what=2 to SerchHandler when the address is
 * empty or equals the stored l_address, and what=3 otherwise. what=3 starts a geocode with a city
 * prefix. The same handler is given to the GeoCoderListener on the GeoCoder, and it treats what=1
 * with arg1=1 as a GeoCodeResult: it stores the coordinates and emits the model with lat and lng.
 * oldAddress, newAddress and newCityStr are shared between the click listener and the handler.
 */
package com.solrevik.custom.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.solrevik.R;
import com.solrevik.domain.model.JobSerchModel;
import com.solrevik.domain.view.SerchView;
import com.solrevik.geo.GeoCodeSearcher;
import com.solrevik.geo.GeoCoderListener;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.SuggestionHandler;
import com.solrevik.listener.BackClickListener;
import com.solrevik.listener.SearchTextWatcher;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;
import com.solrevik.util.ToastUtil;

import java.util.HashMap;

public class JobSerchDialogHelp {

	private Context context;
	SerchView serchView;
	private SerchDialog dialog;
	private BaseHandler autoTextHanlder;
	private String oldAddress;
	private String newAddress = "";
	 String newCityStr = "";
	private GeoCoder gc;
	private BaseHandler serchHandler;

	/**
	 * The handler is created here and registered on the supplied GeoCoder, so geocode results for
	 * this helper come back through the same handler that receives the button messages.
	 */
	public JobSerchDialogHelp(Context context, SerchDialog dialog, GeoCoder mSearch) {
		this.context = context;
		this.dialog = dialog;
		this.gc = mSearch;
		serchView = new SerchView();
		serchHandler = new SerchHandler();
		gc.setOnGetGeoCodeResultListener(new GeoCoderListener(serchHandler));
	}

	/**
	 * Looks every view up through dialog.findViewById, so the dialog's content must already be
	 * set. Each label is found inside its own layout because they all share the comm_edit_name id.
	 */
	public void setViewDialog() {
		RelativeLayout seekerTitleRLayout = (RelativeLayout) dialog.findViewById(R.id.job_serch_header);
		TextView baseTitleText = (TextView) seekerTitleRLayout.findViewById(R.id.jobfind_text);
		baseTitleText.setText(R.string.job_serch_header);
		baseTitleText.setOnClickListener(new BackClickListener(dialog,baseTitleText, context));

		LinearLayout keyLay = (LinearLayout) dialog.findViewById(R.id.job_serch_key_name);
		TextView keyT = (TextView) keyLay.findViewById(R.id.comm_edit_name);
		keyT.setText(context.getString(R.string.job_serch_key));

		serchView.serchEdit = (EditText) dialog
				.findViewById(R.id.serch_key);
		serchView.serchEdit.setHint(R.string.job_serch_key_hint);
		ImageButton keyNameImage = (ImageButton) dialog.findViewById(R.id.key_clear_image);
		keyNameImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				serchView.serchEdit.setText("");
				
			}
		});
		serchView.serchEdit.setOnFocusChangeListener(new FocusListener(keyNameImage));
		
		LinearLayout addressLay = (LinearLayout) dialog.findViewById(R.id.job_serchAddress_detailname);
		
		TextView addressT = (TextView) addressLay.findViewById(R.id.comm_edit_name);
		addressT.setText(context.getString(R.string.job_serch_address));
		serchView.address = (AutoCompleteTextView) dialog.findViewById(R.id.job_serchAddress_detail);
		
		autoTextHanlder = new SuggestionHandler(context,serchView.address);
		serchView.address.addTextChangedListener(new SearchTextWatcher(autoTextHanlder));
		
		ImageButton addressNameImage = (ImageButton) dialog.findViewById(R.id.address_clear_image);
		addressNameImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				serchView.address.setText("");
				
			}
		});
		
		serchView.address.setOnFocusChangeListener(new FocusListener(addressNameImage));
		Resources res = context.getResources();
		
		LinearLayout salaryLay = (LinearLayout) dialog.findViewById(R.id.job_serchSalary_name);
		TextView salaryT = (TextView) salaryLay.findViewById(R.id.comm_edit_name);
		salaryT.setText(context.getString(R.string.job_serch_salary));
		
		serchView.salary = (CustomerSpinner) dialog.findViewById(R.id.job_serch_salary);
		// Each spinner lists a string array. getJobModel maps selected positions to codes, so the
		// order of the salary and sex arrays must match the switch cases there.
		String[] salarys = res.getStringArray(R.array.job_serch_salary_valus);
		serchView.salary.setList(salarys);
		serchView.salary.setHeader(context.getString(R.string.job_serch_salary_value));
		
		LinearLayout jobTypeLay = (LinearLayout) dialog.findViewById(R.id.job_serch_jobType_name);
		TextView jobTypeT = (TextView) jobTypeLay.findViewById(R.id.comm_edit_name);
		jobTypeT.setText(context.getString(R.string.job_serch_jobType));
		
		serchView.jobType = (CustomerSpinner) dialog.findViewById(R.id.job_serch_jobType);
		String[] jobTypes = res.getStringArray(R.array.job_tyeps);
		serchView.jobType.setList(jobTypes);
		serchView.jobType.setHeader(context.getString(R.string.job_type));
		
		LinearLayout sexLay = (LinearLayout) dialog.findViewById(R.id.job_serchSex_name);
		TextView sexT = (TextView) sexLay.findViewById(R.id.comm_edit_name);
		sexT.setText(context.getString(R.string.job_serch_sex));
		
		serchView.sex = (CustomerSpinner) dialog.findViewById(R.id.job_serch_sex);
		String[] sexs = res.getStringArray(R.array.sex_types);
		serchView.sex.setList(sexs);
		serchView.sex.setHeader(context.getString(R.string.sex_type));
		
		LinearLayout educationLay = (LinearLayout) dialog.findViewById(R.id.job_serchEducation_name);
		TextView educationT = (TextView) educationLay.findViewById(R.id.comm_edit_name);
		educationT.setText(context.getString(R.string.job_serch_education));
		
		serchView.education = (CustomerSpinner) dialog.findViewById(R.id.job_serch_education);
		String[] educations = res.getStringArray(R.array.educations);
		serchView.education.setList(educations);
		serchView.education.setHeader(context.getString(R.string.education));
		// Prefills the address with the stored l_address and keeps it in oldAddress for the
		// "unchanged" test. If the read throws, the field stays empty and oldAddress stays null,
		// so any non-empty address then counts as changed.
		try {
			oldAddress = AppGlobals.prefs.getString("l_address");
			serchView.address.setText(oldAddress);
		} catch (Exception e) {
		}
		
		LinearLayout serchButtonLay = (LinearLayout) dialog.findViewById(R.id.job_serch_button);
		Button applyButton = (Button) serchButtonLay.findViewById(R.id.comm_button);
		applyButton.setText(R.string.serch);
		applyButton.setOnClickListener(new SerchClick());
	}
	/**
	 * Reads the current widget state into a new model, without coordinates or page; callers set
	 * those. Sex positions 0, 1 and 2 give "U", "M" and "F", and any other position leaves "0".
	 * Salary positions 0 to 9 map to fixed codes; for example position 4 gives "15", and a
	 * position above 9 leaves "0".
	 */
	public JobSerchModel getJobModel(){
		JobSerchModel jobModel = new JobSerchModel();
		long sexid = serchView.sex.getSelectedItemId();
		String sex = "0";
		switch ((int) sexid) {
		case 0:
			sex = "U";
			break;
		case 1:
			sex = "M";
			break;
		case 2:
			sex = "F";
			break;

		default:
			break;
		}
		long salaryid = serchView.salary.getSelectedItemId();
		String salary = "0";
		switch ((int) salaryid) {
		case 0:
			salary = "0";
			break;
		case 1:
			salary = "11";
			break;
		case 2:
			salary = "13";
			break;
		case 3:
			salary = "14";
			break;
		case 4:
			salary = "15";
			break;
		case 5:
			salary = "22";
			break;
		case 6:
			salary = "23";
			break;
		case 7:
			salary = "24";
			break;
		case 8:
			salary = "31";
			break;
		case 9:
			salary = "33";
			break;
		default:
			break;
		}
		jobModel.setKeyWords(serchView.serchEdit.getText().toString());
		// The long id is turned into text and parsed back to an int. A value outside the int range
		// would throw NumberFormatException here.
		int education = Integer.parseInt(serchView.education.getSelectedItemId()+"");
		jobModel.setEducation(education);
		jobModel.setJobType((int)serchView.jobType.getSelectedItemId());
		jobModel.setSex(sex);
		jobModel.setSalary(salary);
		return jobModel;
	}
	
	class SerchClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the comm_button id is handled; any other view id does nothing.
			switch (v.getId()) {

			case R.id.comm_button:
				CommonUtil.hideSoftKeyboard(dialog.getContext(), dialog.getCurrentFocus());
				Message msg = new Message();
				newAddress = serchView.address.getText().toString();
				// What 2 searches without geocoding, using no coordinates. What 3 geocodes the new
				// address first. newAddress is stored in a field so the handler can read it when
				// the message is processed.
				if (newAddress.equals(oldAddress) || newAddress == null || newAddress.length() == 0) {
					msg.what = 2;
				} else {
					msg.what = 3;
				}
				// sendMessage only queues the message, so the handler runs after onClick returns,
				// on the handler's thread.
				serchHandler.sendMessage(msg);
				break;

			default:
				break;
			}
		}

	}

	class SerchHandler extends BaseHandler {

		private JobSerchModel jobModel;

		@Override
		public void handleMessage(Message msg) {
			int key = msg.what;

			// An empty or unchanged address delivers the model at once, starting from page 1.
			if (2 == key) {
				jobModel = getJobModel();
				jobModel.setPage(1);
				dialog.getListener().onResult(jobModel);
			} else if (3 == key) {
				GeoCodeSearcher geoCode = new GeoCodeSearcher(gc);

				// The city is everything up to and including the first 市 in the address; for
				// example "A市B路" gives "A市". With no 市 the stored l_city is used, and if that read
				// throws, newCityStr stays "".
				newCityStr = "";
				if (newAddress.contains("市")) {
					newCityStr = newAddress.substring(0, newAddress.indexOf("市")
							+ 1);
				}
				if (newCityStr == null || newCityStr.length() == 0) {
					try {
						newCityStr = AppGlobals.prefs.getString("l_city");
					} catch (Exception e) {
					}
				}
				// The geocode result arrives later, through the GeoCoderListener, as a message to
				// this handler.
				geoCode.geocodeAddress(newCityStr, newAddress);

			} else if (1 == key && 1 == msg.arg1) {
				// A fresh model is read from the widgets when the result arrives, so it reflects
				// the widget state at that moment rather than at the click.
				jobModel = getJobModel();
				GeoCodeResult result = (GeoCodeResult) msg.obj;
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					try {
						HashMap<String, String> addressValues = new HashMap<String, String>();
						addressValues
								.put("l_serch_latItude", result.getLocation().latitude+"");
						addressValues.put("l_serch_longItude", result
								.getLocation().longitude+"");
						addressValues.put("l_serch_start_address",
								result.getAddress());
						// The city is taken again from the geocoder's returned address when that
						// address contains 市. Otherwise the prefix computed in the what=3 branch
						// is kept. Latitude, longitude, address and city are saved together
						// through saveAll.
						if (result.getAddress().contains("市")) {
							newCityStr = result.getAddress().substring(0,
									result.getAddress().indexOf("市") + 1);
						}
						addressValues.put("l_serch_city", newCityStr);
						AppGlobals.prefs.saveAll(addressValues);
					} catch (Exception e) {
						e.printStackTrace();
					}
					jobModel.setLat(result.getLocation().latitude+"");
					jobModel.setLng(result.getLocation().longitude+"");
					jobModel.setPage(1);
					dialog.getListener().onResult(jobModel);
				} else {
					// On a geocode error no result is delivered: a toast is shown and the dialog
					// is closed if it is still visible.
					ToastUtil.showToast(context, "定位失败，请再次搜索!");
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}

		}

	}

	/**
	 * Same show/hide rule as the clear buttons in EditDialog, but with no error text to reset.
	 * INVISIBLE keeps the button's space in the row.
	 */
	class FocusListener implements View.OnFocusChangeListener {
		private ImageButton imageButton;

		public FocusListener(ImageButton imageButton) {
			this.imageButton = imageButton;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				imageButton.setVisibility(View.VISIBLE);

			} else {
				imageButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public SerchView getSerchView() {
		return serchView;
	}

	public void setSerchView(SerchView serchView) {
		this.serchView = serchView;
	}

	public BaseHandler getAutoTextHanlder() {
		return autoTextHanlder;
	}

	public void setAutoTextHanlder(BaseHandler autoTextHanlder) {
		this.autoTextHanlder = autoTextHanlder;
	}

	public String getOldAddress() {
		return oldAddress;
	}

	public void setOldAddress(String oldAddress) {
		this.oldAddress = oldAddress;
	}

	public String getNewAddress() {
		return newAddress;
	}

	public void setNewAddress(String newAddress) {
		this.newAddress = newAddress;
	}
}
