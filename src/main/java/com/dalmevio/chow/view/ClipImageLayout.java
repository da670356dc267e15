package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 图片裁剪区：图片可用一指拖动、两指缩放，中间的正方形框（左右各留 20dp）就是裁剪范围，框外变暗。
 * clip() 给出框内的图。
 */
public class ClipImageLayout extends RelativeLayout {
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    private final int padding;
    private Bitmap bitmap;
    private float lastX, lastY;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = (int) (20 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling is posted around the fingers' focus point, so the spot under the fingers
                // stays in place while zooming.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** Shows the image file at {@code path} (decoded at most about 1200 px) filling the frame. */
    public void setImageView(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the dimensions into outWidth/outHeight, without allocating
        // pixels, so the sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The long side is divided by 1200 with integer division. For example, a 4000 px side
        // gives 3 and a 2000 px side gives 1, so images under 2400 px decode at full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1200);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        imageView.setImageBitmap(bitmap);
        requestLayout();
    }

    private RectF frame() {
        float side = getWidth() - 2 * padding;
        float top = (getHeight() - side) / 2;
        return new RectF(padding, top, padding + side, top + side);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The image is fitted again only when the size changes or the matrix is still identity.
        // Otherwise a later layout pass would undo the user's drag and zoom.
        if (bitmap != null && getWidth() > 0 && (changed || imageView.getImageMatrix().isIdentity())) {
            RectF frame = frame();
            // Taking the larger ratio makes the image cover the whole frame. For example, a
            // 1000×500 bitmap in a 300 px frame gets 0.6, so it shows at 600×300, centred, with
            // the sides cut off.
            float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
                    frame.centerY() - bitmap.getHeight() * scale / 2);
            imageView.setImageMatrix(matrix);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        RectF frame = frame();
        Path outside = new Path();
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // The outer rectangle runs clockwise and the inner one counter-clockwise, so with the
        // default winding fill the frame is a hole and only the area outside it is darkened.
        outside.addRect(frame, Path.Direction.CCW);
        canvas.drawPath(outside, shade);
        canvas.drawRect(frame, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Dragging is ignored during a pinch. lastX/lastY are updated on every one-finger event,
        // including the down, so the first move measures from where the finger landed.
        if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                imageView.setImageMatrix(matrix);
            }
            lastX = event.getX();
            lastY = event.getY();
        }
        // Always consumes the event so that the moves of the same gesture keep coming here.
        return true;
    }

    /** The picture inside the frame, at screen size; null while no image is shown. */
    public Bitmap clip() {
        if (bitmap == null || getWidth() <= 0) {
            return null;
        }
        RectF frame = frame();
        // The output has the frame's size in view pixels, not the bitmap's resolution.
        Bitmap out = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The frame's corner becomes the origin and the same matrix as on screen is applied, so
        // the result is exactly what lies inside the frame. Black fills any part the image does
        // not cover.
        canvas.translate(-frame.left, -frame.top);
        canvas.drawColor(Color.BLACK);
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return out;
    }
}
