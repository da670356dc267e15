package com.dalmevio.chow.activity;

import static com.dalmevio.chow.activity.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.CommunitySearchEntity;
import com.dalmevio.chow.entity.NearByMapEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.service.LocationService;
import com.dalmevio.chow.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The nearby map, the house search and the test map against the stand-in server, signed in as demo. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and tearDown stops it, so no state carries over between
        // tests.
        server = new StubServer().start(0);
        String base = server.baseUri("1001");
        String reply = new OkHttpClient().newCall(new Request.Builder().url(base + "/login/login")
                .post(new FormBody.Builder().add("account", "demo").add("password", "123456").build()).build())
                .execute().body().string();
        String token = JSON.parseObject(reply).getJSONObject("data").getJSONObject("loginAction").getString("token");
        // The screens below are given the server's base address and the sign-in token through
        // these "token" preferences. commit() writes them synchronously, so they are in place
        // before any activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("baseuri", base).putString("token", token).commit();
        // These are static and outlive a test. Clearing them makes every test start without a fix,
        // which the second test depends on.
        Global.Latitude = null;
        Global.Longitude = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void nearbyMapShowsTheServersPointsNearestTheFixAndAMarkerOpensItsPage() throws Exception {
        // the device's fix, as the location service gets it and reports it
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(22.5392);
        fix.setLongitude(113.9501);
        Robolectric.buildService(LocationService.class).create().get().onLocationChanged(fix);
        // The map is built only after the server has recorded the fix, so its request is answered
        // relative to that fix.
        waitFor(() -> !server.locations().isEmpty());

        // Child 5 of the second group of the application menu opens the nearby map.
        final NearByMapActivity map = Robolectric.buildActivity(NearByMapActivity.class, openApplication(5)).setup().get();
        waitFor(() -> map.entities != null);
        // The no-fix test below expects this same list and order.
        assertEquals("[阳光花园[科技园], 翠湖苑[科技园], 海景湾[蛇口], 滨江一号[香蜜湖]]", names(map.entities));
        assertEquals("附近房源", map.tvTitle.getText().toString());
        assertEquals("搜索", map.tvRight.getText().toString());
        // A marker at exactly the fix's coordinates is the device's own marker.
        assertTrue(marker(map, 22.5392, 113.9501) != null); // the device
        // the map's own location client hands its fix to the map's location layer
        map.onLocationChanged(fix);
        assertEquals(22.5392, map.map.getMap().getMyLocation().getLatitude(), 1e-9);

        // Tapping a point asks first. Only the positive button opens the community's page.
        map.onMarkerClick(marker(map, 22.540503, 113.953420));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, so the started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(map).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/data/communityHouse", page.getStringExtra("actionUri"));
        assertEquals("111", ((Map<?, ?>) page.getSerializableExtra("postMap")).get("community_id"));
    }

    @Test
    public void withoutAFixTheMapShowsThePointsAsSentAndNoDeviceMarkerAndIgnoresAFailedFix() throws Exception {
        final NearByMapActivity map = Robolectric.buildActivity(NearByMapActivity.class, openApplication(5)).setup().get();
        waitFor(() -> map.entities != null);
        assertEquals("[阳光花园[科技园], 翠湖苑[科技园], 海景湾[蛇口], 滨江一号[香蜜湖]]", names(map.entities));
        // Every marker must match one of the server's points, which proves no device marker was
        // added.
        for (Marker m : map.map.getMap().getMapScreenMarkers()) {
            assertTrue(m.getPosition().toString(), isPoint(map, m.getPosition()));
        }
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(12);
        // A fix carrying a nonzero error code must leave the location layer unset.
        map.onLocationChanged(failed);
        assertNull(map.map.getMap().getMyLocation());
    }

    @Test
    public void theMapsSearchNarrowsTheCommunitiesAsANameIsTypedAndTheChoiceRunsItsActionWithTheCommunity() throws Exception {
        final NearByMapActivity map = Robolectric.buildActivity(NearByMapActivity.class, openApplication(5)).setup().get();
        waitFor(() -> map.entities != null);
        // the reply's version brought the community list into the cache the search reads
        waitFor(() -> map.getSharedPreferences("district", Context.MODE_PRIVATE).contains("district"));
        map.tvRight.performClick();
        final SearchHouseActivity search = Robolectric.buildActivity(SearchHouseActivity.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        final EditText name = (EditText) search.findViewById(R.id.contentSeachET);
        ListView found = (ListView) search.findViewById(R.id.searchContentLv);
        assertEquals("二手房", ((TextView) search.findViewById(R.id.houseTypeTV)).getText().toString());
        waitFor(() -> {
            // The text is set again on every try, so the filter reruns once the list arrives. "h"
            // matches all four.
            name.setText("h");
            return found.getAdapter().getCount() == 4;
        });
        // Each longer prefix narrows the matches: 4, then 2, then 1.
        name.setText("hu");
        assertEquals(2, found.getAdapter().getCount());
        name.setText("hua");
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("阳光花园", ((CommunitySearchEntity) found.getAdapter().getItem(0)).getCommunity());

        search.findViewById(R.id.houseTypeTV).performClick();
        ((ListView) search.popWindow.getContentView()).performItemClick(null, 1, 1);
        assertEquals("租房", ((TextView) search.findViewById(R.id.houseTypeTV)).getText().toString());
        assertEquals(0, found.getAdapter().getCount());
        name.setText("hua");
        found.performItemClick(null, 0, 0);
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/data/communityHouse", page.getStringExtra("actionUri"));
        Map<?, ?> sent = (Map<?, ?>) page.getSerializableExtra("postMap");
        assertEquals("111", sent.get("community_id"));
        assertEquals("租房", sent.get("type"));
    }

    @Test
    public void theTestMapOpensWithItsMarkerFromTheApplications() throws Exception {
        TestMapActivity test = Robolectric.buildActivity(TestMapActivity.class, openApplication(6)).setup().get();
        List<Marker> markers = test.map.getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(new LatLng(39.102556, 117.211879), markers.get(0).getPosition());
        assertEquals(14f, test.map.getMap().getCameraPosition().zoom, 0.01f);
    }

    /** Taps the application menu's item in the second group at this place; returns what it starts. */
    private static Intent openApplication(int child) throws Exception {
        final ApplicationActivity apps = Robolectric.buildActivity(ApplicationActivity.class).setup().get();
        // The menu's adapter is set only once its entries have loaded, so it has to be waited for.
        waitFor(() -> apps.expandlist.getExpandableListAdapter() != null);
        apps.expandlist.expandGroup(1);
        // A child only has a flat position while its group is expanded, which is why expandGroup
        // comes first.
        int at = apps.expandlist.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, child));
        apps.expandlist.performItemClick(null, at, 0);
        return shadowOf(apps).getNextStartedActivity();
    }

    private static Marker marker(NearByMapActivity map, double lat, double lon) {
        for (Marker m : map.map.getMap().getMapScreenMarkers()) {
            // This is an exact coordinate match, so the expected coordinates must equal those the
            // server sent.
            if (m.getPosition().equals(new LatLng(lat, lon))) {
                return m;
            }
        }
        return null;
    }

    private static boolean isPoint(NearByMapActivity map, LatLng at) {
        for (NearByMapEntity e : map.entities) {
            // The coordinates arrive as strings. A malformed one throws NumberFormatException here
            // and fails the test.
            if (at.equals(new LatLng(Double.parseDouble(e.getLatitude()), Double.parseDouble(e.getLongitude())))) {
                return true;
            }
        }
        return false;
    }

    private static String names(List<NearByMapEntity> entities) {
        List<String> names = new ArrayList<>();
        for (NearByMapEntity e : entities) {
            names.add(e.getName());
        }
        return names.toString();
    }
}
