package com.ixdatro.common.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hides parts of a panel by id.
 */
public class ViewHider {

    private ViewHider() {
    }

    /**
     * Leaves only the listed views in the panel: each listed view is shown (VISIBLE), and every
     * direct child of the group that neither is nor holds a listed view is hidden (GONE).
     */
    public static void hideViews(ViewGroup group, int[] keepIds) {
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            boolean keep = false;
            for (int id : keepIds == null ? new int[0] : keepIds) {
                View kept = child.getId() == id ? child : child.findViewById(id);
                if (kept != null) {
                    kept.setVisibility(View.VISIBLE);
                    keep = true;
                }
            }
            if (keep) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides (GONE) the views with the given ids inside the group.
     */
    public static void hide(ViewGroup group, int... ids) {
        if (group == null) {
            return;
        }
        for (int id : ids) {
            View view = group.findViewById(id);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
