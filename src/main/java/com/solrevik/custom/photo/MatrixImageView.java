/*
 * Zoomable photo view. Whenever the drawable or the view size changes, fitImage scales the image
 * to fit and centres it, and that fit scale is the lower limit for zooming. Touches go to a
 * ScaleGestureDetector for pinch zoom and to a GestureDetector for taps, double taps and drags.
 * Both edit the one matrix, and keepInView then recentres it or closes gaps at the edges before
 * applying it. Drags above fit scale report startDrag and every up or cancel reports stopDrag, so
 * a pager can stay still while the image is panned.
 */
package com.solrevik.custom.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.easemob.chatuidemo.widget.photoview.PhotoView;

/**
 * 可缩放的相片：图片先适应视图居中；双指缩放、双击放大/还原，放大后可拖动（拖动期间通知 OnMovingListener，
 * 让 AlbumViewPager 不翻页）；单击通知 OnSingleTapListener。
 */
public class MatrixImageView extends PhotoView {

	public interface OnMovingListener {
		void startDrag();

		void stopDrag();
	}

	public interface OnSingleTapListener {
		void onSingleTap();
	}

	/**
	 * Zoom ceiling as a multiple of fitScale. With fitScale 0.5, the scale stays between 0.5 and
	 * 2.
	 */
	private static final float MAX_ZOOM = 4f;

	private Matrix matrix;
	/**
	 * The scale at which the whole image fits. It stays 1 until fitImage can measure both the view
	 * and the drawable.
	 */
	private float fitScale = 1f;
	private OnMovingListener onMovingListener;
	private OnSingleTapListener onSingleTapListener;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;

	public MatrixImageView(Context context) {
		this(context, null);
	}

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onSingleTapListener != null) {
					onSingleTapListener.onSingleTap();
				}
				performClick(); // PhotoView's attacher turns the click into its own single tap
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1% margin absorbs float drift after pinching back to fit. Above that margin
				// a double tap resets to fit; otherwise it zooms 2× about the tap point, capped by
				// MAX_ZOOM.
				if (scale() > fitScale * 1.01f) {
					fitImage();
				} else {
					zoom(2f, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At fit scale, returning false leaves the scroll unclaimed and sends no
				// startDrag, so the pager can turn the page.
				if (scale() <= fitScale * 1.01f) {
					return false;
				}
				if (onMovingListener != null) {
					onMovingListener.startDrag();
				}
				// The distances are the old position minus the new one, so negating them moves the
				// image with the finger.
				matrix.postTranslate(-distanceX, -distanceY);
				keepInView();
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		// Fits an image that was already set once the matrix exists. It returns early while the
		// view still has width 0.
		fitImage();
	}

	public void setOnMovingListener(OnMovingListener onMovingListener) {
		this.onMovingListener = onMovingListener;
	}

	public void setOnSingleTapListener(OnSingleTapListener onSingleTapListener) {
		this.onSingleTapListener = onSingleTapListener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super.onTouchEvent is not called, so only these two detectors act on touches. Every
		// event is consumed.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// stopDrag is sent on every up or cancel, even when no startDrag came before it.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && onMovingListener != null) {
			onMovingListener.stopDrag();
		}
		return true;
	}

	private float scale() {
		float[] values = new float[9];
		matrix.getValues(values);
		// Only uniform scales and translations are applied, so MSCALE_X is the current zoom.
		return values[Matrix.MSCALE_X];
	}

	private void zoom(float factor, float x, float y) {
		// The result is clamped to the range fitScale to fitScale*MAX_ZOOM. For example, with
		// fitScale 1, a current scale of 3.5 and a factor of 2, the target is 4 and the applied f
		// is about 1.143.
		float target = Math.max(fitScale, Math.min(scale() * factor, fitScale * MAX_ZOOM));
		float f = target / scale();
		matrix.postScale(f, f, x, y);
		keepInView();
	}

	/** Fits and centres the image; ImageView's constructor may call it (via setImageDrawable) before matrix is set. */
	private void fitImage() {
		Drawable d = getDrawable();
		// The method changes nothing when the matrix is still null during the superclass
		// constructor, when there is no drawable, when the view is not laid out, or when the
		// drawable has no intrinsic size.
		if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// The smaller ratio lets the whole image fit. A 1000x500 image in a 500x500 view gets 0.5,
		// becomes 500x250, and is offset by (0, 125).
		fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		matrix.setScale(fitScale, fitScale);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fitScale) / 2, (getHeight() - d.getIntrinsicHeight() * fitScale) / 2);
		setImageMatrix(matrix);
	}

	/** Centres the image along an axis where it is smaller than the view, and closes gaps at the edges otherwise. */
	private void keepInView() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		// The drawable's bounds are mapped through the matrix to get its on-screen rectangle, and
		// the x and y corrections are computed from it.
		matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			// If the image fits within the view on this axis, it is centred. For example, start
			// 10, end 110 and size 200 give (200-100)/2-10 = 40.
			return (size - (end - start)) / 2 - start;
		}
		// If the image is larger than the view, a gap at the start is pulled back by start and a
		// gap at the end is pushed by size minus end. Otherwise no shift is applied.
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}
}
