/*
 * Shows one photo in a zoomable PhotoView, loading it over HTTP by its url key. Two requests go to
 * the same view: first a reduced variant chosen by type, then the full-size file, each through a
 * ThumbnailImageLoader listener. Taps on the image go to the listener given by the pager or, after
 * the fragment is recreated, to the host activity.
 */
package com.solrevik.photo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;
import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.easemob.chatuidemo.widget.photoview.PhotoViewAttacher;

@SuppressLint("ValidFragment")
public class PhotoFragment extends Fragment {

	private String url;

	private PhotoViewAttacher.OnSingleTapListener tapListener;

	private int type;

	public PhotoFragment() {

	}

	/**
	 * url and type are also kept in the arguments, and a fragment recreated through the empty
	 * constructor takes its host activity as the tap listener.
	 */
	public PhotoFragment(String url, int type, PhotoViewAttacher.OnSingleTapListener tapListener) {
		this();
		this.url = url;
		this.tapListener = tapListener;
		this.type = type;
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments win over constructor fields, so a fragment rebuilt by the system keeps its url
		// and type.
		if (getArguments() != null) {
			url = getArguments().getString("url");
			type = getArguments().getInt("type");
		}
		if (tapListener == null && getActivity() instanceof PhotoViewAttacher.OnSingleTapListener) {
			tapListener = (PhotoViewAttacher.OnSingleTapListener) getActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View photoView = inflater.inflate(R.layout.activity_phtolist_view,
				container, false);
		PhotoView photoImage = (PhotoView) photoView
				.findViewById(R.id.image_photolist);
		photoImage.setTag(url);
		if (tapListener != null) {
			photoImage.getmAttacher().setOnSingleTapListener(tapListener);
		}
		ImageLoader.ImageListener listener = ThumbnailImageLoader.createListener(
				getActivity(), photoImage, 0, 0, url);
		HttpRequest request = new HttpRequest();
		// type 1 asks for the _200.jpg variant and any other value for _120.jpg; both are built
		// from url under the same upload path.
		if (type == 1) {
			request.setUrl("http://img.example:80/upload/"
					+ url + "_200.jpg");
			request.setType(HttpRequest.TYPE_IMAGE);
			request.setListener(listener);
			// Failures of execute are swallowed, so a failed variant request does not stop the
			// full-size request below.
			try {
				request.execute();
			} catch (Exception e) {
			}
		} else {
			request.setUrl("http://img.example:80/upload/"
					+ url
					+ "_120.jpg");
			request.setType(HttpRequest.TYPE_IMAGE);
			request.setListener(listener);
			try {
				request.execute();
			} catch (Exception e) {
			}
		}
		ImageLoader.ImageListener listener2 = ThumbnailImageLoader.createListener(
				getActivity(), photoImage, 0, 0, url);
		// The full-size request uses the bare url and a second listener bound to the same
		// PhotoView, so both responses are delivered to one view.
		HttpRequest request2 = new HttpRequest();
		request2.setUrl("http://img.example:80/upload/"
				+ url);
		request2.setType(HttpRequest.TYPE_IMAGE);
		request2.setListener(listener2);
		try {
			request2.execute();
		} catch (Exception e) {
		}

		return photoView;
	}

}
