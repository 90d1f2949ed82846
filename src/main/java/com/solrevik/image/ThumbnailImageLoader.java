package com.solrevik.image;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * 优化的图片加载器
 *
 */
public class ThumbnailImageLoader extends ImageLoader {

	private Integer connextType;// 网络连接类型：0 无连接，1 有连接

	public ThumbnailImageLoader(RequestQueue queue, ImageCache imageCache) {
		super(queue, imageCache);
	}

	public void setCONNEXT_TYPE(Integer connextType) {
		this.connextType = connextType;
	}
	
	/**
	 * Returns an ImageListener for use with {@link ImageLoader#get(String, ImageListener, int, int)}
	 *  for the given {@link Context}, {@link ImageView} and defaultImageResourceId, errorImageResourceId
	 *  and tag
	 *
	 * @param context Context used to decode the fallback bitmaps.
	 * @param imgView ImageView to load into
	 * @param defaultImageResId Drawable resource to use when the response has no bitmap
	 * @param errorImageResId Drawable resource to use in case of error
	 * @param tag tag image view
	 */
	public static ImageListener createListener(final Context context, 
			ImageView imgView, int defaultImageResId, int errorImageResId, String tag) {
		return new ImageViewListener(errorImageResId, context, imgView, tag, defaultImageResId);
	}
	
}
