// Stand-in for the photoview widget of the EaseMob demo (com.easemob.chatuidemo.widget.photoview);
// not the real one: it only turns a tap (click) on the image into onSingleTap().
package com.easemob.chatuidemo.widget.photoview;

import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher {
	public interface OnSingleTapListener {
		void onSingleTap();
	}

	private OnSingleTapListener singleTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (singleTapListener != null) {
					singleTapListener.onSingleTap();
				}
			}
		});
	}

	public void setOnSingleTapListener(OnSingleTapListener listener) {
		singleTapListener = listener;
	}
}
