/*
 * Checks the booth navigation screen. Typing a booth number or a company name marks points on a
 * hall map, and that hall's image opens full size. The route shows in an ImageDialog. An outdoor
 * target is picked in SelectNavigationActivity and handed back as an activity result. The
 * company-name test also checks the backend's call log to show that a name is resolved by a booth
 * search.
 */
package com.mb.slideglass.exhibition;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mb.slideglass.R;
import com.mb.slideglass.activity.MainActivity;
import com.mb.slideglass.activity.NavigationActivity;
import com.mb.slideglass.activity.SHowImgActivity;
import com.mb.slideglass.activity.SelectNavigationActivity;
import com.mb.slideglass.views.ImageDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booth navigation: a booth or company found in its hall, the route between two booths, the outdoor target. */
public class NavigationTest extends ExhibitionAppTest {

    @Test
    public void aBoothIsFoundInItsHallAndTheMapOpens() {
        MainActivity home = launch(MainActivity.class);
        click(home, R.id.tv_navigation);
        NavigationActivity nav = launch(NavigationActivity.class, nextStarted(home));
        // Typing alone, with no search click, makes the start marker visible; the end booth does
        // the same for the second marker.
        type(nav, R.id.et_in_start, "A101");
        assertEquals(View.VISIBLE, nav.findViewById(R.id.iv_point1).getVisibility());
        type(nav, R.id.et_in_end, "A120");
        assertEquals(View.VISIBLE, nav.findViewById(R.id.iv_point2).getVisibility());

        // iv_url opens the start booth's hall image under "imgUrl". Tapping that image closes the
        // image screen.
        click(nav, R.id.iv_url);
        Intent map = nextStarted(nav);
        assertEquals(SHowImgActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("http://203.0.113.10/img/hall1.png", map.getStringExtra("imgUrl"));
        SHowImgActivity image = launch(SHowImgActivity.class, map);
        click(image, R.id.iv_image);
        assertTrue(image.isFinishing());

        // tv_luxian shows the route between the two booths in an ImageDialog.
        click(nav, R.id.tv_luxian);
        Dialog route = ShadowDialog.getLatestDialog();
        assertTrue(route instanceof ImageDialog);
        assertTrue(route.isShowing());
    }

    @Test
    public void aCompanyNameFindsItsBoothInAnotherHall() {
        NavigationActivity nav = launch(NavigationActivity.class);
        // A company name is resolved through the booth search call to a booth in another hall, so
        // the image URL differs from the first test's.
        type(nav, R.id.et_in_start, "晶透");
        click(nav, R.id.iv_url);
        assertEquals("http://203.0.113.10/img/hall2.png", nextStarted(nav).getStringExtra("imgUrl"));
        assertTrue(backend.calls().contains("ExhibitionWebService/SearchZhanWei"));
    }

    @Test
    public void theOutdoorTargetIsPickedFromTheSuggestions() {
        NavigationActivity nav = launch(NavigationActivity.class);
        // tv_editing switches to outdoor mode, showing ll_out.
        click(nav, R.id.tv_editing);
        assertEquals(View.VISIBLE, nav.findViewById(R.id.ll_out).getVisibility());
        click(nav, R.id.et_out_end);
        Intent pick = nextStarted(nav);
        assertEquals(SelectNavigationActivity.class.getName(), pick.getComponent().getClassName());

        SelectNavigationActivity select = launch(SelectNavigationActivity.class, pick);
        type(select, R.id.searchkey, "重庆国际博览中心");
        // settle() lets the suggestion lookup answer before the list is read.
        settle();
        assertTrue(shows(select, "重庆国际博览中心"));
        clickRow((ListView) select.findViewById(R.id.lv_list), 0);
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals("重庆国际博览中心", result.getStringExtra("address"));

        // Delivers the picker's result to the navigation screen. The target is then shown, but the
        // start is still empty, so tv_begin refuses with a toast.
        shadowOf(nav).receiveResult(pick, Activity.RESULT_OK, result);
        assertTrue(shows(nav, "重庆国际博览中心"));
        click(nav, R.id.tv_begin);
        assertEquals("请输入起点", latestToast());
    }
}
