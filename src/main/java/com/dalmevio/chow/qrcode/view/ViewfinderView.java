/*
 * Draws a scanner overlay over a camera preview. init computes a centred square frame from the
 * screen size and builds the paints. Each onDraw shades the area outside the frame, draws corner
 * marks and a gradient scan line that moves down 5px per frame. Each draw then schedules its own
 * next redraw. The remaining public methods store a bitmap or result points and request redraws.
 */
package com.dalmevio.chow.qrcode.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dalmevio.chow.R;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle, partial transparency outside it and the scan line animation.
 */
public final class ViewfinderView extends View {

	/**
	 * Eight alpha steps rising from 0 to 255 and falling back again.
	 */
	private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
	private static final long ANIMATION_DELAY = 50L;
	private static final int OPAQUE = 0xFF;

	private final Paint paint = new Paint();
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final int frameColor;
	private final int laserColor;
	private final int resultPointColor;
	private int scannerAlpha;
	private Collection<ResultPoint> possibleResultPoints;
	private Collection<ResultPoint> lastPossibleResultPoints;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		// super must run first, because getResources needs the View to be built.
		super(context, attrs);
		
		// The colours are read once here and held in final fields for the life of the view.
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		frameColor = resources.getColor(R.color.viewfinder_frame);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		scannerAlpha = 0;
		// The initial capacity of 5 is only a sizing hint, not a limit on how many points the set
		// can hold.
		possibleResultPoints = new HashSet<ResultPoint>(5);
		
		// init runs last because the frame geometry and paints must exist before the first onDraw.
		init();
	}

	private String grayFrameColor = "#000000";
	private String scanLineColor = "#ff0000";

	/**
	 * Length in px of each arm of the corner marks.
	 */
	int scanframeWidth = 50;
	private void init() {

		grayFramePaint = new Paint();
		grayFramePaint.setColor(Color.parseColor(grayFrameColor));
		
		// The alpha is set after setColor because setColor with "#000000" resets it to opaque, and
		// 100 of 255 lets the preview show through.
		grayFramePaint.setAlpha(100);
		
		scanFramePaint = new Paint();
		scanFramePaint.setColor(getResources().getColor(R.color.main_color)); 
		scanFramePaint.setStrokeWidth(10f);
		
		scanLinePaint = new Paint();
		scanLinePaint.setColor(getResources().getColor(R.color.main_color)); 
		scanLinePaint.setStrokeWidth(15f);
		
		verticalLinePaint = new Paint();
		// No colour is set here because drawScan gives this paint a fresh gradient shader on every
		// frame.
		verticalLinePaint.setStrokeWidth(10f);
		
		// The frame geometry uses screen pixels, not the view's measured size, so it lines up only
		// when the view fills the screen.
		width = getResources().getDisplayMetrics().widthPixels;
		height = getResources().getDisplayMetrics().heightPixels;
		
		// Square frame, 5/6 of the screen width, centred and raised by 100px
		frameWidth = (width/6)*5;
		frameHeight = frameWidth;
		frameLeft = (width-frameWidth)/2;
		// For a 1080x1920 screen: frameWidth = 180*5 = 900, frameLeft = (1080-900)/2 = 90,
		// frameTop = (1920-900)/2-100 = 410.
		frameTop = (height-frameHeight)/2-100;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// All drawing is delegated to drawScan.
		drawScan(canvas);
	}

	/**
	 * scanHeight starts at 0 and is the scan line's offset below frameTop.
	 */
	int frameHeight, frameWidth, frameTop, frameLeft, scanHeight;
	private int width, height;

	private Paint grayFramePaint, scanFramePaint, scanLinePaint , verticalLinePaint;

	private void drawScan(Canvas canvas) {
		// Darken the area around the frame
		canvas.drawRect(0, 0, frameLeft, height, grayFramePaint);
		// The four rectangles cover the left strip at full height, then the top, right and bottom
		// strips around the frame, which stays undimmed.
		canvas.drawRect(frameLeft, 0, width, frameTop, grayFramePaint);
		canvas.drawRect(frameLeft + frameWidth, frameTop, width, height,	grayFramePaint);
		canvas.drawRect(frameLeft, frameTop + frameHeight, width - frameLeft, height,	grayFramePaint);
		
		// Corner marks
		canvas.drawLine(frameLeft, frameTop, frameLeft + scanframeWidth, frameTop, scanFramePaint);
		// Some arms extend 5px past the corner, half the 10px stroke width, so the thick strokes
		// meet as a filled corner instead of leaving a notch.
		canvas.drawLine(frameLeft, frameTop - 5, frameLeft, frameTop
				+ scanframeWidth + 5, scanFramePaint);

		canvas.drawLine(frameLeft + frameWidth, frameTop, frameLeft + frameWidth	- scanframeWidth, frameTop, scanFramePaint);
		canvas.drawLine(frameLeft + frameWidth, frameTop - 5, frameLeft + frameWidth, frameTop
				+ scanframeWidth + 5, scanFramePaint);				

		canvas.drawLine(frameLeft - 5, frameTop + frameHeight,
				frameLeft + scanframeWidth, frameTop + frameHeight,
				scanFramePaint);
		canvas.drawLine(frameLeft, frameTop + frameHeight, frameLeft, frameTop
				+ frameHeight - scanframeWidth, scanFramePaint);

		canvas.drawLine(frameLeft + frameWidth + 5, frameTop + frameHeight,
				frameLeft + frameWidth - scanframeWidth, frameTop + frameHeight, scanFramePaint);
		canvas.drawLine(frameLeft + frameWidth, frameTop + frameHeight,
				frameLeft + frameWidth, frameTop + frameHeight	- scanframeWidth, scanFramePaint);

		// Scan line fading out from the centre towards both sides
		mShader = new LinearGradient(frameLeft + frameWidth / 2, frameTop + scanHeight, frameLeft	+ frameWidth, frameTop + scanHeight, 
				getResources().getColor(R.color.main_color), Color.parseColor("#00ffffff"),Shader.TileMode.MIRROR); 
		// Two gradients run from the frame's centre outward, one to each edge. Each fades from
		// main_color to transparent, so the line is brightest in the middle.
		verticalLinePaint.setShader(mShader); 
		canvas.drawLine(frameLeft + frameWidth / 2, frameTop + scanHeight, frameLeft+frameWidth, frameTop + scanHeight, verticalLinePaint); 
		mShader = new LinearGradient(frameLeft + frameWidth / 2, frameTop + scanHeight, frameLeft, frameTop+scanHeight, 
				getResources().getColor(R.color.main_color), Color.parseColor("#00ffffff"),Shader.TileMode.MIRROR); 
		verticalLinePaint.setShader(mShader); 
		canvas.drawLine(frameLeft + frameWidth / 2, frameTop + scanHeight, frameLeft, frameTop + scanHeight, verticalLinePaint);
		
		// The line moves 5px per frame and wraps at frameHeight. For example, with a height of
		// 900, an offset of 895 becomes 900 and then 0, back at the top.
		scanHeight += 5;
		scanHeight %= frameHeight;
		
		// Because each draw queues the next one about 5ms later, the animation loop keeps running
		// with no outside trigger.
		postInvalidateDelayed(5);
	}
	
    private Shader mShader;

	/**
	 * Clears the stored result bitmap and asks for a redraw.
	 */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Stores the decoded barcode image and requests a redraw.
	 *
	 * @param barcode An image of the decoded barcode.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		// invalidate must be called on the UI thread, unlike postInvalidateDelayed, which can be
		// called from any thread.
		resultBitmap = barcode;
		invalidate();
	}
	
	public void addPossibleResultPoint(ResultPoint point) {
		// Adding to a set collapses points that compare as equal.
		possibleResultPoints.add(point);
	}

}
