/*
 * Shows the fragment's nearby users as rows, each with a detail click on the top layout and one
 * action listener shared by the invite and collect buttons. Both listeners get the same
 * UserApplyCollModel and UserListHandler, built once in the constructor, so every row's actions go
 * through one handler.
 */
package com.solrevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solrevik.R;
import com.solrevik.domain.User;
import com.solrevik.domain.model.UserApplyCollModel;
import com.solrevik.domain.view.UserItemView;
import com.solrevik.fragment.NearbyUserListFragment;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.UserListHandler;
import com.solrevik.listener.UserActionListener;
import com.solrevik.listener.UserDetailClickListener;
import com.solrevik.ui.NearbyItemBinder;

import java.util.List;

/**
 * 附近的人列表适配器
 */
public class NearbyUserAdapter extends BaseListAdapter {

	/**
	 * Same list the fragment returns; getCount reads its current size.
	 */
	private List<User> users;
	
	private Context context;
	
	private ListView listView;
	
	private UserItemView itemView;
	
	private BaseHandler handler;
	
	private UserApplyCollModel applyColl;
	
	private NearbyUserListFragment fragment;
	
	public NearbyUserAdapter(NearbyUserListFragment fragment){
		super(fragment.getActivity(), fragment.getListView());
		
		this.context = fragment.getActivity();
		this.listView = fragment.getListView();
		this.users = fragment.getUsers();
		
		this.handler = new UserListHandler(this, fragment.getListView());
		
		this.applyColl = new UserApplyCollModel();
		
		this.fragment = fragment;
		
		this.setUsers(users);
		this.setModel(applyColl);
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows are not selectable as list items; only the child views' listeners react to taps.
		return false;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final User user = users.get(position);
		
		NearbyItemBinder binder = new NearbyItemBinder();
		
		// New rows get a holder stored in the view's tag; recycled rows reuse it.
		if(convertView == null){
			
			convertView = LayoutInflater.from(context).inflate(R.layout.nearby_user_item, null); 
			
			try {
				itemView = binder.createItemView(convertView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			convertView.setTag(itemView);
		} else{
			itemView = (UserItemView)convertView.getTag();
		}
		
		// Each binder step is wrapped separately, so a failure is logged and the later steps still
		// run.
		try {
			binder.bindUser(itemView, context, user);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// One listener per bind carries this row's position and user; the invite and collect
		// buttons share it.
		UserActionListener actionListener = new UserActionListener(applyColl, handler);
		
		actionListener.setPosition(position);
		actionListener.setUser(user);
		actionListener.setContext(context);
		actionListener.setUserItemView(itemView);
		actionListener.setListView(listView);
		actionListener.setType(1);
		
		// The detail listener gets the same handler and model as the action listener, plus the
		// holder, list and fragment through its setters.
		UserDetailClickListener detailListener = new UserDetailClickListener(user, handler, context, position, applyColl);
		detailListener.setUserItemView(itemView);
		detailListener.setListView(listView);
		detailListener.setFragment(fragment);
		
		itemView.linearTopLayout.setOnClickListener(detailListener);
		
		try {
			binder.setTitleColor(itemView, user, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		itemView.invitedButton.setOnClickListener(actionListener);
		itemView.collectButton.setOnClickListener(actionListener);
		
		try {
			binder.updateActionButtons(itemView, user, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
}
