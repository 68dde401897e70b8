/*
 * A TextView turned by a quarter-turn value stored through setRotation instead of the platform
 * rotation. For 90 or 270 it swaps its measured size and frame extents, then rotates the canvas
 * while drawing. Size changes notify the overlay manager. Text changes on a sideways view reset
 * the background view and toggle visibility.
 */
package jp.selmelor.touchcounter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Region;
import android.view.View;
import android.widget.TextView;

import jp.selmelor.touchcounter.service2.OverlayManager;

public final class RotatedTextView extends TextView {

    private final View backgroundView;
    private final int transparentColor = Color.parseColor("#00FFFFFF");
    /**
     * Read as whole degrees. Only 0, 90, 180 and 270 are handled specially.
     */
    private float rotation = 0F;

    public RotatedTextView(Context context, View backgroundView) {
        super(context);
        this.backgroundView = backgroundView;
    }

    @Override
    protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Tells the overlay to refresh whenever this view's size changes.
        OverlayManager.update();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isUpright()) {
            return;
        }
        // Swapping the sizes makes layout reserve the rotated box, such as 40 by 100 for text
        // measured at 100 by 40.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected final boolean setFrame(int l, int t, int r, int b) {
        if (isUpright()) {
            return super.setFrame(l, t, r, b);
        }
        // The frame width and height are swapped around the same top-left corner: 0,0,100,40
        // becomes 0,0,40,100.
        return super.setFrame(l, t, l + b - t, t + r - l);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The cast truncates the value. Values other than 90, 180 and 270 draw without any
        // transform.
        switch ((int) rotation) {
            case 180:
                canvas.translate(getWidth(), getHeight());
                canvas.rotate(180F);
                break;
            case 270:
                canvas.translate(0F, getWidth());
                canvas.rotate(-90F);
                // Replacing the clip instead of intersecting it keeps the rotated text from being
                // cut to the unrotated clip bounds.
                canvas.clipRect(0, 0, getWidth(), getHeight(), Region.Op.REPLACE);
                break;
            case 90:
                canvas.translate(getHeight(), 0F);
                canvas.rotate(90F);
                canvas.clipRect(0, 0, getWidth(), getHeight(), Region.Op.REPLACE);
                break;
        }
        super.draw(canvas);
    }

    @Override
    public final void setRotation(float rotation) {
        // super is not called, so the view's own rotation property is untouched; this value only
        // steers measuring, framing and drawing.
        this.rotation = rotation;
    }

    public final boolean isUpright() {
        return rotation == 0F || rotation == 180F;
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Only sideways views do this. Two different fully transparent colors are set in turn on
        // the background view before visibility is toggled.
        if (backgroundView != null && !isUpright()) {
            backgroundView.setBackgroundColor(transparentColor);
            backgroundView.setBackgroundColor(Color.TRANSPARENT);

            // Force the rotated view to redraw
            setVisibility(View.INVISIBLE);
            setVisibility(View.VISIBLE);
        }
    }
}
