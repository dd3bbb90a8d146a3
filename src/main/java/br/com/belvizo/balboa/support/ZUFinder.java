/*
 * Casts Activity.findViewById's result, unchecked, to the view type the call site expects.
 */
package br.com.belvizo.balboa.support;

import android.app.Activity;
import android.view.View;

/**
 * findViewById typed by the caller.
 */
public class ZUFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
