/*
 * Builds a TextMultiImageMessage whose two image URLs point to PNG files written into the cache.
 * The test binds it into a row with the item provider and taps image1. It then follows the started
 * intent into TextMultiImagePreviewActivity and checks the page count, the current page and that
 * the image loads.
 */
package com.dalritec.core.im;

import static cn.fenvatec.kepu.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalritec.core.base.NetworkTestApp;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.image.HackyViewPager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A patient's text with images: the row shows one image view per image, a tap opens the preview at that
 * image, and the preview shows the image files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetworkTestApp.class)
public class TextMultiImageMessageTest {
    private static String image(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    @Test
    public void rowOpensThePreviewAtTheTappedImage() throws Exception {
        // Two images, so the preview pager must have two pages.
        String json = "{\"content\":\"这是检查单\",\"imageUrls\":[\"" + image("a.png", 0xffff0000) + "\",\"" + image("b.png", 0xff00ff00) + "\"]}";
        Message message = Message.obtain("patient_img", Conversation.ConversationType.PRIVATE,
                new TextMultiImageMessage(json.getBytes(StandardCharsets.UTF_8)));
        message.setMessageId(7);
        TextMultiImageMessageItemProvider provider = new TextMultiImageMessageItemProvider();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        View row = provider.newView(list, new FrameLayout(list));
        // bindView gets both the content and a UIMessage wrapping the same message.
        provider.bindView(row, 0, (TextMultiImageMessage) message.getContent(), UIMessage.obtain(message));
        // With two URLs, image1 shows and image2 stays hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.image1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.image2).getVisibility());

        row.findViewById(R.id.image1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("com.dalritec.core.im.intent.action.imagepreview", intent.getAction());
        // Tapping image1 starts the preview at position 1. The default -1 would mean the extra is
        // missing.
        assertEquals(1, intent.getIntExtra("position", -1));

        TextMultiImagePreviewActivity preview = Robolectric.buildActivity(TextMultiImagePreviewActivity.class, intent).setup().get();
        HackyViewPager pager = (HackyViewPager) preview.findViewById(io.rong.imkit.R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The page is found by view id 1, the same number as the current item.
        final View page = pager.findViewById(1);
        assertNotNull(page);
        // The image loads asynchronously, so the test waits until the photo view has a drawable.
        await(() -> ((ImageView) page.findViewById(io.rong.imkit.R.id.rc_photoView)).getDrawable() != null);
    }
}
