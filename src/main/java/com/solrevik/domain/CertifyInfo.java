package com.solrevik.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

/**
 * A user's verification record. The three date fields carry fastjson format annotations, so they
 * are written as text in that pattern rather than as timestamps.
 */
public class CertifyInfo implements Serializable {
	/**
	 * Type codes start at 1, so 0 is not a valid type, and a fresh instance defaults to person.
	 */
	public static final int CERTIFY_TYPE_PERSON = 0x1;
	public static final int CERTIFY_TYPE_SELF_EMPLOYER = 0x2;
	public static final int CERTIFY_TYPE_COMPANY = 0x3;
	
	/**
	 * Status codes run from 1 to 4, and new records start at waiting.
	 */
	public static final int CERTIFY_STATUS_WAITING = 0x1;
	public static final int CERTIFY_STATUS_VERIFYING = 0x2;
	public static final int CERTIFY_STATUS_FAIL = 0x3;
	public static final int CERTIFY_STATUS_SUCC = 0x4;

	/**
	 * Keeping this value fixed lets serialized instances still load after compatible field
	 * changes. Changing it makes data written with the old value fail to load.
	 */
	private static final long serialVersionUID = -4285014705473990885L;
	
	/**
	 * All string fields default to null, and nothing here checks which ones a given certifyType
	 * fills.
	 */
	private String userId;
	private String realName;
	private String identityNum;
	private String identityFrontImg;
	private String identityBackImg;

	private String regMan;
	private String regManIdentityNum;
	private String regManIdentityFrontImg;
	private String regManIdentityBackImg;

	private String companyName;
	private String bizLicenseNum;
	private String bizLicenseImg;
	
	/**
	 * These are plain ints with no check, so the setters accept values outside the constants
	 * above.
	 */
	private int certifyType = 0x1; // 认证类型：1-个人, 2-代招个人, 3-企业
	private int certifyStatus = 0x1; // 认证状态：1-等待验证, 2-验证中, 3-验证失败, 4-验证成功
	private String certifyResult;
	/**
	 * The pattern uses a 24-hour clock and carries no time zone in the text; all three dates share
	 * it.
	 */
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date certifyDate;
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date updateDate;
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date createDate;


	/**
	 * getter
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * setter
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * getter
	 * @return the realName
	 */
	public String getRealName() {
		return realName;
	}

	/**
	 * setter
	 * @param realName the realName to set
	 */
	public void setRealName(String realName) {
		this.realName = realName;
	}

	/**
	 * getter
	 * @return the identityNum
	 */
	public String getIdentityNum() {
		return identityNum;
	}

	/**
	 * setter
	 * @param identityNum the identityNum to set
	 */
	public void setIdentityNum(String identityNum) {
		this.identityNum = identityNum;
	}

	/**
	 * getter
	 * @return the identityFrontImg
	 */
	public String getIdentityFrontImg() {
		return identityFrontImg;
	}

	/**
	 * setter
	 * @param identityFrontImg the identityFrontImg to set
	 */
	public void setIdentityFrontImg(String identityFrontImg) {
		this.identityFrontImg = identityFrontImg;
	}

	/**
	 * getter
	 * @return the identityBackImg
	 */
	public String getIdentityBackImg() {
		return identityBackImg;
	}

	/**
	 * setter
	 * @param identityBackImg the identityBackImg to set
	 */
	public void setIdentityBackImg(String identityBackImg) {
		this.identityBackImg = identityBackImg;
	}

	/**
	 * getter
	 * @return the regMan
	 */
	public String getRegMan() {
		return regMan;
	}

	/**
	 * setter
	 * @param regMan the regMan to set
	 */
	public void setRegMan(String regMan) {
		this.regMan = regMan;
	}

	/**
	 * getter
	 * @return the regManIdentityNum
	 */
	public String getRegManIdentityNum() {
		return regManIdentityNum;
	}

	/**
	 * setter
	 * @param regManIdentityNum the regManIdentityNum to set
	 */
	public void setRegManIdentityNum(String regManIdentityNum) {
		this.regManIdentityNum = regManIdentityNum;
	}

	/**
	 * getter
	 * @return the regManIdentityFrontImg
	 */
	public String getRegManIdentityFrontImg() {
		return regManIdentityFrontImg;
	}

	/**
	 * setter
	 * @param regManIdentityFrontImg the regManIdentityFrontImg to set
	 */
	public void setRegManIdentityFrontImg(String regManIdentityFrontImg) {
		this.regManIdentityFrontImg = regManIdentityFrontImg;
	}

	/**
	 * getter
	 * @return the regManIdentityBackImg
	 */
	public String getRegManIdentityBackImg() {
		return regManIdentityBackImg;
	}

	/**
	 * setter
	 * @param regManIdentityBackImg the regManIdentityBackImg to set
	 */
	public void setRegManIdentityBackImg(String regManIdentityBackImg) {
		this.regManIdentityBackImg = regManIdentityBackImg;
	}

	/**
	 * getter
	 * @return the companyName
	 */
	public String getCompanyName() {
		return companyName;
	}

	/**
	 * setter
	 * @param companyName the companyName to set
	 */
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * getter
	 * @return the bizLicenseNum
	 */
	public String getBizLicenseNum() {
		return bizLicenseNum;
	}

	/**
	 * setter
	 * @param bizLicenseNum the bizLicenseNum to set
	 */
	public void setBizLicenseNum(String bizLicenseNum) {
		this.bizLicenseNum = bizLicenseNum;
	}

	/**
	 * getter
	 * @return the bizLicenseImg
	 */
	public String getBizLicenseImg() {
		return bizLicenseImg;
	}

	/**
	 * setter
	 * @param bizLicenseImg the bizLicenseImg to set
	 */
	public void setBizLicenseImg(String bizLicenseImg) {
		this.bizLicenseImg = bizLicenseImg;
	}

	/**
	 * getter
	 * @return the certifyType
	 */
	public int getCertifyType() {
		return certifyType;
	}

	/**
	 * setter
	 * @param certifyType the certifyType to set
	 */
	public void setCertifyType(int certifyType) {
		this.certifyType = certifyType;
	}

	/**
	 * getter
	 * @return the certifyStatus
	 */
	public int getCertifyStatus() {
		return certifyStatus;
	}

	/**
	 * setter
	 * @param certifyStatus the certifyStatus to set
	 */
	public void setCertifyStatus(int certifyStatus) {
		this.certifyStatus = certifyStatus;
	}

	/**
	 * getter
	 * @return the certifyResult
	 */
	public String getCertifyResult() {
		return certifyResult;
	}

	/**
	 * setter
	 * @param certifyResult the certifyResult to set
	 */
	public void setCertifyResult(String certifyResult) {
		this.certifyResult = certifyResult;
	}

	/**
	 * getter
	 * @return the certifyDate
	 */
	public Date getCertifyDate() {
		return certifyDate;
	}

	/**
	 * setter
	 * @param certifyDate the certifyDate to set
	 */
	public void setCertifyDate(Date certifyDate) {
		// Stores the caller's Date object itself, and the getter returns that same object, so
		// later changes to it show through.
		this.certifyDate = certifyDate;
	}

	/**
	 * getter
	 * @return the updateDate
	 */
	public Date getUpdateDate() {
		return updateDate;
	}

	/**
	 * setter
	 * @param updateDate the updateDate to set
	 */
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * getter
	 * @return the createDate
	 */
	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * setter
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	

}
