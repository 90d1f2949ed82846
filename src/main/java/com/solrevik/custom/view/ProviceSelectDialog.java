/*
 * Builds a province-and-city picker dialog from an XML asset, with two linked wheels. init
 * inflates the layout, runs initProvinceDatas to fill the province array and the
 * province-to-cities map, then sets up the adapters and listeners. After that, a province change
 * reloads the city wheel and a city change refreshes the selected city name. Parsing also fills a
 * static two-way map between "province city" strings and zip codes, which the static lookups read,
 * so they return nothing until some instance has been constructed.
 */
package com.solrevik.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.solrevik.R;
import com.solrevik.provice.select.ArrayWheelAdapter;
import com.solrevik.provice.select.City;
import com.solrevik.provice.select.OnWheelChangedListener;
import com.solrevik.provice.select.Province;
import com.solrevik.provice.select.WheelView;
import com.solrevik.provice.select.XmlParserHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ProviceSelectDialog extends Dialog implements
		OnWheelChangedListener {
	private Context context;
	/**
	 * 所有省
	 */
	protected String[] mProvinceDatas;
	/**
	 * key - 省 value - 市
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * key - 市 values - 区
	 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

	/**
	 * Static and shared by every instance and by the static lookups; one map holds both
	 * directions, "province city" to zip code and zip code back to "province city".
	 */
	private static Map<String, String> relationMap = new HashMap<String, String>();

	/**
	 * 当前省的名称
	 */
	protected String mCurrentProviceName;
	/**
	 * 当前市的名称
	 */
	protected String mCurrentCityName;
	/**
	 * 区域的邮政编码
	 */
	protected String mCurrentZipCode = "";

	private WheelView mViewProvince;

	private WheelView mViewCity;

	private Button albumButton;
	private Button cancleButton;

	public ProviceSelectDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.provice_select, null);
		this.setContentView(view);
		// Must run before the province adapter is set, because it fills mProvinceDatas; if parsing
		// fails that array stays null.
		initProvinceDatas();
		mViewProvince = (WheelView) view.findViewById(R.id.wheel_province);
		mViewCity = (WheelView) view.findViewById(R.id.wheel_city);
		albumButton = (Button) view.findViewById(R.id.provice_album);
		cancleButton = (Button) view.findViewById(R.id.provice_cancle);
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context,
				mProvinceDatas));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		// updateCities reads the province wheel's current item, so the province adapter must
		// already be attached.
		updateCities();
		updateAreas();
		setUpListener();

		this.setCanceledOnTouchOutside(true);

	}

	/**
	 * 解析省市区的XML数据
	 */
	protected void initProvinceDatas() {
		AssetManager asset = context.getAssets();
		try {
			InputStream input = asset.open("province_data.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			List<Province> proviceList = handler.getDataList();
			// The first province and its first city become the initial selection, so the getters
			// return names before any wheel is moved.
			if (proviceList != null && !proviceList.isEmpty()) {
				mCurrentProviceName = proviceList.get(0).getName();
				List<City> cityList = proviceList.get(0).getCityList();
				if (cityList != null && !cityList.isEmpty()) {
					mCurrentCityName = cityList.get(0).getName();
				}
				mProvinceDatas = new String[proviceList.size()];
				for (int i = 0; i < proviceList.size(); i++) {
					// 遍历所有省的数据
					Province province = proviceList.get(i);
					String proviceName = province.getName();
					List<City> tmpCitiList = province.getCityList();
					mProvinceDatas[i] = proviceName;

					String[] cityNames = new String[tmpCitiList.size()];
					if (tmpCitiList != null && !tmpCitiList.isEmpty()) {
						for (int j = 0; j < tmpCitiList.size(); j++) {
							// 遍历省下面的所有市的数据
							String mapKey = tmpCitiList.get(j).getName();
							String zipCode = tmpCitiList.get(j).getZipCode();
							cityNames[j] = mapKey;
							// Joins the two names with exactly one space, the format getZipCode
							// and getProvince work with.
							String relationKey = proviceName + " " + mapKey;
							relationMap.put(relationKey, zipCode);
							// Building another dialog re-puts the same pairs and overwrites them;
							// if two cities share a zip code, the reverse entry keeps whichever
							// was parsed last.
							relationMap.put(zipCode, relationKey);
						}
					}
					// 省-市的数据，保存到mCitisDatasMap
					mCitisDatasMap.put(proviceName, cityNames);
				}
			}
		} catch (Throwable e) {
			// Any failure, parse errors included, is only printed; fields filled before the
			// failure keep their values.
			e.printStackTrace();
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Identity comparison tells which of the two wheels fired.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		}
	}

	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);

	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		// The wheel index is used directly as an index into mProvinceDatas, whose order matches
		// the adapter.
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// A province with no city entry gets one empty row so the city wheel still has an adapter.
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
		// Resetting to row 0 keeps the old province's city index from pointing past the new,
		// possibly shorter list.
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 根据当前选中的市，更新当前市的名称
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// Bounds check: with three cities and index 5 the name becomes "" instead of throwing.
		mCurrentCityName = (cities != null && pCurrent < cities.length) ? cities[pCurrent] : "";

	}

	public String[] getmProvinceDatas() {
		return mProvinceDatas;
	}

	public void setmProvinceDatas(String[] mProvinceDatas) {
		this.mProvinceDatas = mProvinceDatas;
	}

	public String getmCurrentProviceName() {
		return mCurrentProviceName;
	}

	public void setmCurrentProviceName(String mCurrentProviceName) {
		this.mCurrentProviceName = mCurrentProviceName;
	}

	public String getmCurrentCityName() {
		return mCurrentCityName;
	}

	public void setmCurrentCityName(String mCurrentCityName) {
		this.mCurrentCityName = mCurrentCityName;
	}

	public String getmCurrentZipCode() {
		return mCurrentZipCode;
	}

	public void setmCurrentZipCode(String mCurrentZipCode) {
		this.mCurrentZipCode = mCurrentZipCode;
	}

	public WheelView getmViewProvince() {
		return mViewProvince;
	}

	public void setmViewProvince(WheelView mViewProvince) {
		this.mViewProvince = mViewProvince;
	}

	public WheelView getmViewCity() {
		return mViewCity;
	}

	public void setmViewCity(WheelView mViewCity) {
		this.mViewCity = mViewCity;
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

	/**
	 * 获取邮政编码，key为空或空字符串，返回北京编码
	 */
	public static String getZipCode(String key) {
		// A null or empty key falls back to a fixed default province-city key.
		if (key == null || key.length() <= 0) {
			key = "北京市 北京市";
		}
		// Gives null when the key is absent, including before any dialog has parsed the asset.
		return relationMap.get(key);
	}

	/**
	 * 根据邮政编码得到省市信息
	 */
	public static String getProvince(String zipCode) {

		// The result has the "province city" form built during parsing.
		return relationMap.get(zipCode);
	}

}
