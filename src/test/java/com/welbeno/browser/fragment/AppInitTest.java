package com.welbeno.browser.fragment;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.welbeno.browser.StartApp;
import com.welbeno.browser.database.Recommend;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.helper.ObjectBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.objectbox.Box;
import standin.AppServer;
import standin.SiteServer;

/**
 * App init's version rules (HomeFragment.appInit against the app server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class AppInitTest {

    @Before
    public void clearSettings() {
        // SPUtils keeps one app for the run; a stored version left by another test would change
        // what app init does.
        SPUtils.getInstance().clear();
    }

    @Test
    public void unchangedVersionKeepsItsSectionAndADisabledSourceStaysDisabled() throws Exception {
        Recommend stored = new Recommend();
        stored.setName("旧推荐");
        ObjectBox.get().boxFor(Recommend.class).put(stored);
        // Storing the server's current version makes app init treat the section as unchanged and
        // keep 旧推荐.
        SPUtils.getInstance().put("recommend_version", ((Number) section("recommendData").get("version")).longValue());
        List<Source> served = JSON.parseArray(SiteServer.shared().sourcesJson(), Source.class);
        Source disabled = new Source();
        // This source shares its type with the second served source; after init only it stays off.
        disabled.setType(served.get(1).getType());
        disabled.setEnable(false);
        Box<Source> sourceBox = ObjectBox.get().boxFor(Source.class);
        sourceBox.put(disabled);

        StartApp.start();
        assertEquals(List.of("旧推荐"), names(ObjectBox.get().boxFor(Recommend.class).query().build().find()));
        List<Source> sources = sourceBox.query().build().find();
        // The stored sources become the served list in its order, with enable carried over by
        // type.
        assertEquals(names(served), names(sources));
        for (Source source : sources) {
            assertEquals(source.getName(), !source.getType().equals(disabled.getType()), source.isEnable());
        }
    }

    @Test
    public void emptySourceListLeavesTheStoredSources() throws Exception {
        Source stored = new Source();
        stored.setType("qixi");
        stored.setName("旧源");
        stored.setEnable(true);
        ObjectBox.get().boxFor(Source.class).put(stored);
        Map<String, Object> sourceData = section("sourceData");
        // The shared server data is changed for this test only and put back in finally for later
        // tests.
        Object list = sourceData.put("sourceList", new ArrayList<>());
        Object version = sourceData.put("version", 2);
        try {
            StartApp.start();
        } finally {
            sourceData.put("sourceList", list);
            sourceData.put("version", version);
        }
        // The new version is stored even though the list is empty, while the stored sources are
        // kept.
        assertEquals(2, SPUtils.getInstance().getLong("source_version"));
        assertEquals(List.of("旧源"), names(ObjectBox.get().boxFor(Source.class).query().build().find()));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> section(String name) throws Exception {
        return (Map<String, Object>) AppServer.shared().data.get(name);
    }

    private static List<String> names(List<?> list) {
        List<String> names = new ArrayList<>();
        for (Object item : list) {
            // Only Source and Recommend lists are passed in.
            names.add(item instanceof Source ? ((Source) item).getName() : ((Recommend) item).getName());
        }
        return names;
    }
}
