// A stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (com.chad.library), because no
// registry serves that library's support-library builds. Only the members the app uses.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
