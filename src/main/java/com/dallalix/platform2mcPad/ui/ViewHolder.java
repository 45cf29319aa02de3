/*
 * Holds one row's TextView so an adapter can reuse it.
 */
package com.dallalix.platform2mcPad.ui;

import android.widget.TextView;

class ViewHolder {
    TextView textView;
}
