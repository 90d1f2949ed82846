/*
 * Serializable bean of user profile values with plain getters and setters and no logic. It nests a
 * UserConfig, a PhotoAlbum, a JobWanted and an Employer, all serialized with it. Boxed fields read
 * null until set, and primitive fields read 0 or false.
 */
package com.solrevik.domain;

import java.io.Serializable;

public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String nickName;
	private String realName;
	private String phone;
	private String email;
	private String address;
	private String birthday;
	private String signature;
	private String avatar;
	private String vipInfo;
	private String audioId;
	private String videoId;
	private String password;
	private String tla;
	private String sex;
	/**
	 * The boxed Integer fields stay null when never set, so callers must check before unboxing.
	 */
	private Integer age;
	private Integer education;
	private Integer province;
	private Integer userType;
	private Integer certifiedStatus;
	/**
	 * The primitive ints employerInvitedStatus and oldApplyStatus read 0 when unset, which is
	 * indistinguishable from an explicit 0.
	 */
	private int employerInvitedStatus;
	private String formatDistance;
	private String formatUpdateDate;
	/**
	 * distance is a nullable Double held apart from formatDistance; neither is computed from the
	 * other.
	 */
	private Double distance;
	private boolean seed;
	private Integer dbType;
	private int oldApplyStatus;
	/**
	 * The nested objects are stored by reference, so changes made through a returned object show
	 * in this user.
	 */
	private UserConfig userConfig;
	private PhotoAlbum photoAlbum;
	private JobWanted jobWanted;
	private Employer employer;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getVipInfo() {
		return vipInfo;
	}

	public void setVipInfo(String vipInfo) {
		this.vipInfo = vipInfo;
	}

	public String getAudioId() {
		return audioId;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTla() {
		return tla;
	}

	public void setTla(String tla) {
		this.tla = tla;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Integer getEducation() {
		return education;
	}

	public void setEducation(Integer education) {
		this.education = education;
	}

	public Integer getProvince() {
		return province;
	}

	public void setProvince(Integer province) {
		this.province = province;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public Integer getCertifiedStatus() {
		return certifiedStatus;
	}

	public void setCertifiedStatus(Integer certifiedStatus) {
		this.certifiedStatus = certifiedStatus;
	}

	public int getEmployerInvitedStatus() {
		return employerInvitedStatus;
	}

	public void setEmployerInvitedStatus(int employerInvitedStatus) {
		this.employerInvitedStatus = employerInvitedStatus;
	}

	public String getFormatDistance() {
		return formatDistance;
	}

	public void setFormatDistance(String formatDistance) {
		this.formatDistance = formatDistance;
	}

	public String getFormatUpdateDate() {
		return formatUpdateDate;
	}

	public void setFormatUpdateDate(String formatUpdateDate) {
		this.formatUpdateDate = formatUpdateDate;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public boolean isSeed() {
		return seed;
	}

	public void setSeed(boolean seed) {
		this.seed = seed;
	}

	public Integer getDbType() {
		return dbType;
	}

	public void setDbType(Integer dbType) {
		this.dbType = dbType;
	}

	public int getOldApplyStatus() {
		return oldApplyStatus;
	}

	public void setOldApplyStatus(int oldApplyStatus) {
		this.oldApplyStatus = oldApplyStatus;
	}

	public UserConfig getUserConfig() {
		return userConfig;
	}

	public void setUserConfig(UserConfig userConfig) {
		this.userConfig = userConfig;
	}

	public PhotoAlbum getPhotoAlbum() {
		return photoAlbum;
	}

	public void setPhotoAlbum(PhotoAlbum photoAlbum) {
		this.photoAlbum = photoAlbum;
	}

	public JobWanted getJobWanted() {
		return jobWanted;
	}

	public void setJobWanted(JobWanted jobWanted) {
		this.jobWanted = jobWanted;
	}

	public Employer getEmployer() {
		return employer;
	}

	public void setEmployer(Employer employer) {
		this.employer = employer;
	}
}
