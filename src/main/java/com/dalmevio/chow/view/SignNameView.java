package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板：手指画线，画过才算签了名（getTouched）。save 把签名存成 PNG，clearBlank 时先切掉
 * 四周的空白，只留 blank 像素的边。
 */
public class SignNameView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * The bitmap holds finished strokes and path holds the stroke in progress. bitmap and canvas
     * stay null until the first onSizeChanged.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private int backColor = Color.TRANSPARENT;
    private boolean touched;
    private float lastX, lastY;

    public SignNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(10);
        paint.setColor(Color.BLACK);
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public void setPaintWidth(int width) {
        paint.setStrokeWidth(width);
    }

    public void setPenColor(int color) {
        paint.setColor(color);
    }

    public boolean getTouched() {
        return touched;
    }

    public void clear() {
        // Before the first layout there is no bitmap to erase.
        if (canvas != null) {
            bitmap.eraseColor(backColor);
        }
        path.reset();
        touched = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change starts a new blank bitmap, so strokes already drawn are lost.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(backColor);
        canvas = new Canvas(bitmap);
    }

    @Override
    protected void onDraw(Canvas c) {
        if (bitmap != null) {
            c.drawBitmap(bitmap, 0, 0, null);
        }
        c.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // This curves to the midpoint of the last and current points, with the last point
                // as control, which smooths the line. touched is set only on a move, so a tap
                // alone does not count as a signature.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                touched = true;
                break;
            case MotionEvent.ACTION_UP:
                // On lift the stroke is committed into the bitmap and the path cleared. onDraw
                // paints the bitmap first, then the live path over it.
                path.lineTo(x, y);
                if (canvas != null) {
                    canvas.drawPath(path, paint);
                }
                path.reset();
                break;
        }
        // These are updated on every event, DOWN included, so the first MOVE curves from the
        // touch-down point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Writes the signature as a PNG to {@code path} and returns the file. */
    public File save(String path, boolean clearBlank, int blank) throws IOException {
        Bitmap out = bitmap;
        if (clearBlank) {
            out = clearBlank(bitmap, blank);
        }
        File file = new File(path);
        FileOutputStream stream = new FileOutputStream(file);
        try {
            out.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } finally {
            stream.close();
        }
        return file;
    }

    /** The part of {@code bp} that differs from the background, with {@code blank} pixels around. */
    private Bitmap clearBlank(Bitmap bp, int blank) {
        int w = bp.getWidth(), h = bp.getHeight();
        // left and top start past the last pixel and right and bottom at -1, so the first
        // differing pixel sets all four. Rows are scanned downwards, so bottom can simply take y.
        int left = w, top = h, right = -1, bottom = -1;
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            bp.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                // This is an exact ARGB match, so anti-aliased stroke edges count as ink.
                if (row[x] != backColor) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = y;
                }
            }
        }
        if (right < 0) {
            // Nothing differs from the background, so the whole bitmap is returned.
            return bp;
        }
        // Ink in columns 50..80 with blank 10 on a 100-wide bitmap keeps columns 40..90, 51 wide.
        // The margin is clamped to the bitmap.
        left = Math.max(0, left - blank);
        top = Math.max(0, top - blank);
        right = Math.min(w - 1, right + blank);
        bottom = Math.min(h - 1, bottom + blank);
        return Bitmap.createBitmap(bp, left, top, right - left + 1, bottom - top + 1);
    }
}
