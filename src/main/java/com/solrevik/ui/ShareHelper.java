/*
 * Builds share content for a job or for a user's wanted-job profile and opens a share dialog. Each
 * method fills one OnekeyShare with the same title, text, link and avatar image for four share
 * targets, then shows it in dialog mode with the classic theme. The steps run inside a try, so the
 * dialog opens only when all content was built.
 */
package com.solrevik.ui;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.solrevik.R;
import com.solrevik.domain.Job;
import com.solrevik.domain.User;
import com.solrevik.util.format.JobFormat;
import com.solrevik.util.format.JobWantedFormat;
import com.solrevik.util.format.UserFormat;

public class ShareHelper {
	
	
	/**
	 * The text is nickname, salary and user type joined by bars, with the job description on a new
	 * line when it is non-empty. The link is the jobUrl string plus the job id, and the image is
	 * the poster's avatar URL, built the same way as in JobItemBinder.
	 */
	public void shareJob(Context context,Job job) {
		OnekeyShare oks = new OnekeyShare();
		// An exception while building the content is only printed. The share dialog is then not
		// shown.
		try {
			JobFormat jobFormat = new JobFormat(job);
			User user  = job.getUser();
			UserFormat userFormat = new UserFormat(user);
			
			String url = context.getString(R.string.jobUrl) + job.getId();
			String title = context.getString(R.string.app_name) +"|" + jobFormat.getTitle();
			String siteName = context.getString(R.string.app_name);
			String siteUrl = context.getString(R.string.siteUrl);
			String imageUrl = "http://www.jobsite.example:80/upload/" + user.getAvatar() +"_120.jpg";
			StringBuffer sb  = new StringBuffer();
			sb.append(userFormat.getNickName());
			sb.append("|");
			sb.append(jobFormat.getSalary());
			sb.append("|");
			sb.append(userFormat.getUserTypeText());
			if ( jobFormat.getDescription() != null && jobFormat.getDescription().length() > 0) {
				sb.append("\n");
				sb.append(jobFormat.getDescription());
			}
			oks.setqqChat(title,sb.toString(),url,imageUrl);
			oks.setWeiChat(title,sb.toString(),url,imageUrl);
			oks.setQuzenChat(title, sb.toString(), url, siteName,siteUrl,imageUrl);
			oks.setSinalang(title, sb.toString(), url, siteName,siteUrl,imageUrl);
			oks.setSilent(false);
			oks.setShareFromQQAuthSupport(false);
			oks.setTheme(OnekeyShareTheme.CLASSIC);
			oks.setDialogMode();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		oks.show(context);
	}
	
	
	/**
	 * The link is the userUrl string plus the user id, and the title uses the wanted-job title.
	 * The text is nickname, sex, age and education joined by bars, plus the wanted-job description
	 * on a new line when present. As in shareJob, an exception while building is only printed and
	 * no dialog opens.
	 */
	public void shareUser(Context context,User user) {
		OnekeyShare oks = new OnekeyShare();
		try {
			String url = context.getString(R.string.userUrl) + user.getId();
			UserFormat userFormat = new UserFormat(user);
			JobWantedFormat jobWantedFormat = new JobWantedFormat(user.getJobWanted());
			String title = context.getString(R.string.app_name) + "|" + jobWantedFormat.getTitle();
			StringBuffer sb = new StringBuffer();
			sb.append(userFormat.getNickName());
			sb.append("|");
			sb.append(userFormat.getSexText());
			sb.append("|");
			sb.append(userFormat.getAgeText());
			sb.append("|");
			sb.append(userFormat.getEducationText());
			if ( jobWantedFormat.getDescription() != null && jobWantedFormat.getDescription().length() > 0) {
				sb.append("\n");
				sb.append(jobWantedFormat.getDescription());
			}
			String siteName = context.getString(R.string.app_name);
			String siteUrl = context.getString(R.string.siteUrl);
			// Both share targets that take extra fields also get the app name and site URL as the
			// source site.
			String imageUrl = "http://www.jobsite.example:80/upload/" + user.getAvatar() +"_120.jpg";
			oks.setqqChat(title,sb.toString(),url,imageUrl);
			oks.setWeiChat(title,sb.toString(),url,imageUrl);
			oks.setQuzenChat(title, sb.toString(), url, siteName,siteUrl,imageUrl);
			oks.setSinalang(title, sb.toString(), url, siteName,siteUrl,imageUrl);
			oks.setSilent(false);
			oks.setShareFromQQAuthSupport(false);
			oks.setTheme(OnekeyShareTheme.CLASSIC);
			oks.setDialogMode();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		 // 启动分享GUI
		oks.show(context);
	}
}
