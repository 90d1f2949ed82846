/*
 * Lists third-party login entries, each a text label with an icon above it, and starts ShareSDK
 * authorization when an entry is tapped. The entry's tag names the platform to authorize. The
 * listener given to the constructor is set on that platform and receives the authorization and
 * user-info results.
 */
package com.solrevik.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.solrevik.R;
import com.solrevik.domain.view.ThirdLoginView;

import java.util.List;

/**
 * 第三方登陆
 */
public class ThirdLoginAdapter extends BaseAdapter {

	private Context context;
	private List<ThirdLoginView> items;
	
	private PlatformActionListener listener;

	public ThirdLoginAdapter(List<ThirdLoginView> items, Context context, PlatformActionListener listener) {
		this.items = items;
		this.context = context;
		
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ThirdLoginHolder {
		public TextView textView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ThirdLoginView item = items.get(position);
		int imageSrc = item.getImageSrc();
		String text = item.getText();
		ThirdLoginHolder holder = null;
		if (convertView == null) {
			holder = new ThirdLoginHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.third_login_item, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.thirdlogin_text);
			convertView.setTag(holder);
		} else {
			holder = (ThirdLoginHolder) convertView.getTag();
		}

		Drawable draw = context.getResources().getDrawable(imageSrc);
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// minimum size.
		draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());

		holder.textView.setCompoundDrawables(null, draw, null, null);
		holder.textView.setText(text);
		
		// The entry's tag picks the platform when the label is clicked.
		holder.textView.setOnClickListener(new ThirdLoginClickListener(item.getTag()));

		return convertView;
	}

	class ThirdLoginClickListener implements View.OnClickListener {
		
		String platform = "";
		
		public ThirdLoginClickListener(String platform){
			this.platform = platform;
			
		}
		
		@Override
		public void onClick(View v) {
			
			// Tags are matched exactly and case-sensitively against "qq", "WEICHAT" and "SINA";
			// any other tag does nothing.
			if(platform.equals("qq")){
				
				authorize(ShareSDK.getPlatform( QQ.NAME));
				
			} else if(platform.equals("WEICHAT")){
				authorize(ShareSDK.getPlatform(Wechat.NAME));
			} else if(platform.equals("SINA")){
				authorize(ShareSDK.getPlatform( SinaWeibo.NAME));
			}
		}
		
		private void authorize(Platform plat) {
			// An already valid account is removed first, so each tap starts a new authorization
			// instead of reusing the stored one.
			if(plat.isValid()){
				plat.removeAccount();
			}
			
			ShareSDK.removeCookieOnAuthorize(true);
			// Set before showUser so the callbacks reach the caller's listener.
			plat.setPlatformActionListener(listener);
			// true不使用SSO授权，false使用SSO授权
			plat.SSOSetting(false);
			// 获取用户资料
			plat.showUser(null);
		}
	}

}
