// Stand-in for the photoview widget of the EaseMob demo (com.easemob.chatuidemo.widget.photoview);
// not the real one: an ImageView without zoom whose taps reach the attacher's listener.
package com.easemob.chatuidemo.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
	private final PhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAttacher = new PhotoViewAttacher(this);
	}

	public PhotoViewAttacher getmAttacher() {
		return mAttacher;
	}
}
