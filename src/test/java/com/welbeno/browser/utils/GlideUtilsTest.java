package com.welbeno.browser.utils;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.welbeno.browser.Ui;
import com.welbeno.browser.database.Source;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import jp.wasabeef.glide.transformations.BlurTransformation;
import standin.SiteServer;

/**
 * A source whose images are downloaded first: once the download is there, the image is loaded with
 * the caller's options (here the blur), as the cached file is.
 */
@RunWith(RobolectricTestRunner.class)
public class GlideUtilsTest {

    @Test
    public void downloadedImageKeepsTheCallersOptions() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Source source = new Source();
        source.setType("baozi");
        source.setSaveAndLoadForComic(true);
        ImageView view = new ImageView(activity);
        GlideUtils.loadBlurImage(activity, SiteServer.shared().url() + "/img/cover.png", view, 25, source);
        Request placeholder = new DrawableImageViewTarget(view).getRequest();
        Ui.until("the downloaded image", () -> new DrawableImageViewTarget(view).getRequest() != placeholder);
        // Glide keeps a request's options to itself: read them from the request of the view
        Field options = SingleRequest.class.getDeclaredField("requestOptions");
        options.setAccessible(true);
        BaseRequestOptions<?> got = (BaseRequestOptions<?>) options.get(new DrawableImageViewTarget(view).getRequest());
        assertTrue(got.getTransformations().values().stream().anyMatch(t -> t instanceof BlurTransformation));
    }
}
