/*
 * Turns a User into display fields in the constructor. Sex, province, education and user type
 * codes become labels, and age becomes text ending in "岁"; the other fields are copied as they
 * are. The province label comes from the static lookup in ProviceSelectDialog, and the current
 * dialog instance needs AppGlobals.appContext.
 */
package com.solrevik.util.format;

import com.solrevik.custom.view.ProviceSelectDialog;
import com.solrevik.domain.User;
import com.solrevik.util.AppGlobals;

public class UserFormat {


	private String id,phone,email,	nickName,	realName,	sexText,		birthday,	provinceText,
										address,
									educationText,			//1.学历
									userTypeText,							//2.用户类型
					password,vipInfo,
					avatar,		//头像
					audioId,videoId,signature,
									ageText,					//3.年龄
									formatDistance,formatUpdateDate;//4-5.距离与更新时间
	private Integer certifiedStatus;	//是否认证

	public UserFormat(User user){
		this.id		= user.getId();
		this.phone			= user.getPhone();
		this.email			= user.getEmail();
		this.nickName		= user.getNickName();
		this.realName	= user.getRealName();
		this.sexText	= formatSex(user.getSex());
		this.birthday	= user.getBirthday();
		this.provinceText= formatProvince(user.getProvince());
		this.address	= user.getAddress();
		this.educationText= formatEducation(user.getEducation()==null?0:user.getEducation());//为空时按0处理，否则switch拆箱会抛空指针
		this.userTypeText= formatUserType(user.getUserType());
		this.password	= user.getPassword();	
		this.vipInfo	= user.getVipInfo();
		this.avatar		= user.getAvatar();
		this.audioId		= user.getAudioId();
		this.videoId		= user.getVideoId();
		this.signature	= user.getSignature();
		this.certifiedStatus= user.getCertifiedStatus();
		// A null age becomes 0, so it is shown as "0岁".
		this.ageText	= (user.getAge() != null?user.getAge().intValue():0)+"岁";
		this.formatDistance= user.getFormatDistance();
		this.formatUpdateDate=user.getFormatUpdateDate();
	}

//2.用户类型
private String formatUserType(Integer userType) {
	String text="匿名用户";
	// Comparing with 0 unboxes userType, so a null user type throws; codes outside 0 to 3 keep the
	// anonymous label.
	if (userType==0) {
		text="匿名用户";
	}else if (userType==1) {
		text="个人用户";
	}else if (userType==2) {
		text="个体户";
	}else if (userType==3) {
		text="企业";
	}
	return text;
}

//3.学历/教育
private String formatEducation(Integer education) {
	String text="未知";
	// The constructor turns null into 0 before this switch, so it never unboxes a null; codes
	// outside 0 to 5 give "未知".
	switch (education) {
	case 0: //未知赋零转型为0
		text="未知";
		break;
	case 1:
		text="初中及以下";
		break;
	case 2:
		text="高中/中专";
		break;
	case 3:
		text="大专";
		break;
	case 4:
		text="本科";
		break;
	case 5:
		text="研究生及以上";
		break;
	default:
		break;
	}
	return text;
	
}

//4.省份
private String formatProvince(Integer province) {
	// The new dialog instance is discarded, and only the static lookup supplies the result; a null
	// province is passed to it as the text "null".
	new ProviceSelectDialog(AppGlobals.appContext);
	return ProviceSelectDialog.getProvince(province+"");
}

//2.性别
private String formatSex(String sex) {
	String text="未知";
	// A null or empty sex gives "未知"; "m" and "f" match in either case, and any other value also
	// stays "未知".
	if ( sex !=null && sex.length() > 0) {
		if (sex.equalsIgnoreCase("m")) {
			text="男";
		}else if (sex.equalsIgnoreCase("f")){
			text="女";
		}
	}
	
	return text;
}

/**只有getter
 */
public String getEmail() {
	return email;
}

public String getNickName() {
	return nickName;
}

public String getRealName() {
	return realName;
}

public String getSexText() {
	return sexText;
}

public String getBirthday() {
	return birthday;
}
 //需要转文本
public String getProvinceText() {   
	return provinceText;
}

public String getAddress() {
	return address;
}

public String getEducationText() {
	return educationText;
}

public String getFormatDistance() {
	return formatDistance;
}

public String getFormatUpdateDate() {
	return formatUpdateDate;
}

public String getUserTypeText() {
	return userTypeText;
}
public String getAgeText() {
	return ageText;
}



}
