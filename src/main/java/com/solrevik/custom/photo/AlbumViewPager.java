/*
 * A photo pager that stops taking touches while a zoomable child image is being dragged, so
 * panning inside an enlarged photo does not flip pages. The inner adapter inflates one page per
 * photo name. It links each MatrixImageView back to the pager as its moving listener and passes on
 * the single-tap listener. It then requests a small variant and the full image at the same time. A
 * shared flag stops a late small-variant result from replacing a full image already shown. The tap
 * listener is read when each page is built, so set it before pages are created.
 */
package com.solrevik.custom.photo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.solrevik.R;
import com.solrevik.image.HttpRequest;
import com.solrevik.image.ThumbnailImageLoader;

public class AlbumViewPager extends ViewPager implements MatrixImageView.OnMovingListener {

    /**
     * Set by startDrag and cleared by stopDrag, which the child MatrixImageViews call through
     * OnMovingListener.
     */
    private boolean mChildIsBeingDragged = false;

    private MatrixImageView.OnSingleTapListener onSingleTapListener; //单击屏幕监听器

    public static final String TAG = "AlbumViewPager";

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false sends the rest of the gesture to the child view instead of letting the
        // pager claim it as a swipe.
        if (mChildIsBeingDragged) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void startDrag() {
        this.mChildIsBeingDragged = true;
    }

    @Override
    public void stopDrag() {
        this.mChildIsBeingDragged = false;
    }

    public void setOnSingleTapListener(MatrixImageView.OnSingleTapListener onSingleTapListener) {
        this.onSingleTapListener = onSingleTapListener;
    }

    public class ViewPagerAdapter extends PagerAdapter {

        /**
         * Each entry becomes one page, and the array length is the page count.
         */
        private String [] paths;     //相片名
        
        /**
         * 使用当前相册相片
         * @param paths 相片名
         */
        public ViewPagerAdapter(String[] paths) {
            this.paths = paths;
        }
        
        @Override
        public int getCount() {
            return paths.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            /*
             * 载入相册子元素布局
             */
            View view = inflate(getContext(), R.layout.activity_phtolist_view, null);
            container.addView(view);
            assert view != null;
            /*
             * 相册相片View
             */
            MatrixImageView contentView = (MatrixImageView) view.findViewById(R.id.image_photolist);
            // Registering the enclosing pager here is what lets this page's drags switch pager
            // interception off and back on.
            contentView.setOnMovingListener(AlbumViewPager.this);
            contentView.setOnSingleTapListener(onSingleTapListener);
            /*
             * 显示相册相片：先加载缩略图，再加载原图
             */
            String photo = paths[position];
            view.setTag(photo);
            // A one-element array lets both anonymous listeners read and write the same flag,
            // because a captured local variable cannot be reassigned.
            final boolean[] fullShown = new boolean[1];
            final ImageLoader.ImageListener thumbListener = ThumbnailImageLoader.createListener(getContext(), contentView, 0, 0, photo);
            ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // A small-variant result is dropped once the full image has shown a bitmap.
                    // For example, if the full image arrives first and sets the flag, a later
                    // small result is ignored and the sharper picture stays.
                    if (!fullShown[0]) {
                        thumbListener.onResponse(response, isImmediate);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!fullShown[0]) {
                        thumbListener.onErrorResponse(error);
                    }
                }
            };
            HttpRequest request = new HttpRequest();
            // The small variant's address is the photo name plus a fixed suffix. The full image
            // below uses the bare name.
            request.setUrl("http://www.gallery.example:80/upload/" + photo + "_120.jpg");
            request.setType(HttpRequest.TYPE_IMAGE);
            request.setListener(listener);
            try {
                request.execute();
            } catch (Exception e) {
            }
            final ImageLoader.ImageListener fullListener = ThumbnailImageLoader.createListener(getContext(), contentView, 0, 0, photo);
            ImageLoader.ImageListener listener1 = new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // The flag is set only when a real bitmap arrives. A response without a bitmap
                    // still leaves room for the small variant to be shown.
                    if (response != null && response.getBitmap() != null) {
                        fullShown[0] = true;
                    }
                    fullListener.onResponse(response, isImmediate);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    fullListener.onErrorResponse(error);
                }
            };
            HttpRequest request1 = new HttpRequest();
            request1.setUrl("http://www.gallery.example:80/upload/" + photo);
            request1.setType(HttpRequest.TYPE_IMAGE);
            request1.setListener(listener1);
            try {
                request1.execute();
            } catch (Exception e) {
            }
            return view;
        }

        /**
         * 防止Adapter中数据源更改，notifyDataSetChanged页面无法刷新问题
         */
        @Override
        public int getItemPosition(Object object) {
            // Every page is treated as gone, so each one is destroyed, rebuilt and its images
            // requested again.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated root view itself as the page key, so an
            // identity check is enough.
            return view == object;
        }
    }

    public interface OnPlayVideoListener {
        void onPlay(String url);
    }
}
