/*
 * Shows one thumbnail per photo name in a list or grid, and opens a pager screen when a thumbnail
 * is tapped. getView reuses rows through a ViewHolder kept in the row's tag. It then starts an
 * image request for that name, with a ThumbnailImageLoader listener bound to the row's ImageView.
 * Each click listener carries the photo name and the full name array to the next activity.
 */
package com.solrevik.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;

public class PhotoAdapter extends BaseAdapter{
	private Context context;
	private String[] photoUrls;
	
	
	public PhotoAdapter(Context context,String[] photoUrls) {
		super();
		this.context = context;
		this.photoUrls=photoUrls;
	}

	@Override
	public int getCount() {
		return photoUrls.length;
	}

	@Override
	public Object getItem(int arg0) { 
		return photoUrls[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		final  String url=photoUrls[arg0];
		ViewHolder holder =null;
		if (arg1==null) {
			holder =new ViewHolder();
			arg1=LayoutInflater.from(context).inflate(R.layout.thumb_photo_item, null);
			holder.thumbnail=(ImageView)arg1.findViewById(R.id.pc_item_image);
			arg1.setTag(holder);
		  } 
		// Both freshly inflated and recycled rows read the holder back from the tag, so the rest
		// of the method handles them the same way.
		holder =(ViewHolder)arg1.getTag();
		holder.thumbnail.setTag(url);
		holder.thumbnail.setOnClickListener(new ItemClickListener(url));
		
		ImageLoader.ImageListener listener=ThumbnailImageLoader.createListener(context,holder.thumbnail, 0, 0, url);
		final HttpRequest request=new HttpRequest(); 
		// The thumbnail address is the photo name with a _120.jpg suffix under the upload path.
		request.setUrl("http://www.photos.example:80/upload/"+url+"_120.jpg");
		request.setType(HttpRequest.TYPE_IMAGE);
		request.setListener(listener);
    	try {
			request.execute();
		} catch (Exception e) {
		}
		return arg1; 
	}
	
	class ViewHolder{
		public ImageView thumbnail;
	}  
	
	
    class ItemClickListener implements  View.OnClickListener{
    	String url;
    	public ItemClickListener(String url) {
    		this.url=url;
		}
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context, PhotoApagerActivity.class);
			Bundle bundle =new Bundle();
			bundle.putString("url", url);
			bundle.putStringArray("photoList", photoUrls);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}}
}
