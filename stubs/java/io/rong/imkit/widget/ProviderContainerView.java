// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: holds a row's content view, made
// by the item provider of the row's content type and kept while the row shows that type; empty for a
// type no provider draws.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.rong.imkit.widget.provider.IContainerItemProvider;

public class ProviderContainerView extends FrameLayout {
    private IContainerItemProvider.MessageProvider provider;
    private View content;

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View inflate(IContainerItemProvider.MessageProvider provider) {
        if (this.provider != provider) {
            removeAllViews();
            this.provider = provider;
            content = provider == null ? null : provider.newView(getContext(), this);
            if (content != null) addView(content);
        }
        return content;
    }
}
