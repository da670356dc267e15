package com.dalmevio.chow.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dalmevio.chow.util.DeviceUuidFactory;
import com.dalmevio.chow.util.SHA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlManagerTest {

    @Test
    public void queryStringCarriesTheFiveClientKeys() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // UrlManager reads the token and the base URI from the "token" preferences file, so both
        // are seeded before it is built.
        context.getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("token", "tok123").putString("baseuri", "http://127.0.0.1:8080").commit();
        UrlManager urlManager = new UrlManager(context);

        // The udid is the SHA of the device UUID, written as 40 lowercase hex characters.
        String udid = SHA.encryptToSHA(new DeviceUuidFactory(context).getDeviceUuid());
        assertTrue(udid.matches("[0-9a-f]{40}"));
        assertEquals(udid, urlManager.getUdId());

        String query = urlManager.getToken();
        int width = UrlManager.getScreenWidth(context);
        assertTrue(width > 0);
        // The key order is fixed: token, b_v, b_p, udid, b_w.
        assertEquals("token=tok123&b_v=" + urlManager.getVersion() + "&b_p=android&udid=" + udid + "&b_w=" + width,
                query);
        assertEquals("1.0", urlManager.getVersion());
        assertEquals("http://127.0.0.1:8080/data/getAllCommunityList?" + query, urlManager.getArea());
        // indexDetail gives the path and query only, without the base URI.
        assertEquals("/data/indexDetail?" + query, urlManager.indexDetail());
    }

    @Test
    public void aTokenSavedAfterTheManagerIsMadeReachesItsUrls() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("token", "").putString("baseuri", "http://127.0.0.1:8080").commit();
        UrlManager urlManager = new UrlManager(context);
        // The token is read each time a URL is built, so a token saved after construction still
        // shows up.
        context.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("token", "tok456").commit();
        assertTrue(urlManager.getArea().startsWith("http://127.0.0.1:8080/data/getAllCommunityList?token=tok456&"));
    }
}
