/*
 * Mutable holder for an employer's editable profile values: short and full name, contacts, scale,
 * address and description. It offers only plain getters and setters with no validation, and
 * MebaseInfoModel nests one of these as its employer field.
 */
package com.solrevik.domain.model;

public class EmployerUpdateModel extends BaseModel {
	private String name;
	private String fullName;
	private String contacts;
	/**
	 * Boxed Integer, so an unset scale stays null instead of defaulting to 0.
	 */
	private Integer scale;
	private String address;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public Integer getScale() {
		return scale;
	}

	public void setScale(Integer scale) {
		this.scale = scale;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
