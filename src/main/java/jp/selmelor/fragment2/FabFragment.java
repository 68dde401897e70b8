/*
 * Adds a floating action button at the bottom right of a preference screen, but only when a
 * subclass has set both an icon and a click listener. The button sits in its own FrameLayout. On
 * every size change, that layout pads the bottom of the list by at least its own height.
 * onViewCreated inserts the container into the screen's view tree, and onDestroyView removes it.
 */
package jp.selmelor.fragment2;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.selmelor.util.DimenUtils;

public abstract class FabFragment extends SettingsFragment {
    private View.OnClickListener fabClickListener;
    private int fabIcon;
    private FrameLayout fabContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without both an icon and a listener, no container or button is created.
        if (fabIcon == 0 || fabClickListener == null) return;

        final View list = view.findViewById(android.R.id.list);

        fabContainer = new FrameLayout(getActivity()) {
            @Override
            protected final void onSizeChanged(int w, final int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);

                // Keep the list's last items clear of the button
                new Handler().post(new Runnable() {
                    @Override
                    public final void run() {
                        // Posting runs the padding change in a later message instead of inside
                        // onSizeChanged. Math.max keeps a larger existing padding: bottom padding
                        // 24 with h 180 becomes 180, while with h 10 it stays 24.
                        list.setPadding(list.getPaddingLeft(), list.getPaddingTop(), list.getPaddingRight(), Math.max(list.getPaddingBottom(), h));
                    }
                });
            }
        };

        FloatingActionButton fab = new FloatingActionButton(getActivity());
        fab.setImageResource(fabIcon);
        fab.setOnClickListener(fabClickListener);

        // -2 is WRAP_CONTENT. The 20 dp margin on each side adds 40 dp to the container's height,
        // and that height then becomes the list's bottom padding.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        int fabMargin = DimenUtils.dpToPx(20);
        params.leftMargin = fabMargin;
        params.rightMargin = fabMargin;
        params.topMargin = fabMargin;
        params.bottomMargin = fabMargin;
        fabContainer.addView(fab, params);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // Below Android N the container goes into the list's grandparent. From N on it goes into
        // the view with id android.R.id.list_container.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            ((ViewGroup) ((ViewGroup) list.getParent()).getParent()).addView(fabContainer, lp);
        else
            ((ViewGroup) view.findViewById(android.R.id.list_container)).addView(fabContainer, lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // fabContainer is null when no button was added, so there is nothing to remove.
        if (fabContainer == null) return;

        ((ViewGroup) fabContainer.getParent()).removeView(fabContainer);
    }
}
