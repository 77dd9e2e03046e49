/*
 * Runs against a stub backend and opens the place picker without extras. The city is chosen
 * through a ProvinceActivity built from the intent the picker started, and that activity's result
 * is handed back. Typing a place name runs a search that finds nothing, and the "not searched"
 * entry then returns the typed text. The picker's result intent must carry both that address and
 * the city picked earlier.
 */
package com.solletra.imatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solletra.backendstub.BackendServer;
import com.solletra.imatch.R;
import com.solletra.imatch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The place picker: a city from the province list, a place search through the map SDK (which
 * finds nothing here), and the typed place taken as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteLocationActivityTest {

    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = BackendServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void aCityIsPickedAndTheTypedPlaceIsReturnedWhenTheSearchFindsNothing() throws Exception {
        final WriteLocationActivity activity = Robolectric.buildActivity(WriteLocationActivity.class).setup().get();
        TextView city = (TextView) activity.findViewById(R.id.tvLocation);
        assertEquals("选择城市", city.getText().toString());

        city.performClick();
        // The city list is started for a result; the same intent is reused below to deliver
        // ProvinceActivity's result.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        final ProvinceActivity areas = Robolectric.buildActivity(ProvinceActivity.class, started).setup().get();
        final ListView cities = (ListView) areas.findViewById(R.id.lvCity);
        // The city list fills asynchronously. Position 1 of the filled list is the one that yields
        // 北京市.
        assertTrue(Screens.waitFor(() -> cities.getAdapter().getCount() > 0));
        cities.performItemClick(null, 1, 1);
        shadowOf(activity).receiveResult(started, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("北京市", city.getText().toString());

        ((EditText) activity.findViewById(R.id.etSearch)).setText("朝阳体育中心");
        // Setting the text starts the search. The progress bar turning GONE marks its end, and
        // only then is the no-results toast read.
        assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE));
        assertEquals("没有找到结果", ShadowToast.getTextOfLatestToast());
        // Taking the typed place ends the picker with RESULT_OK, carrying the typed text as
        // "address" and the earlier pick as "city".
        activity.findViewById(R.id.tvPlaceNotSearch).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("朝阳体育中心", shadowOf(activity).getResultIntent().getStringExtra("address"));
        assertEquals("北京市", shadowOf(activity).getResultIntent().getStringExtra("city"));
    }
}
