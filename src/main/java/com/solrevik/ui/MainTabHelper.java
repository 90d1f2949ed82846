/*
 * Builds the four bottom tabs of the main screen and picks the fragments they host by user type.
 * setupTabs inflates one shared tab layout per tab and keeps each tab's red-point badge hidden. It
 * then adjusts the global default user type from the stored user and adds either the job-seeker
 * tab set or the other one. The badge getters return views captured by setupTabs, so they are null
 * until it has run.
 */
package com.solrevik.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.FragmentTabHost;
import com.solrevik.R;
import com.solrevik.domain.User;
import com.solrevik.fragment.MeFragment;
import com.solrevik.fragment.MemberJobFragment;
import com.solrevik.fragment.MemberJobFragment2;
import com.solrevik.fragment.NearbyJobFragment;
import com.solrevik.fragment.NearbyUserListFragment;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.util.AppGlobals;
import com.solrevik.util.CommonUtil;
import com.easemob.chatuidemo.activity.ChatAllHistoryFragment;

public class MainTabHelper {

	private Context context;
	
	/**
	 * Badge views kept so callers can show them later; each starts hidden.
	 */
	private TextView redPointNearby;
	private TextView redPointCenter;
	private TextView redPointChat;
	private TextView redPointMe;
	
	public MainTabHelper(Context context){
		this.context = context;
	}
	
	public void setupTabs(FragmentTabHost fragmentTabHost) {

		//附近
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so each tab gets its own copy of the layout.
		View menu_nearby = inflater.inflate(R.layout.comm_bar_tab, null);
		TextView menu_nearby_text = (TextView) menu_nearby.findViewById(R.id.comm_buttom_text);
		ImageView menu_nearby_image = (ImageView) menu_nearby.findViewById(R.id.comm_buttom_image);
		// The nearby and center labels are set later, once the user type decides them.
		menu_nearby_image.setImageResource(R.drawable.ic_tab_nearby);	
		redPointNearby = (TextView) menu_nearby.findViewById(R.id.red_point);
		redPointNearby.setVisibility(View.GONE);
	
		//会员中心
		View menu_center = inflater.inflate(R.layout.comm_bar_tab, null);
		TextView menu_center_text = (TextView) menu_center.findViewById(R.id.comm_buttom_text);
		ImageView menu_center_image = (ImageView) menu_center.findViewById(R.id.comm_buttom_image);
		menu_center_image.setImageResource(R.drawable.ic_tab_ucentr);
		redPointCenter = (TextView) menu_center.findViewById(R.id.red_point);
		redPointCenter.setVisibility(View.GONE);

		//聊天
		View menu_chat = inflater.inflate(R.layout.comm_bar_tab, null);
		TextView menu_chat_text = (TextView) menu_chat.findViewById(R.id.comm_buttom_text);
		ImageView menu_chat_image = (ImageView) menu_chat.findViewById(R.id.comm_buttom_image);
		menu_chat_image.setImageResource(R.drawable.ic_tab_chat);
		menu_chat_text.setText(R.string.main_table_chat);
		redPointChat = (TextView) menu_chat.findViewById(R.id.red_point);
		redPointChat.setVisibility(View.GONE);

		//我
		View menu_me = inflater.inflate(R.layout.comm_bar_tab, null);
		TextView menu_me_text = (TextView) menu_me.findViewById(R.id.comm_buttom_text);
		menu_me_text.setText(R.string.main_table_me);
		ImageView menu_me_image = (ImageView) menu_me.findViewById(R.id.comm_buttom_image);
		menu_me_image.setImageResource(R.drawable.ic_tab_me);
		redPointMe = (TextView) menu_me.findViewById(R.id.red_point);
		redPointMe.setVisibility(View.GONE);
		
		// Falls back to the database when no global user is set.
		User cUser = AppGlobals.currentUser;
		if(cUser == null){
			YgzUserService userService = new YgzUserService();
			try {
				cUser = userService.loadMyUser(AppGlobals.prefs.getString("userId"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// When saved credentials hold at least two entries and the user's type is not 1, the
		// default type is forced to 2 and saved. A null user throws inside this try and is only
		// logged, leaving the default type unchanged.
		try{
			String[] account = CommonUtil.getSavedCredentials();
			if(account != null && account.length >= 2){
				if(cUser.getUserType().intValue() != 1){
					try{
						AppGlobals.defaultUserType = 2;
						CommonUtil.saveUserModifyFlag(AppGlobals.defaultUserType);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Type 1 gets the job-oriented nearby and center fragments, types 2 and 3 get the user
		// list and member-job fragments, and both share chat and me. Any other value adds no tabs
		// at all.
		if (AppGlobals.defaultUserType.intValue() == 1) {
			fragmentTabHost.addTab(
					fragmentTabHost.newTabSpec("nearby").setIndicator(menu_nearby), NearbyJobFragment.class, null);
			fragmentTabHost.addTab(
					fragmentTabHost.newTabSpec("center").setIndicator(menu_center), MemberJobFragment2.class, null);
			fragmentTabHost.addTab(
					fragmentTabHost.newTabSpec("conversation").setIndicator(menu_chat), ChatAllHistoryFragment.class, null);
			fragmentTabHost.addTab(fragmentTabHost.newTabSpec("me")
					.setIndicator(menu_me), MeFragment.class, null);

			menu_nearby_text.setText(R.string.main_table_jobnearby);
			menu_center_text.setText(R.string.main_table_jobcenter);
			
		} else if (AppGlobals.defaultUserType.intValue() == 2 || AppGlobals.defaultUserType.intValue() == 3) {
			fragmentTabHost.addTab(
					fragmentTabHost.newTabSpec("nearby").setIndicator(menu_nearby), NearbyUserListFragment.class, null);
			fragmentTabHost.addTab(
					fragmentTabHost.newTabSpec("center").setIndicator(menu_center), MemberJobFragment.class, null);
			fragmentTabHost.addTab(
					fragmentTabHost.newTabSpec("conversation").setIndicator(menu_chat), ChatAllHistoryFragment.class, null);
			fragmentTabHost.addTab(fragmentTabHost.newTabSpec("me")
					.setIndicator(menu_me), MeFragment.class, null);

			menu_nearby_text.setText(R.string.main_table_usernearby);
			menu_center_text.setText(R.string.main_table_usercenter);
		} 
		
	}
	
	/********** getters ***********/
	
	public TextView getRedPointCenter() {
		// Null until setupTabs has run.
		return redPointCenter;
	}

	public TextView getRedPointChat() {
		return redPointChat;
	}

	public TextView getRedPointMe() {
		return redPointMe;
	}

}
