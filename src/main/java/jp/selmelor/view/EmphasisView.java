/*
 * Draws a translucent dimming layer over the whole view, with a clear hole at a given rectangle.
 * Drawing goes to an offscreen bitmap sized to the view, because the CLEAR mode must punch
 * transparent pixels into a buffer that has alpha. That bitmap is then drawn onto the view's
 * canvas. Nothing is drawn until setRect has been called and the bitmap exists.
 */
package jp.selmelor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class EmphasisView extends View {
    private final Paint paint;
    private Bitmap bitmap;
    private Canvas canvas;
    private Rect rect;
    private int color;

    public EmphasisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        // The default is black with alpha 0x99, about 60 percent opaque.
        this.color = Color.parseColor("#99000000");
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.paint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        if (newWidth != oldWidth || newHeight != oldHeight) {
            try {
                // If creation fails (a zero width or height throws), the previous bitmap and
                // canvas are kept, or stay null.
                this.bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
                this.canvas = new Canvas(this.bitmap);
            } catch (Exception e) {
                //do nothing
            }
        }
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
    }

    @Override
    protected void onDraw(Canvas can) {
        if (bitmap != null && canvas != null && rect != null) {
            // Clearing each frame stops an earlier hole or colour from showing through.
            bitmap.eraseColor(0);
            canvas.drawColor(this.color);
            canvas.drawRect(rect, this.paint);
            can.drawBitmap(this.bitmap, 0, 0, null);
        }
        super.onDraw(can);
    }

    /**
     * Neither setter invalidates the view; the caller must call invalidate for the change to show.
     */
    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
