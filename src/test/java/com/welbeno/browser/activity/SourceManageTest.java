package com.welbeno.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.github.iielse.switchbutton.SwitchView;
import com.welbeno.browser.R;
import com.welbeno.browser.StartApp;
import com.welbeno.browser.Ui;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.Source_;
import com.welbeno.browser.database.helper.ObjectBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.objectbox.Box;

/**
 * Source management: with no sources the dialog's 更新 loads them from the app server; then one
 * source's switch, and the main switch for all; with all off and then one on again, the main
 * screen's 首页 grid shows that source.
 */
@RunWith(RobolectricTestRunner.class)
public class SourceManageTest {

    @Test
    public void updateThenOneSwitchThenTheMainSwitch() throws Exception {
        // SPUtils keeps one app for the whole run, so settings left by other tests are cleared
        // first.
        SPUtils.getInstance().clear();
        Box<Source> box = ObjectBox.get().boxFor(Source.class);
        SourceActivity activity = Robolectric.buildActivity(SourceActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // With no sources the activity offers 更新 in a dialog, whose positive button only exists
        // once it is shown.
        Ui.until("the update dialog", () -> decor.findViewById(R.id.btn_selectPositive) != null);
        decor.findViewById(R.id.btn_selectPositive).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_source);
        SwitchView main = activity.findViewById(R.id.sv_main);
        Ui.until("the sources", () -> box.count() > 0 && list.getChildCount() > 1);
        // Row 0 is the tip, then one row per stored source; 3 sources give 4 items.
        assertEquals(box.count() + 1, list.getAdapter().getItemCount());
        assertTrue(main.isOpened());

        // the first row after the tip
        list.getChildAt(1).findViewById(R.id.switch_source).performClick();
        // Turning one switch off stores enable=false for that source only, and the main switch
        // goes off since not every source is on.
        List<Source> off = box.query(Source_.enable.equal(false)).build().find();
        assertEquals(1, off.size());
        assertEquals(((TextView) list.getChildAt(1).findViewById(R.id.tv_source)).getText().toString(), off.get(0).getName());
        assertFalse(main.isOpened());

        // The main switch, when off, turns every source back on.
        main.performClick();
        assertEquals(0, box.query(Source_.enable.equal(false)).build().find().size());
        assertTrue(main.isOpened());

        // all off: the main screen's 首页 hides its grid; one on again, then back to 首页
        main.performClick();
        // With every source off, the grid is INVISIBLE rather than GONE.
        Activity home = StartApp.start();
        View grid = home.findViewById(R.id.ll_source);
        assertEquals(View.INVISIBLE, grid.getVisibility());
        list.getChildAt(1).findViewById(R.id.switch_source).performClick();
        ViewPager tabs = home.findViewById(R.id.view_pager);
        // Leaving 首页 and coming back makes it show the source turned on again.
        tabs.setCurrentItem(3);
        tabs.setCurrentItem(0);
        assertEquals(View.VISIBLE, grid.getVisibility());
        RecyclerView tiles = home.findViewById(R.id.rv_source);
        // The grid fills after the return to 首页, so its children are waited for.
        Ui.until("the grid", () -> tiles.getChildCount() == 2);
        assertEquals(((TextView) list.getChildAt(1).findViewById(R.id.tv_source)).getText().toString(),
                ((TextView) tiles.getChildAt(0).findViewById(R.id.tv_source_name)).getText().toString());
    }
}
