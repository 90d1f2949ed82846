/*
 * Turns a Job into display strings once, in the constructor; the getters only return the stored
 * results. Codes for job type, education, sex, work life and salary unit become Chinese labels,
 * the age bounds become a range, and the view, favorite and application counts become FontFormat
 * text with the number coloured. The converters unbox Integer arguments or call methods on the
 * unit string, so the Job must supply a non-null job type, salary, unit, education and work life.
 * formatWorkLife reads resources through AppGlobals.appContext, which must already be set.
 */
package com.solrevik.util.format;

import android.graphics.Color;
import android.text.SpannableStringBuilder;

import com.solrevik.R;
import com.solrevik.domain.Job;
import com.solrevik.util.AppGlobals;

/**
 * Job的完整格式化
 * 注意：java基本类型 -->文本显示，在其中格式化
 */
public class JobFormat {
	/**
	 * 以下字符是用于显示的“串”
	 */
	private String		id,userId,	title,	description,			jobName,	jobType, salary,		workLife,		education,		
						number,address,	sex,	age,	phone,email,contacts;
	
	private String		formatDistance,formatUpdateDate;
	
	/**
	 * 样式字段(spannable)，如：seeCountText=查看+seeCount+次；
	 */
	
	private SpannableStringBuilder 			seeCountText,stowCountText,applyCountText;//加样式后的最终显示结果,其中数字部分着色；
	
	private String createDate;
	
	FontFormat fontFormat = new FontFormat();
	
	/**
	 * Leaves every field null; only the Job constructor fills them.
	 */
	public JobFormat(){}

	public JobFormat( Job job) {
		
		this.id			= job.getId();
		this.userId		= job.getUserId();
		this.title			= job.getTitle();
		// Only description gets a placeholder for null; title, phone, email and the other plain
		// fields are copied even when they are null.
		this.description	= job.getDescription()==null?"雇主很懒，什么都没写..":job.getDescription();
		this.jobName		= job.getJobName();
		this.jobType		= formatJobType(job.getJobType());
		this.salary			= formatSalary(job.getSalary(),job.getUnit());
		this.workLife		= formatWorkLife(job.getWorkLife());
		this.education		= formatEducation(job.getEducation());		
		// A null headcount shows the "unlimited" label; any other value is shown as its number.
		this.number			= job.getNumber()==null?"不限":job.getNumber().toString();
		this.address		= job.getAddress();
		this.sex			= formatSex(job.getSex());
		this.age			= formatAgeRange(job.getMinAge(), job.getMaxAge());
		this.phone			= job.getPhone();
		this.email			= job.getEmail();
		this.formatDistance	=job.getFormatDistance();
		this.formatUpdateDate=job.getFormatUpdateDate();
		this.seeCountText		= formatSeeCount(job.getSeeCount());
		this.stowCountText		= formatStowCount(job.getStowCount());
		this.applyCountText		= formatApplyCount(job.getApplyCount());
		this.createDate= job.getCreateDate();
		this.contacts = job.getContacts(); 
		
	}
	
	/*******************申请人数、收藏次数与查看次数	start************************/
	
	private SpannableStringBuilder formatSeeCount(Integer seeCount) {
		int color=Color.parseColor("#0099cc");
		// A null count concatenates as the text "null"; a count of 5 gives "查看5次" with only "5"
		// coloured.
		String prefix="查看",suffix="次",text=seeCount+"";
		return fontFormat.buildColoredText(color, prefix, suffix, text);
	}

	//5、申请次数
	private SpannableStringBuilder formatApplyCount(Integer applyCount) {
		int color=Color.parseColor("#0099cc");
		String prefix="申请",suffix="次",text=applyCount+"";
		return fontFormat.buildColoredText(color, prefix, suffix, text);
	}
	
	//6、收藏次数
	private SpannableStringBuilder formatStowCount(Integer tempStowCount) {
		int color=Color.parseColor("#0099cc");
		String prefix="收藏",suffix="次",text=tempStowCount+"";
		return fontFormat.buildColoredText(color, prefix, suffix, text);
	}
	/**************************************	end*************************************************/

	
	/*******************分类转换	start************************/
	//2、年龄范围格式化输出;
	private String formatAgeRange(Integer minAge,Integer maxAge) {
		String text;
		// The null checks come before the zero checks, and short-circuiting stops a null from
		// being unboxed. If either bound is null or 0, the result is "unlimited"; bounds 18 and 35
		// give "18-35".
		if (minAge==null||maxAge==null||minAge==0||maxAge==0) { //任一为空或为0则不限
			text="不限";
		}else if (minAge!=null&&minAge!=0&&maxAge!=null&&maxAge!=0) {
			text=minAge+"-"+maxAge;
		}else if (minAge!=0) {
			text=minAge+"以上";
		}else
			text=maxAge+"以下";
		return text;
	}
	
	//1、性别输出：
	public  int toSexCode(String sex){
		// The literal calls equals, so a null sex gives 0 without throwing; the match is
		// case-sensitive, which means "F" also gives 0.
		int code=0;   //0不限;
		if ("f".equals(sex)) {  //女
			code=2;
		}else if ("m".equals(sex)) {
			code=1;		//1用户性别：0不限，1男，2女
		}
		return code;
	}
	private String formatSex(String sex) {
		String text="不限";
		// Uses the same case-sensitive, null-safe matching as toSexCode; any other value stays
		// "unlimited".
		if ("f".equals(sex)) {
			text= "女";
		}else if ("m".equals(sex)) {
			text="男";
		}
		return text;
	}
	
	//3、学历要求
	private String formatEducation(Integer education) {
		String text="不限";
		// Unboxing for the switch throws on a null education; codes 1 to 4 map to levels, and any
		// other value is "unlimited".
		switch (education) {
		case 1:
			text="高中/中专";
			break;
		case 2:
			text="大专";
			break;
		case 3:
			text="本科";
			break;
		case 4:
			text="研究生及以上";
			break;
		default:
			text="不限";
			break;
		}
		return text;
	}
	public String formatAmount(Integer amount) {
		String text=amount+"";
		// Comparing with 0 unboxes amount, so a null amount throws here; 0 becomes "negotiable",
		// and other numbers are returned as they are.
		if (amount==0) {
			text="面议";
		}
		return text;
	}
	//工资单位编码：
	public int toUnitCode(String unit){
		int code=0;			//0=月/周；1=日；2=小时；3=年；
		// Each branch lowercases again, so "H" and "h" both give 2. Week and month share 0, and an
		// unknown unit also falls through to 0; a null unit throws.
		if (unit.toLowerCase().equals("h")) {
			code=2;
		}else if (unit.toLowerCase().equals("d")) {
			code=1;
		}else if (unit.toLowerCase().equals("w")||unit.toLowerCase().equals("m")) {
			code=0;//月
		}else if (unit.toLowerCase().equals("y")) {
			code=3;
		}
		return code;
	}
	
	//4、工资单位输出：要求工资按：薪酬/单位；其中薪酬为0返回“面议”；单位为0返回“次”；
	private String formatSalary(Integer salary,String unit) {
		String text=salary+"";
		String formatUnit="月";
		// A null unit throws at the first toLowerCase. An unknown unit keeps the month label, and
		// "0" means "per time". For example, 3000 with "M" gives "3000/月".
		if (unit.toLowerCase().equals("h")) {
			formatUnit="小时";
		}else if (unit.toLowerCase().equals("d")) {
			formatUnit="日";
		}else if (unit.toLowerCase().equals("w")) {
			formatUnit="周";
		}else if (unit.toLowerCase().equals("m")) {
			formatUnit="月";
		}else if (unit.toLowerCase().equals("y")) {
			formatUnit="年";
		}else if (unit.toLowerCase().equals("0")) {
			formatUnit="次";
		}
		// A zero salary gives "negotiable" whatever the unit is; a null salary throws when it is
		// unboxed here.
		if (salary==0) {
			text="面议";
		}else {
			text=text+"/"+formatUnit;
		}
		return text;
	}
	//5、工作类型格式化输出；
	private String formatJobType(Integer jobType) {
		String text="不限";
		// Unboxing for the switch throws on a null jobType; codes 1 to 5 map to labels, and other
		// values keep "unlimited".
		switch (jobType) {
		case 1:
			text="专职";
			break;
		case 2:
			text="兼职";
			break;
		case 3:
			text="实习生";
			break;
		case 4:
			text="小时工";
			break;
		case 5:
			text="其他";
			break;
		default:
			break;
		}
		return text;
	}
	
	//工作年限
	private String formatWorkLife(Integer workLife) {
		
		String[] types=AppGlobals.appContext.getResources().getStringArray(R.array.work_lifes);
		
		// workLife is used directly as an index, so it must lie between 0 and the array length
		// minus one, or the lookup throws ArrayIndexOutOfBoundsException.
		return types[workLife];
	}
	
	/*******************分类转换	end************************/
	
	/**
	 * 只设getter
	 */
	

	public String getTitle() {
		return title;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getJobName() {
		return jobName;
	}
	
	public String getJobType() {
		return jobType;
	}
	
	public String getSalary() {
		return salary;
	}
	
	public String getWorkLife() {
		return workLife;
	}
	
	public String getEducation() {
		return education;
	}
	
	public String getNumber() {
		return number;
	}
	
	public String getAddress(){
		return address;
	}
	
	public String getSex() {
		return sex;
	}
	
	public String getAge() {
		return age;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getContacts(){
		return contacts;
	}
	
	public String getFormatDistance() {
		return formatDistance;
	}
	
	public String getFormatUpdateDate() {
		return formatUpdateDate;
	}

	public SpannableStringBuilder getSeeCountText() {
		return seeCountText;
	}
	public SpannableStringBuilder getApplyCountText() {
		return applyCountText;
	}
	public SpannableStringBuilder getStowCountText() {
		return stowCountText;
	}

}
