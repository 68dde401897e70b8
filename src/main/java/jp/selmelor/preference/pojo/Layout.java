package jp.selmelor.preference.pojo;

/**
 * Position of the overlay in one orientation, in percent of the screen, stored by Gson.
 */
public final class Layout {
    private final int x;
    private final int y;
    private final boolean adjust;

    public Layout(int x, int y, boolean adjust) {
        this.x = x;
        this.y = y;
        this.adjust = adjust;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isAdjust() {
        return adjust;
    }
}
