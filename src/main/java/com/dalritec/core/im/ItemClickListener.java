/*
 * Opens the image preview screen when a thumbnail in a multi-image message is tapped, passing the
 * message and the tapped image's index, both read from tags that the item provider sets on each
 * thumbnail.
 */
package com.dalritec.core.im;

import android.content.Intent;
import android.view.View;

import io.rong.imkit.model.UIMessage;

class ItemClickListener implements View.OnClickListener {
    final TextMultiImageMessageItemProvider provider;

    ItemClickListener(TextMultiImageMessageItemProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag(R.id.id_position);
        UIMessage uim = (UIMessage) v.getTag(R.id.id_message);
        if (uim != null) {
            Intent intent = new Intent("com.dalritec.core.im.intent.action.imagepreview");
            // Setting the package means the custom action can only resolve to an activity inside
            // this app.
            intent.setPackage(v.getContext().getPackageName());
            intent.putExtra("message", uim.getMessage());
            intent.putExtra("position", position);
            v.getContext().startActivity(intent);
        }
    }
}
