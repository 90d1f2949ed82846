/*
 * Builds and runs a search form inside a SerchDialog. Labels and inputs are filled from resources,
 * the keyword and address fields get clear buttons that show only while focused, and the address
 * field gets suggestion lookups. Pressing the search button posts a message to SerchHandler, which
 * either reads the form into a UserSerchModel at once or first geocodes the typed address through
 * the GeoCoder and adds its coordinates. The constructor must run first so that geocode results
 * reach SerchHandler, and setViewDialog must run before any click, because it assigns every input
 * that getUserModel reads. Finished models go to the dialog listener's onResult.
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
import com.solrevik.domain.model.UserSerchModel;
import com.solrevik.domain.view.SerchView;
import com.solrevik.geo.GeoCodeSearcher;
import com.solrevik.geo.GeoCoderListener;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.SuggestionHandler;
import com.solrevik.listener.BackClickListener;
import com.solrevik.listener.SearchTextWatcher;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.ToastUtil;

public class UserSerchDialogHelp{
	private SerchDialog dialog;
	private Context context;
	private GeoCoder gc;
	SerchView serchView;
	/**
	 * Handler given to the address text watcher for suggestions; it is created in setViewDialog,
	 * so it is null until then.
	 */
	private BaseHandler autoTextHanlder;
	/**
	 * Gets the search-button messages (what 2 or 3) and the geocode results (what 1), all handled
	 * in SerchHandler.handleMessage.
	 */
	private BaseHandler serchHandler; 
	/**
	 * 地址
	 */
	private String oldAddress;
	/**
	 * Address text read from the field at the last search click; the geocode step (what 3) reads
	 * it, so the click must set it before that message is handled.
	 */
	private String newAddress = "";

	public UserSerchDialogHelp(Context context,SerchDialog dialog,GeoCoder gc) {
		super();
		this.context = context;
		this.dialog = dialog;
		this.gc = gc;
		serchView = new SerchView();
		serchHandler = new SerchHandler();
		// Geocode results are handed to serchHandler through GeoCoderListener, and SerchHandler
		// treats what 1 with arg1 1 as such a result.
		gc.setOnGetGeoCodeResultListener(new GeoCoderListener(serchHandler));
	}
	
	/**
	 * 加载dialog的所有view
	 */
	public void setViewDialog(){
		RelativeLayout headLayout = (RelativeLayout) dialog.findViewById(R.id.user_serch_header);
		TextView text = (TextView) headLayout.findViewById(R.id.jobfind_text);
		//设置文本
		text.setText(R.string.user_serch_header);
		//设置按键监听
		text.setOnClickListener(new BackClickListener(dialog,text,context));
		
		
		//$$$$$$$$$$$$$$$$$$$$$以下为  正文布局$$$$$$$$$$$$$$$$$$$$$
		//文本
		//1.键
		LinearLayout keyName = (LinearLayout) dialog.findViewById(R.id.user_serch_key_name);
		TextView textName = (TextView)keyName.findViewById(R.id.comm_edit_name);
		//设置文本
		textName.setText(context.getString(R.string.user_serch_key));
		//2.地址
		LinearLayout addressNameDetail = (LinearLayout) dialog.findViewById(R.id.user_serchAddress_detailname);
		TextView addressName = (TextView)addressNameDetail.findViewById(R.id.comm_edit_name);
		//设置文本
		addressName.setText(context.getString(R.string.job_serch_address));
		//3.薪酬
		LinearLayout salaryName = (LinearLayout) dialog.findViewById(R.id.user_serchSalary_name);
		TextView salaryNameText = (TextView)salaryName.findViewById(R.id.comm_edit_name);
		//设置文本
		salaryNameText.setText(context.getString(R.string.user_serch_salary));
		//4.行业
		LinearLayout jobTypeName = (LinearLayout) dialog.findViewById(R.id.user_serch_jobType_name);
		TextView jobTypeText = (TextView)jobTypeName.findViewById(R.id.comm_edit_name);
		//设置文本
		jobTypeText.setText(context.getString(R.string.user_serch_jobType));
		//5.性别
		LinearLayout sexName = (LinearLayout) dialog.findViewById(R.id.user_serchSex_name);
		TextView sexNameText = (TextView)sexName.findViewById(R.id.comm_edit_name);
		//设置文本
		sexNameText.setText(context.getString(R.string.user_serch_sex));
		//6.学历
		LinearLayout educationName = (LinearLayout) dialog.findViewById(R.id.user_serchEducation_name);
		TextView educationNameText = (TextView)educationName.findViewById(R.id.comm_edit_name);
		//设置文本
		educationNameText.setText(context.getString(R.string.user_serch_education));
		//7.工作期限
		LinearLayout workLifeName = (LinearLayout) dialog.findViewById(R.id.user_workLife_name);
		TextView workLifeNameText = (TextView)workLifeName.findViewById(R.id.comm_edit_name);
		//设置文本
		workLifeNameText.setText(context.getString(R.string.user_serch_workLife));
		//8.推送期限
		LinearLayout ageName = (LinearLayout) dialog.findViewById(R.id.user_serchAge_name);
		TextView ageNameText = (TextView)ageName.findViewById(R.id.comm_edit_name);
		//设置文本
		ageNameText.setText(context.getString(R.string.user_serch_age));
		
		//值
		//0.键
		serchView.serchEdit = (EditText) dialog.findViewById(R.id.user_serch_key);
		serchView.serchEdit.setHint(R.string.user_serch_key_hint);
		// The clear button only empties the field; the focus listener below shows it while the
		// field has focus and hides it otherwise.
		final ImageButton keyClearButton = (ImageButton) dialog.findViewById(R.id.key_clear_image);
		keyClearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				serchView.serchEdit.setText("");
			}
		});
		serchView.serchEdit.setOnFocusChangeListener(new FocusListener(keyClearButton));
		//1.薪资
		Resources res = context.getResources();
		serchView.salary = (CustomerSpinner) dialog.findViewById(R.id.user_serch_salary);
		String[] salarys = res.getStringArray(R.array.user_serch_salary_valus);
		serchView.salary.setList(salarys);
		serchView.salary.setHeader(context.getString(R.string.user_serch_salary_value));
		//2.行业
		serchView.jobType = (CustomerSpinner) dialog.findViewById(R.id.user_serch_jobType);
		String[] jobTypes = res.getStringArray(R.array.job_tyeps);
		serchView.jobType.setList(jobTypes);
		serchView.jobType.setHeader(context.getString(R.string.job_type));
		//3.性别
		serchView.sex = (CustomerSpinner) dialog.findViewById(R.id.user_serch_sex);
		String[] sexs = res.getStringArray(R.array.sex_types);
		serchView.sex.setList(sexs);
		serchView.sex.setHeader(context.getString(R.string.sex_type));
		//4.学历
		serchView.education = (CustomerSpinner) dialog.findViewById(R.id.user_serch_education);
		String[] educations = res.getStringArray(R.array.educations);
		serchView.education.setList(educations);
		serchView.education.setHeader(context.getString(R.string.education));
		//5.工作年限
		serchView.workLife = (CustomerSpinner) dialog.findViewById(R.id.user_workLife);
		String[] workLifes = res.getStringArray(R.array.work_lifes);
		serchView.workLife.setList(workLifes);
		serchView.workLife.setHeader(context.getString(R.string.work_life));
		//6.推送期限
		serchView.age = (CustomerSpinner) dialog.findViewById(R.id.user_serch_age);
		String[] ages = res.getStringArray(R.array.age_pushs);
		serchView.age.setList(ages);
		serchView.age.setHeader(context.getString(R.string.age_push));
		//7.地址
		serchView.address = (AutoCompleteTextView) dialog.findViewById(R.id.user_serchAddress_detail);
		// Address suggestions are driven by this handler, which the text watcher below is given on
		// each text change.
		autoTextHanlder = new SuggestionHandler(context, serchView.address);
		//设置自动查找
		serchView.address.addTextChangedListener(new SearchTextWatcher(autoTextHanlder));		
		
		//填充已保存的地址
		try{
		// The saved address is kept as oldAddress, so a later click can tell whether the user
		// changed it; if reading the preference throws, the field text is not set and oldAddress
		// stays null.
		oldAddress = AppGlobals.prefs.getString("l_address");
		serchView.address.setText(oldAddress);
		}catch (Exception e) {
		}
		final ImageButton addressClearButton = (ImageButton) dialog.findViewById(R.id.address_clear_image);
		addressClearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				serchView.address.setText("");
				
			}
		});
		serchView.address.setOnFocusChangeListener(new FocusListener(addressClearButton));
		LinearLayout button = (LinearLayout) dialog.findViewById(R.id.user_serch_button);
		Button buttonPush = (Button)button.findViewById(R.id.comm_button);
		buttonPush.setText(R.string.serch);
		// The click only posts a message, so the search itself runs later in SerchHandler.
		buttonPush.setOnClickListener(new SerchClick());
	}
	
	/**
	 * Reads the current form state into a new model; the spinners and keyword field must already
	 * be assigned by setViewDialog. Latitude, longitude and page are left for the caller to set.
	 */
	private UserSerchModel getUserModel(){
		UserSerchModel model = new UserSerchModel();
		String sex = "0";
		// Spinner position 1 maps to "M", 2 to "F" and 0 to "U"; any other position keeps "0".
		switch ((int)serchView.sex.getSelectedItemId()) {
			case 1:
				//男
				sex ="M";
				break;
			case 2:
				//女
				sex = "F";
				break;
			case 0:
				//不限
				sex ="U";
				break;
			default:
				break;
		}
		String salary = "0";
		// Positions 0 to 10 map to fixed codes, so position 6 gives "22" and position 9 gives
		// "31"; any other position keeps "0".
		switch ((int)serchView.salary.getSelectedItemId()) {
		case 0:
			salary = "0";
			break;
		case 1:
			salary ="11";
			break;
		case 2:
			salary = "12";
			break;
		case 3:
			salary = "13";
			break;
		case 4:
			salary = "14";
			break;
		case 5:
			salary = "15";
			break;
		case 6:
			salary = "22";
			break;
		case 7:
			salary = "23";
			break;
		case 8:
			salary = "24";
			break;
		case 9:
			salary = "31";
			break;
		case 10:
			salary = "33";
			break;
		default:
			break;
	}
	model.setKeyWords(serchView.serchEdit.getText().toString());
	// The selected id is a long; it is turned into text and parsed back to an int.
	model.setEducation(Integer.parseInt(serchView.education.getSelectedItemId()+""));
	model.setJobType(((int)serchView.jobType.getSelectedItemId()));
	model.setSex(sex);
	model.setSalary(salary);
	// Work life and age go out as the decimal text of the selected id, so id 3 becomes "3".
	model.setWorkLife((serchView.workLife.getSelectedItemId())+"");
	model.setAge(serchView.age.getSelectedItemId()+"");
	return model;
	}
	/**
	 * 事件处理
	 *
	 */
	class SerchClick implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.comm_button:
				Message msg = new Message();
				newAddress = serchView.address.getText().toString();
				// An unchanged or empty address needs no geocoding, so what 2 searches with the
				// form alone, and any other text sends what 3 to geocode it first. If "A" was
				// saved, the field "A" gives 2 and "B" gives 3.
				if(newAddress.equals(oldAddress) || newAddress == null || newAddress.length()==0){
					//直接搜索
					msg.what=2;
				}else{
					//定位
					msg.what=3;
				}
				serchHandler.sendMessage(msg);
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * 输入框获得焦点时显示清除按钮，失去焦点时隐藏
	 *
	 */
	class FocusListener implements View.OnFocusChangeListener{
    	private ImageButton imageButton;
    	
    	
		public FocusListener(ImageButton imageButton) {
			super();
			this.imageButton = imageButton;
		}


		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				imageButton.setVisibility(ImageButton.VISIBLE);
			}else{
				// INVISIBLE keeps the button's space, so the row layout does not shift when focus
				// moves.
				imageButton.setVisibility(ImageButton.INVISIBLE);
			}
		}
		
	}
	/**
	 * 处理搜索反馈
	 *
	 */
	class SerchHandler extends BaseHandler{
		/**
		 * Model built for the latest search; each branch below rebuilds it from the form.
		 */
		private UserSerchModel userModel;
		@Override
		public void handleMessage(Message msg) {
			int msgId = msg.what;
			if(2 == msgId){
				// Direct search starts at page 1, with no coordinates set.
				userModel = getUserModel();
				userModel.setPage(1);
				dialog.getListener().onResult(userModel);
			}else if(3 == msgId){
				//定位
				GeoCodeSearcher geoSearch = new GeoCodeSearcher(gc);
				//里面有"市"则取出
				String city = "";
				// The city is the text up to and including the first "市", so "X市Y路" gives "X市" as
				// the city and the full text as the address.
				if(newAddress.contains("市")){
					city= newAddress.substring(0, newAddress.indexOf("市")+1);
				}
				//其中市为空则取当前位置的市		
				if(city==null || city.length()==0){
					// With no "市" in the address, the saved "l_city" preference is used; if
					// reading it throws, city stays empty.
					try{
					city=AppGlobals.prefs
							.getString("l_city");
					}catch (Exception e) {
					}
				}
				// Starts the lookup; its result comes back to this handler as what 1.
				geoSearch.geocodeAddress(city, newAddress);
			}else if(1 == msgId){
				//查找结果
				int arg1 = msg.arg1;
				//1表示是从地址查询坐标
				if(1== arg1){
					userModel = getUserModel();
					GeoCodeResult obj = (GeoCodeResult) msg.obj;
					// On success the coordinates are added and page 1 is requested; any other
					// error shows a toast and closes the dialog if it is still showing, so no
					// result is sent.
					if(obj.error == SearchResult.ERRORNO.NO_ERROR) {//找到地址

						// Coordinates are passed as the decimal text of the latitude and longitude
						// doubles.
						userModel.setLat(obj.getLocation().latitude+"");
						userModel.setLng(obj.getLocation().longitude+"");
						userModel.setPage(1);
						dialog.getListener().onResult(userModel);
					}else{
						//没有找到地址
						ToastUtil.showToast(context,"定位失败，请再次搜索!");
						if(dialog.isShowing()){
							dialog.dismiss();
						}

					}
				}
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
	public BaseHandler getSerchHandler() {
		return serchHandler;
	}
	public void setSerchHandler(BaseHandler serchHandler) {
		this.serchHandler = serchHandler;
	}
	public GeoCoder getGc() {
		return gc;
	}
	public void setGc(GeoCoder gc) {
		this.gc = gc;
	}
	public SerchDialog getDialog() {
		return dialog;
	}
	public void setDialog(SerchDialog dialog) {
		this.dialog = dialog;
	}
	
	
}
