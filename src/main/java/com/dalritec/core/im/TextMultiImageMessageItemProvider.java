/*
 * Renders a chat message that carries text plus up to nine images: a text block above up to three
 * rows of thumbnails. newView inflates the layout, hides every row and thumbnail and stores both
 * view lists as tags on the root. bindView reads those lists back, hides everything again, then
 * shows only the rows and thumbnails the message needs. Each shown thumbnail gets its index and
 * the message as tags and shares one ItemClickListener, which opens the full-screen preview.
 */
package com.dalritec.core.im;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.RequestManager;

/**
 * The annotation registers this provider for TextMultiImageMessage content, with read state shown.
 */
@ProviderTag(messageContent = TextMultiImageMessage.class, showReadState = true)
public class TextMultiImageMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMultiImageMessage> {
    /**
     * A single listener serves every thumbnail and tells them apart by the tags that bindView
     * sets.
     */
    private View.OnClickListener mOnItemClickListener = new ItemClickListener(this);

    TextMultiImageMessageItemProvider() {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_text_multi_image_message_content, group, false);
        if (view == null) return null;

        List<LinearLayout> imsa = new ArrayList<>();
        imsa.add((LinearLayout) view.findViewById(R.id.images0));
        imsa.add((LinearLayout) view.findViewById(R.id.images1));
        imsa.add((LinearLayout) view.findViewById(R.id.images2));
        for (LinearLayout ains : imsa) {
            if (ains != null) ains.setVisibility(View.GONE);
        }

        List<SimpleDraweeView> imas = new ArrayList<>();
        imas.add((SimpleDraweeView) view.findViewById(R.id.image0));
        imas.add((SimpleDraweeView) view.findViewById(R.id.image1));
        imas.add((SimpleDraweeView) view.findViewById(R.id.image2));
        imas.add((SimpleDraweeView) view.findViewById(R.id.image3));
        imas.add((SimpleDraweeView) view.findViewById(R.id.image4));
        imas.add((SimpleDraweeView) view.findViewById(R.id.image5));
        imas.add((SimpleDraweeView) view.findViewById(R.id.image6));
        imas.add((SimpleDraweeView) view.findViewById(R.id.image7));
        imas.add((SimpleDraweeView) view.findViewById(R.id.image8));
        for (SimpleDraweeView ima : imas) {
            if (ima != null) ima.setVisibility(View.GONE);
        }

        // bindView casts these tags back to lists, so it only works on views that newView created.
        view.setTag(R.id.id_tmimg_views, imsa);
        view.setTag(R.id.id_tmimg_imags, imas);

        return view;
    }

    @Override
    public void bindView(View view, int i, TextMultiImageMessage content, UIMessage uiMessage) {
        Logger.debug("TextMultiImageMessageItemProvider", content.toString());
        if (view == null) return;

        // twidth stays 0 when there is no text view, and the row width then comes from the image
        // count alone.
        int twidth = 0;
        AutoLinkTextView contentView = (AutoLinkTextView) view.findViewById(android.R.id.text1);
        if (contentView != null) {
            contentView.setText(content.getContent());
            // An AT_MOST bound of 3000 px gives the text its natural width, so the first image row
            // can be made at least as wide as the text.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(3000 , View.MeasureSpec.AT_MOST));
            twidth = contentView.getMeasuredWidth();
        }

        List<LinearLayout> imsa = (List<LinearLayout>) view.getTag(R.id.id_tmimg_views);
        List<SimpleDraweeView> imas = (List<SimpleDraweeView>) view.getTag(R.id.id_tmimg_imags);
        // Everything is hidden again because a recycled view may still show rows and images from
        // an earlier message.
        for (LinearLayout ains : imsa) {
            if (ains != null) ains.setVisibility(View.GONE);
        }
        for (SimpleDraweeView ima : imas) {
            if (ima != null) ima.setVisibility(View.GONE);
        }

        List<String> urls = content.getImageUrls();
        if (urls != null && urls.size() > 0) {
            // size caps the shown images at the nine thumbnail views. For example, 11 URLs give
            // size 9 and three rows, and 4 URLs give two rows.
            int size = Math.min(urls.size(), imas.size());
            if (size <= 3) {
                imsa.get(0).setVisibility(View.VISIBLE);
            } else if (size <= 6) {
                imsa.get(0).setVisibility(View.VISIBLE);
                imsa.get(1).setVisibility(View.VISIBLE);
            } else if (size <= 9) {
                imsa.get(0).setVisibility(View.VISIBLE);
                imsa.get(1).setVisibility(View.VISIBLE);
                imsa.get(2).setVisibility(View.VISIBLE);
            }

            // Width in dp is 66 for one image, 140 for two and 214 for three or more. At density
            // 2, a two-image message gets 280 px.
            int width = urls.size() == 1 ? dp2px(view.getContext(), 66) :
                    (urls.size() == 2 ? dp2px(view.getContext(), 140) :
                            (urls.size() >= 3 ? dp2px(view.getContext(), 214) : 0));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imsa.get(0).getLayoutParams();
            params = params == null ? new LinearLayout.LayoutParams(-2, -2) : params;
            // Only the first row is widened, to the larger of the text and image widths. Text at
            // 300 px with two images at 280 px gives 300 px.
            params.width = Math.max(twidth, width);
            imsa.get(0).setLayoutParams(params);

            for (int j = 0; j < size; ++j) {
                String url = urls.get(j);
                SimpleDraweeView ima = imas.get(j);
                RequestManager.getInstance().loadImage(ima, url,
                        dp2px(view.getContext(), 66),
                        dp2px(view.getContext(), 66));
                // ItemClickListener reads these tags to build the preview intent; j is the image's
                // index in the URL list.
                ima.setTag(R.id.id_position, j);
                ima.setTag(R.id.id_message, uiMessage);
                ima.setOnClickListener(mOnItemClickListener);
                ima.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public Spannable getContentSummary(TextMultiImageMessage textMultiImageMessage) {
        return null;
    }

    @Override
    public void onItemClick(View view, int i, TextMultiImageMessage textMultiImageMessage, UIMessage uiMessage) {

    }

    /**
     * Converts dp to px with rounding. At density 1.5, 66 dp gives 66*1.5+0.5 = 99.5, which
     * truncates to 99.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
