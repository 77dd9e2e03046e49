/*
 * A tab header that inflates tab_view_layout into itself and shows the constructor's title in its
 * tvTitle text view.
 */
package com.solletra.imatch.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solletra.imatch.R;

public class TabView extends FrameLayout {

    private TextView tvTitle;

    public TabView(Context context, String title) {
        super(context);
        // With attachToRoot true the layout is added to this FrameLayout and the returned view is
        // this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_view_layout, this, true);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
    }

}
