/*
 * Turns a JobWanted into display strings once, in its only constructor. Null text fields are
 * replaced with empty strings, the job type code and the salary with its unit become labels, and
 * the view, favorite and invite counts become FontFormat text with the number coloured. Unlike
 * JobFormat, it accepts a null salary or work life, but it still needs a non-null job type and
 * unit. The public amount and unit helpers convert between the displayed salary text and numeric
 * codes.
 */
package com.solrevik.util.format;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableStringBuilder;

import com.solrevik.domain.JobWanted;

/**
 * JobWanted的完整格式化
 */
@SuppressLint("DefaultLocale")
public class JobWantedFormat {
	/**
	 * 以下字符是用于显示的“串”
	 */
	private String	userId,title,jobName,jobTypeText,salaryText,unit,description,workLifeText,joinJobDate,			address,phone,email;
	private Double salaryLow,salaryHigh;

	/**
	 * 样式字段(spannable)，如：seeCountText=查看+seeCount+次；
	 */
	
	private SpannableStringBuilder 			seeCountText,stowCountText,applyCountText;//加样式后的最终显示结果,其中数字部分着色；

	
	FontFormat fontFormat = new FontFormat();
	
	public JobWantedFormat(JobWanted jobWanted) {
		// userId is copied as it is, so it can stay null, unlike title and the other text fields
		// below.
		this.userId		= jobWanted.getUserId();
		this.title			= jobWanted.getTitle()==null?"":jobWanted.getTitle();
		this.jobName		= jobWanted.getJobName()==null?"":jobWanted.getJobName();
		this.jobTypeText		= formatJobType(jobWanted.getJobType());
		this.salaryText			= formatSalary(jobWanted.getSalary(),jobWanted.getUnit());
		// The raw unit is stored after formatSalary has already used it to build salaryText.
		this.unit			= jobWanted.getUnit();
		this.description	= jobWanted.getDescription()==null?"":jobWanted.getDescription();
		this.seeCountText		= formatSeeCount(jobWanted.getSeeCount());
		this.stowCountText		= formatStowCount(jobWanted.getStowCount());
		// The application count is shown with the "invite" prefix, not the "apply" prefix.
		this.applyCountText		= formatInviteCount(jobWanted.getApplyCount());
		// A work life of 3 gives "3年"; a null work life gives "未知".
		this.workLifeText		= jobWanted.getWorkLife()==null?"未知":jobWanted.getWorkLife().toString()+"年";
		this.joinJobDate	= jobWanted.getJoinJobDate()==null?"":jobWanted.getJoinJobDate();
		this.address		= jobWanted.getAddress()==null?"":jobWanted.getAddress();
		this.phone			= jobWanted.getPhone()==null?"":jobWanted.getPhone();
		this.email			= jobWanted.getEmail()==null?"":jobWanted.getEmail();
		
	}
	
	//2、薪酬要求,要求工资按：薪酬/单位；其中薪酬为空或0返回“面议”；单位为0返回“次”；
		private String formatSalary(Integer salary,String unit) {
			String text = salary+"";
			String formatUnit="月";
			// equalsIgnoreCase is called on unit, so a null unit throws; the day label here is
			// "天". For example, 200 with "D" gives "200/天".
			if (unit.equalsIgnoreCase("h")) {
				formatUnit="小时";
			}else if (unit.equalsIgnoreCase("d")) {
				formatUnit="天";
			}else if (unit.equalsIgnoreCase("w")) {
				formatUnit="周";
			}else if (unit.equalsIgnoreCase("m")) {
				formatUnit="月";
			}else if (unit.equalsIgnoreCase("y")) {
				formatUnit="年";
			}else if (unit.equalsIgnoreCase("0")) { //零
				formatUnit="次";
			}
			// Checking for null before comparing with 0 avoids unboxing a null, so both null and 0
			// give "negotiable".
			if (salary==null||salary==0) {
				text="面议";
			}else {
				text=text+"/"+formatUnit;
			}
			return text;
		}
		public String formatAmount(Integer amount) {
			String text=amount+"";
			// The null check runs before unboxing, so a null amount gives "negotiable" instead of
			// throwing.
			if (amount==null||amount==0) {
				text="面议";
			}
			return text;
		}
		public int parseAmount(String amount) {
			// This reverses formatAmount: after trimming, "面议" becomes 0, and anything else goes
			// to parseInt untrimmed, so " 500" throws NumberFormatException; a null amount throws
			// as well.
			int result = amount.trim().equals("面议") ? 0 : Integer.parseInt(amount);
			
			return result;
		}
		public int toUnitCode(String unit){
			int code=0;			//0=月/周；1=日；2=小时；3=年；
			// This uses the same codes as JobFormat.toUnitCode, matched without regard to case;
			// week, month and any unknown unit all give 0.
			if (unit.equalsIgnoreCase("h")) {
				code=2;
			}else if (unit.equalsIgnoreCase("d")) {
				code=1;
			}else if (unit.equalsIgnoreCase("w")||unit.equalsIgnoreCase("m")) {
				code=0;//月
			}else if (unit.equalsIgnoreCase("y")) {
				code=3;
			}
			return code;
		}
	//3、工作性质格式化输出；
	private String formatJobType(Integer jobType) {
		String text="";
		// Unboxing for the switch throws on a null jobType. In this mapping, code 3 is hourly work
		// and code 4 is "other"; codes outside 1 to 4 give an empty string.
		switch (jobType) {
		
		case 1:
			text="专职";
			break;
		case 2:
			text="兼职";
			break;
		case 3:
			text="小时工";
			break;
		case 4:
			text="其他";
			break;
	
		default:
			break;
		}	
		
		return text;
	}
	

	private SpannableStringBuilder formatSeeCount(Integer seeCount) {
		int color=Color.parseColor("#0099cc");
		// A null count concatenates as the text "null"; only the number part is coloured.
		String prefix="查看",
				suffix="次",
				text=seeCount+"";
		return fontFormat.buildColoredText(color, prefix, suffix, text);
	}

	private SpannableStringBuilder formatInviteCount(Integer applyCount) {
		int color=Color.parseColor("#0099cc");
		String prefix="邀请",
				suffix="次",
				text=applyCount+"";
		return fontFormat.buildColoredText(color, prefix, suffix, text);
	}
	
	private SpannableStringBuilder formatStowCount(Integer tempStowCount) {
		int color=Color.parseColor("#0099cc");
		String prefix="收藏",
				suffix="次",
				text=tempStowCount+"";
		return fontFormat.buildColoredText(color, prefix, suffix, text);
	}
	
	/**
	 * 只有getter
	 */
	public String getSalaryText() {
		return salaryText;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getJobName() {
		return jobName;
	}
	
	public String getDescription() {
		return description;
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
	/**
	 * 工作性质文本
	 */
	public String getJobTypeText() {
		return jobTypeText;
	}
	
	public String getWorkLifeText() {
		return workLifeText;
	}
	
	public String getJoinJobDate() {
		return joinJobDate;
	}
	
	public String getAddress() {
		return address;
	}
	
	public  Double getSalaryLow(){
		return salaryLow;
	}
	
	public Double getSalaryHigh() {
		return salaryHigh;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getPhone() {
		return phone;
	}
}
