package com.welbeno.browser.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.welbeno.browser.StartApp;
import com.welbeno.browser.Ui;
import com.welbeno.browser.database.Source;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

import jp.wasabeef.glide.transformations.BlurTransformation;
import standin.SiteServer;

/**
 * A source whose images are downloaded first: once the download is there, the image is loaded with
 * the caller's options (here the blur), as the cached file is. Where its cache folder cannot be
 * made, a dialog offers the app's download over https.
 */
@RunWith(RobolectricTestRunner.class)
public class GlideUtilsTest {

    @Test
    public void downloadedImageKeepsTheCallersOptions() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Source source = new Source();
        source.setType("baozi");
        // Save-and-load makes the image be downloaded before it is shown.
        source.setSaveAndLoadForComic(true);
        ImageView view = new ImageView(activity);
        GlideUtils.loadBlurImage(activity, SiteServer.shared().url() + "/img/cover.png", view, 25, source);
        // This is the request made before the download. A different request on the view means the
        // downloaded file was loaded.
        Request placeholder = new DrawableImageViewTarget(view).getRequest();
        Ui.until("the downloaded image", () -> new DrawableImageViewTarget(view).getRequest() != placeholder);
        // Glide keeps a request's options to itself: read them from the request of the view
        Field options = SingleRequest.class.getDeclaredField("requestOptions");
        options.setAccessible(true);
        BaseRequestOptions<?> got = (BaseRequestOptions<?>) options.get(new DrawableImageViewTarget(view).getRequest());
        // A blur among the transformations shows the caller's options reached the load of the
        // downloaded file.
        assertTrue(got.getTransformations().values().stream().anyMatch(t -> t instanceof BlurTransformation));
    }

    @Test
    public void noCacheFolderShowsTheDownloadOverHttps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Source source = new Source();
        source.setType("baozi");
        source.setSaveAndLoadForComic(true);
        // a file where the cache folder goes: the folder cannot be made
        File blocker = new File(PathUtils.getInternalAppCachePath() + "/save_and_load");
        // Anything left from an earlier run is removed first, or createNewFile would give false.
        FileUtils.delete(blocker);
        assertTrue(blocker.createNewFile());
        try {
            GlideUtils.loadBlurImage(activity, SiteServer.shared().url() + "/img/cover.png", new ImageView(activity), 25, source);
            View decor = activity.getWindow().getDecorView();
            // The dialog is known by its button text.
            Ui.until("the permission dialog", () -> StartApp.find(decor, "去下载") != null);
            assertNotNull(StartApp.find(decor, "下载地址：\nhttps://download.comicapp.example/app/comic.apk"));
        } finally {
            // The blocker is removed so later tests can make the cache folder.
            FileUtils.delete(blocker);
        }
    }
}
