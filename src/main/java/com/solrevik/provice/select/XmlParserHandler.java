/*
 * SAX handler that turns province and city elements into a list of Province objects, each with its
 * cities. startElement builds the current model from positional attributes and endElement attaches
 * it. Cities therefore go to whichever province was opened last, and the list is complete only
 * after parsing ends.
 */
package com.solrevik.provice.select;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML地址路径处理-Handler
 */
public class XmlParserHandler extends DefaultHandler {
	private List<Province> provinceList = new ArrayList<Province>();

	public XmlParserHandler() {
	}
	public List<Province> getDataList() {
		return provinceList;
	}
	Province provinceModel = new Province();// 省份模型
	City cityModel = new City();// 市或区模型


	@Override
	public void startDocument() {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Attributes are read by position: id then name for a province; name, zip code, then
		// province id for a city.
		if (qName.equals("province")) {
			provinceModel = new Province();
			provinceModel.setId(attributes.getValue(0));
			provinceModel.setName(attributes.getValue(1));
			provinceModel.setCityList(new ArrayList<City>());

		} else if (qName.equals("city")) {
			cityModel = new City();
			cityModel.setName(attributes.getValue(0)); 
			cityModel.setZipCode(attributes.getValue(1)); 
			cityModel.setProvinceId(attributes.getValue(2));
			
			
			
		} 
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		 if(qName.equals("city")){
			 provinceModel.getCityList().add(cityModel);
		 }else if (qName.equals("province")) {
			 provinceList.add(provinceModel);
		 } 
	}
	@Override
	public void characters(char[] ch, int start, int length) { 

	} 
	
	
	
}
