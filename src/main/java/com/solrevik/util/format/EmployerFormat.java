/*
 * Copies an Employer into display strings, turning every null field into an empty string so views
 * can show the values directly. The numeric scale code becomes a headcount range label. Only some
 * of the stored fields have getters.
 */
package com.solrevik.util.format;

import com.solrevik.domain.Employer;

/**
 *  完整的企業信息
 *
 */
public class EmployerFormat {
	private String userId,name,fullName, industry	,subIndustry	,	scale,	companyAddressId	,	zipCode,	contacts,	regMan	,bizNumber,	address,	description;

	public EmployerFormat(Employer employer) {
		userId = employer.getUserId()==null?"":employer.getUserId();
		name = employer.getName() == null ? "" : employer.getName();
		fullName = employer.getFullName() == null ? "" : employer.getFullName();
		industry = employer.getIndustry() == null ? "" : employer.getIndustry();
		subIndustry = employer.getSubIndustry() == null ? "" : employer.getSubIndustry();
		// A null scale becomes 0 before it is unboxed in the switch, so it gives an empty label;
		// for example, scale 3 gives "20~50人".
		scale = formatScale(employer.getScale() == null ? 0 : employer.getScale());
		companyAddressId = employer.getCompanyAddressId() == null ? "" : employer.getCompanyAddressId();
		zipCode = employer.getZipCode() == null ? "" : employer.getZipCode();
		contacts = employer.getContacts() == null ? "" : employer.getContacts();
		regMan = employer.getRegMan() == null ? "" : employer.getRegMan();
		bizNumber = employer.getBizNumber() == null ? "" : employer.getBizNumber();
		address = employer.getAddress() == null ? "" : employer.getAddress();
		description = employer.getDescription() == null ? "" : employer.getDescription();
	}
	
	private String formatScale(Integer scale) {
		String text="";
		// Codes 1 to 8 each pick a range label; any other code, including 0, leaves the empty
		// string.
		switch (scale) {
		case 1:
			text = "10人以下";
			break;
		case 2:
			text = "10~20人";
			break;
		case 3:
			text = "20~50人";
			break;
		case 4:
			text = "50~100人";
			break;
		case 5:
			text = "100~500人";
			break;
		case 6:
			text = "500~1000人";
			break;
		case 7:
			text = "1000~10000人";
			break;
		case 8:
			text = "10000人以上";
			break;

		default:
			break;
		}
		return text;
	}
	
	/**
	 * Leaves every field null, so the getters return null here rather than empty strings.
	 */
	public EmployerFormat(){}

	public String getName() {
		return name;
	}
	
	public String getFullName() {
		return fullName;
	}
	
	public String getScale(){
		return scale;
	}
	
	public String getContacts() {
		return contacts;
	}
	
	public String getAddress() {
		return address;
	}
	
	public String getDescription(){
		return description;
	}
	
}
