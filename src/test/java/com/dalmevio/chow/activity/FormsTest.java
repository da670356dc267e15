package com.dalmevio.chow.activity;

import static com.dalmevio.chow.activity.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalmevio.chow.R;
import com.dalmevio.chow.controlview.ActionButton;
import com.dalmevio.chow.controlview.EditView;
import com.dalmevio.chow.controlview.InputView;
import com.dalmevio.chow.definewidget.DefineBoundView;
import com.dalmevio.chow.definewidget.DefineCalendarView;
import com.dalmevio.chow.definewidget.DefineChooseHouse;
import com.dalmevio.chow.definewidget.DefineCommunitySelectView;
import com.dalmevio.chow.definewidget.DefineDepartmentSelectView;
import com.dalmevio.chow.definewidget.DefineMapLocation;
import com.dalmevio.chow.definewidget.DefineMultiSelect;
import com.dalmevio.chow.definewidget.DefineRegionSelectView;
import com.dalmevio.chow.definewidget.DefineRoomCode;
import com.dalmevio.chow.definewidget.DefineSinglePicker;
import com.dalmevio.chow.definewidget.DefineSingleSelect;
import com.dalmevio.chow.definewidget.DefineTimeView;
import com.dalmevio.chow.definewidget.DefineUserSelectView;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.stubserver.StubServer;
import com.dalmevio.chow.view.MyGridView;
import com.dalmevio.chow.view.Single_NetImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The form pages (a detail page's form, the INPUT page) and their pickers against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {
    private StubServer server;
    private String base;
    private String token;
    /**
     * This holds the intent of the last picker pick() opened. giveBack() answers it, so the result
     * reaches the host under the request that started the picker.
     */
    private Intent request;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start(0);
        base = server.baseUri("1001");
        token = JSON.parseObject(post("/login/login", "account", "demo", "password", "123456"))
                .getJSONObject("data").getJSONObject("loginAction").getString("token");
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("baseuri", base).putString("token", token).commit();
        // Code that checks the storage state sees it as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the device's last fix, where the map picker starts
        Global.Latitude = "22.5431";
        Global.Longitude = "114.0579";
    }

    @After
    public void tearDown() {
        server.stop();
        // Global's fields are static; clearing them keeps later tests in the same JVM from
        // inheriting the fix.
        Global.Latitude = null;
        Global.Longitude = null;
    }

    @Test
    public void aDetailPageFormSendsEachPickedValueAndShowsThemWhenLoadedAgain() throws Exception {
        final DetailActivity detail = openPage(DetailActivity.class, "/page/visitor");
        // the page's replies carry the list versions, so the area and department lists get cached
        waitFor(() -> cached("district", "district") && cached("userinfo", "departmentuser"));

        find(detail.llDetailContainer, InputView.class).get(0).setText("王五");

        find(detail.llDetailContainer, DefineCalendarView.class).get(0).performClick();
        AlertDialog dateDialog = ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months count from 0, so 11 is December and the field shows 2026-12-24.
        find(dateDialog.getWindow().getDecorView(), DatePicker.class).get(0).updateDate(2026, 11, 24);
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's posted work so the field shows the date.
        shadowOf(Looper.getMainLooper()).idle();

        find(detail.llDetailContainer, DefineSingleSelect.class).get(0).performClick();
        SingleSelectActivity single = pick(detail, SingleSelectActivity.class);
        ListView options = (ListView) single.findViewById(R.id.lv_select);
        // A null view is enough; the list's listener goes by position.
        options.performItemClick(null, 1, 1);
        giveBack(detail, single);

        find(detail.llDetailContainer, DefineMultiSelect.class).get(0).performClick();
        MultiSelectActivity multi = pick(detail, MultiSelectActivity.class);
        ListView items = (ListView) multi.findViewById(R.id.lv_select);
        // Rows 0 and 2 give "行李;工具;" on the field.
        for (int i : new int[] {0, 2}) {
            items.getAdapter().getView(i, null, items).findViewById(R.id.cb_text).performClick();
        }
        multi.findViewById(R.id.tv_right).performClick();
        giveBack(detail, multi);

        find(detail.llDetailContainer, DefineRegionSelectView.class).get(0).performClick();
        AreaSelectActivity area = pick(detail, AreaSelectActivity.class);
        tapRow((ListView) area.findViewById(R.id.lv_one), 0);
        tapRow((ListView) area.findViewById(R.id.lv_two), 0);
        giveBack(detail, area);

        find(detail.llDetailContainer, DefineUserSelectView.class).get(0).performClick();
        final UserSelectActivity users = pick(detail, UserSelectActivity.class);
        waitFor(() -> users.llContainer.getChildCount() > 0);
        // The first level takes the tap on its row. The second level answers the list's own item
        // click.
        tapRow((ListView) users.llContainer.getChildAt(0).findViewById(R.id.lv_base), 1);
        ((ListView) users.llContainer.getChildAt(1).findViewById(R.id.lv_base)).performItemClick(null, 0, 0);
        giveBack(detail, users);

        find(detail.llDetailContainer, DefineRoomCode.class).get(0).performClick();
        // Block 0, unit 0, code 2 give 1栋-1单元-201.
        RoomCodeActivity room = pickRoom(detail, 0, 0, 2);
        giveBack(detail, room);

        find(detail.llDetailContainer, DefineMapLocation.class).get(0).performClick();
        MapLocationActivity map = pick(detail, MapLocationActivity.class);
        // Confirming without moving returns Global's fix from setUp as "22.5431:114.0579".
        map.findViewById(R.id.tv_right).performClick();
        giveBack(detail, map);

        // CHOOSE: the house list's row comes back through the "choosehouse" broadcast
        find(detail.llDetailContainer, DefineChooseHouse.class).get(0).performClick();
        final MyListActivity houses = pick(detail, MyListActivity.class);
        assertTrue(request.getStringExtra("uri").contains("/page/houseList?token="));
        waitFor(() -> houses.lvMylist.getAdapter() != null && houses.lvMylist.getAdapter().getCount() > 2);
        // Row 1 is the house whose id comes back as h2.
        houses.lvMylist.getAdapter().getView(1, null, houses.lvMylist).findViewById(R.id.mainContent).performClick();
        // The house arrives by broadcast, not as an activity result, hence the wait.
        waitFor(() -> texts(detail.llDetailContainer).contains("阳光花园1栋1单元102"));

        List<String> shown = texts(detail.llDetailContainer);
        for (String text : new String[] {"2026-12-24", "快递外卖", "行李;工具;", "南山区-科技园", "张三", "1栋-1单元-201",
                "22.5431:114.0579"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }

        // the image field: a picture chosen in the album
        MyGridView grid = find(detail.llDetailContainer, MyGridView.class).get(0);
        grid.getAdapter().getView(0, null, grid).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        pick(detail, AlbumsActivity.class);
        assertEquals("2", request.getStringExtra("num"));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        // A real 4×4 JPEG, so the page can decode the file it is given.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(picture.getPath());
        shadowOf(detail).receiveResult(request, 202, new Intent().putStringArrayListExtra("selectedimages", chosen));
        // One chosen picture plus the add cell.
        assertEquals(2, grid.getAdapter().getCount());

        // the net image field: one of the pictures the server offers
        find(detail.llDetailContainer, Single_NetImageView.class).get(0).findViewById(R.id.showImageV).performClick();
        Single_NetImageActivity images = pick(detail, Single_NetImageActivity.class);
        ((GridView) images.findViewById(R.id.singleGV)).performItemClick(null, 1, 1);
        giveBack(detail, images);

        // tvRight submits the form. The send is asynchronous, so the stored values are polled.
        detail.tvRight.performClick();
        waitFor(() -> stored("/page/visitor").containsKey("visitor"));
        JSONObject values = stored("/page/visitor");
        assertEquals("王五", values.getString("visitor"));
        assertEquals("2026-12-24", values.getString("visit_date"));
        assertEquals("快递外卖", values.getString("reason"));
        // The field shows a trailing ";", but the value sent has none.
        assertEquals("行李;工具", values.getString("items"));
        assertEquals("科技园", JSON.parseObject(values.getString("region")).getString("region"));
        assertEquals("11", JSON.parseObject(values.getString("region")).getString("region_id"));
        assertEquals("张三", JSON.parseObject(values.getString("host")).getString("username"));
        assertEquals("b1u1", JSON.parseObject(values.getString("room")).getString("unit_id"));
        assertEquals("22.5431", JSON.parseObject(values.getString("location")).getString("latitude"));
        assertEquals("h2", JSON.parseObject(values.getString("house")).getString("id"));
        assertEquals(1, JSON.parseArray(values.getString("photo")).size());
        assertEquals(server.address() + "/img/photo2.png", values.getString("pass_card"));

        DetailActivity again = openPage(DetailActivity.class, "/page/visitor");
        List<String> reloaded = texts(again.llDetailContainer);
        for (String text : new String[] {"王五", "2026-12-24", "快递外卖", "行李;工具", "南山区-科技园", "张三", "1栋-1单元-201"}) {
            assertTrue(text + " in " + reloaded, reloaded.contains(text));
        }
        // The chosen option keeps the colour the page gives it.
        assertEquals(Color.parseColor("#388E3C"), ListsTest.find(again.llDetailContainer, "快递外卖").getCurrentTextColor());

        // MAP: a row's action shows its point on the map, with nothing to pick
        for (TextView view : find(again.llDetailContainer, TextView.class)) {
            if (view.getText().toString().equals("查看物业中心位置")) {
                view.performClick();
            }
        }
        // The click started the map screen without asking for a result.
        Intent mapIntent = shadowOf(again).getNextStartedActivity();
        MapLocationActivity place = Robolectric.buildActivity(MapLocationActivity.class, mapIntent).setup().get();
        assertEquals("22.5405:113.9534", ((TextView) place.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("物业中心", ((TextView) place.findViewById(R.id.tv_title)).getText().toString());
        // A map opened for viewing hides its confirm button.
        assertTrue(place.findViewById(R.id.tv_right).getVisibility() != View.VISIBLE);
    }

    @Test
    public void theInputPageRefusesAnEmptyRequiredFieldThenSendsItsRowsWithThePhoto() throws Exception {
        final InputActivity input = openPage(InputActivity.class, "/page/repair");
        ActionButton submit = find(input.findViewById(R.id.ll_container), ActionButton.class).get(0);
        // With a required field empty, nothing is sent; a toast names the field.
        submit.performClick();
        assertEquals("请填写报修人", ShadowToast.getTextOfLatestToast());

        find(input.findViewById(R.id.ll_container), EditView.class).get(0).setText("李雷");
        submit.performClick();
        // The toast is "请填写" followed by the field's title as it stands.
        assertEquals("请填写请选择报修类型", ShadowToast.getTextOfLatestToast());
        find(input.findViewById(R.id.ll_container), DefineSingleSelect.class).get(0).performClick();
        SingleSelectActivity single = pick(input, SingleSelectActivity.class);
        ((ListView) single.findViewById(R.id.lv_select)).performItemClick(null, 1, 1);
        giveBack(input, single);

        // the image field: its add cell, the camera from the pop-up, a picture as a camera writes it
        MyGridView grid = find(input.findViewById(R.id.ll_container), MyGridView.class).get(0);
        grid.getAdapter().getView(0, null, grid).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(input).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // The camera was asked to write to mImagePath. The test writes a picture there and returns
        // RESULT_OK with no data, as a camera given an output file does.
        File photo = new File(input.mImagePath);
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(input).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(2, grid.getAdapter().getCount());

        submit.performClick();
        // A successful submit finishes the page.
        waitFor(input::isFinishing);
        JSONObject values = stored("/page/repair");
        assertEquals("李雷", values.getString("name"));
        assertEquals("门窗", values.getString("repair_type"));
        JSONArray photos = JSON.parseArray(values.getString("photos"));
        assertEquals(1, photos.size());
        // The uploaded photo is served back with the same number of bytes.
        assertEquals(photo.length(), new OkHttpClient().newCall(new Request.Builder().url(photos.getString(0)).build()).execute().body().bytes().length);

        InputActivity again = openPage(InputActivity.class, "/page/repair");
        assertEquals("李雷", find(again.findViewById(R.id.ll_container), EditView.class).get(0).getText().toString());
        MyGridView shownPhotos = find(again.findViewById(R.id.ll_container), MyGridView.class).get(0);
        // On reload, the stored photo plus the add cell.
        assertEquals(2, shownPhotos.getAdapter().getCount());
    }

    @Test
    public void eachPickerReturnsToTheFieldThatOpenedIt() throws Exception {
        final InputActivity repair = openPage(InputActivity.class, "/page/repair");
        waitFor(() -> cached("district", "district") && cached("userinfo", "departmentuser"));
        View form = repair.findViewById(R.id.ll_container);

        DefineCommunitySelectView community = find(form, DefineCommunitySelectView.class).get(0);
        community.performClick();
        CommunitySelectActivity communities = pick(repair, CommunitySelectActivity.class);
        // The community picker shows its third level, the communities.
        assertEquals(View.VISIBLE, communities.findViewById(R.id.lv_three).getVisibility());
        tapRow((ListView) communities.findViewById(R.id.lv_one), 0);
        tapRow((ListView) communities.findViewById(R.id.lv_two), 0);
        tapRow((ListView) communities.findViewById(R.id.lv_three), 1);
        giveBack(repair, communities);
        // The picked levels are joined with "-".
        assertEquals("南山区-科技园-翠湖苑", community.getText().toString());

        DefineTimeView time = find(form, DefineTimeView.class).get(0);
        time.performClick();
        AlertDialog timeDialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = find(timeDialog.getWindow().getDecorView(), TimePicker.class).get(0);
        picker.setHour(9);
        picker.setMinute(5);
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Hour and minute are zero-padded.
        assertEquals("09:05", time.getText().toString());

        // the room codes are those of the community the form holds (the server's 112 has "A座")
        DefineRoomCode room = find(form, DefineRoomCode.class).get(0);
        room.performClick();
        giveBack(repair, pickRoom(repair, 0, 0, 1));
        assertEquals("A座-东单元-1802", room.getText().toString());

        final InputActivity report = openPage(InputActivity.class, "/page/dailyReport");
        View reportForm = report.findViewById(R.id.ll_container);
        DefineDepartmentSelectView department = find(reportForm, DefineDepartmentSelectView.class).get(0);
        department.performClick();
        final DepartmentActivity departments = pick(report, DepartmentActivity.class);
        waitFor(() -> departments.llContainer.getChildCount() > 0);
        // Row 2 of the first level, then row 0 of the level it opens, build the path shown.
        tapRow((ListView) departments.llContainer.getChildAt(0).findViewById(R.id.lv_base), 2);
        tapRow((ListView) departments.llContainer.getChildAt(1).findViewById(R.id.lv_base), 0);
        assertEquals("工程部 > 维修班", departments.tvDepartment.getText().toString());
        departments.tvRight.performClick();
        giveBack(report, departments);
        assertEquals("维修班", department.getText().toString());

        DefineSinglePicker weather = find(reportForm, DefineSinglePicker.class).get(0);
        weather.performClick();
        AlertDialog wheelDialog = ShadowAlertDialog.getLatestAlertDialog();
        // Wheel value 1 is "多云".
        find(wheelDialog.getWindow().getDecorView(), NumberPicker.class).get(0).setValue(1);
        wheelDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("多云", weather.getText().toString());

        DefineBoundView bound = find(reportForm, DefineBoundView.class).get(0);
        bound.performClick();
        BoundActivity bounds = pick(report, BoundActivity.class);
        ((ListView) bounds.findViewById(R.id.lv_select)).performItemClick(null, 1, 1);
        giveBack(report, bounds);
        assertEquals("50-90㎡", bound.getText().toString());
    }

    @Test
    public void aDoubleFieldTakesADecimalPointAndAPlainRoomCodeIsSentAsGiven() throws Exception {
        final InputActivity report = openPage(InputActivity.class, "/page/dailyReport");
        View form = report.findViewById(R.id.ll_container);
        EditView cost = find(form, EditView.class).get(0);
        // Keys are sent instead of setText(), so the field's own key handling must accept the
        // decimal point.
        for (int key : new int[] {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5}) {
            cost.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals("1.5", cost.getText().toString());
        find(form, DefineCalendarView.class).get(0).performClick();
        // Accepts the date the dialog opens with; the submit needs it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        find(form, ActionButton.class).get(0).performClick();
        waitFor(report::isFinishing);
        JSONObject values = stored("/page/dailyReport");
        assertEquals("1.5", values.getString("cost"));
        // The room field's text is sent as the plain string, not as JSON.
        assertEquals("1栋-1单元-201", values.getString("room"));
    }

    @Test
    public void aRowsPasswordFieldBesideAnUncolouredTitleHidesWhatIsTyped() throws Exception {
        DetailActivity visitor = openPage(DetailActivity.class, "/page/visitor");
        assertTrue(texts(visitor.llDetailContainer).contains("门禁密码"));
        InputView code = find(visitor.llDetailContainer, InputView.class).get(1);
        code.setText("2468");
        // The typed code is masked by the password transformation.
        assertTrue(code.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void twoMultiSelectPickersOpenAtOnceKeepTheirOwnPicks() {
        ArrayList<String> items = new ArrayList<String>(Arrays.asList("行李", "快递", "工具"));
        // A second picker is built after the first one's pick. The first must still return only
        // its own pick, so picks must not be shared between instances.
        MultiSelectActivity first = Robolectric.buildActivity(MultiSelectActivity.class,
                new Intent().putStringArrayListExtra("multiselect", items)).setup().get();
        ListView rows = (ListView) first.findViewById(R.id.lv_select);
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.cb_text).performClick();
        Robolectric.buildActivity(MultiSelectActivity.class,
                new Intent().putStringArrayListExtra("multiselect", new ArrayList<String>(items.subList(0, 1)))).setup();
        first.findViewById(R.id.tv_right).performClick();
        assertEquals("工具", shadowOf(first).getResultIntent().getStringExtra("json"));
    }

    @Test
    public void aMultiSelectKeepsItsPicksWhileItsSearchNarrowsTheList() throws Exception {
        final DetailActivity detail = openPage(DetailActivity.class, "/page/visitor");
        DefineMultiSelect items = find(detail.llDetailContainer, DefineMultiSelect.class).get(0);
        items.performClick();
        MultiSelectActivity multi = pick(detail, MultiSelectActivity.class);
        multi.lvSelect.getAdapter().getView(0, null, multi.lvSelect).findViewById(R.id.cb_text).performClick();
        // The search leaves "工具" at row 0. The earlier pick of "行李" must survive the narrowing.
        multi.searchKeyET.setText("工具");
        multi.lvSelect.getAdapter().getView(0, null, multi.lvSelect).findViewById(R.id.cb_text).performClick();
        multi.tvRight.performClick();
        giveBack(detail, multi);
        assertEquals("行李;工具;", items.getText().toString());
    }

    @Test
    public void theAreaAndDepartmentPickersLoadTheirListsAgainWhenTheCachedCopyCannotBeRead() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // "bad" cannot be decoded, so both pickers must fetch their lists again and replace these
        // values.
        app.getSharedPreferences("district", Context.MODE_PRIVATE).edit().putString("district", "bad").commit();
        app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("departmentuser", "bad").commit();
        Robolectric.buildActivity(AreaSelectActivity.class, new Intent().putExtra(Global.KEY_AREA_SELECT, Global.KEY_AREA_SELECT)).setup();
        DepartmentActivity departments = Robolectric.buildActivity(DepartmentActivity.class).setup().get();
        departments.etSearch.setText("工程"); // typed before the list is there
        waitFor(() -> !"bad".equals(app.getSharedPreferences("district", Context.MODE_PRIVATE).getString("district", null))
                && !"bad".equals(app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("departmentuser", null)));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens a form page as its menu entry's action does. */
    private <T extends Activity> T openPage(Class<T> screen, String uri) throws Exception {
        // The same extras a menu action puts on the intent: uri, actionUri and an empty postMap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("uri", uri);
        intent.putExtra("actionUri", uri);
        intent.putExtra("postMap", new HashMap<String, String>());
        final T page = Robolectric.buildActivity(screen, intent).setup().get();
        // More than five texts means the page's own fields have arrived, not just its title bar.
        waitFor(() -> !find(page.getWindow().getDecorView(), TextView.class).isEmpty()
                && texts(page.getWindow().getDecorView()).size() > 5);
        return page;
    }

    /** The picker the host just started for a result, opened with that intent. */
    private <T extends Activity> T pick(Activity host, Class<T> screen) {
        // Takes the next for-result start and keeps its intent in request for giveBack().
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        request = started.intent;
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    private void giveBack(Activity host, Activity picker) {
        // The picker must have finished itself with its result.
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private RoomCodeActivity pickRoom(Activity host, int block, int unit, int code) throws Exception {
        final RoomCodeActivity room = pick(host, RoomCodeActivity.class);
        final ListView blocks = (ListView) room.findViewById(R.id.lv_zuodong);
        waitFor(() -> blocks.getAdapter() != null);
        // The lists go by position, so a null view is enough.
        blocks.performItemClick(null, block, block);
        ((ListView) room.findViewById(R.id.lv_danyuan)).performItemClick(null, unit, unit);
        ((ListView) room.findViewById(R.id.lv_menpaihao)).performItemClick(null, code, code);
        room.findViewById(R.id.tv_right).performClick();
        return room;
    }

    /** Taps a row of a picker list whose rows take the tap themselves. */
    static void tapRow(ListView list, int position) {
        // These rows handle the tap on ll_itemview themselves, not through the list's item
        // listener.
        list.getAdapter().getView(position, null, list).findViewById(R.id.ll_itemview).performClick();
    }

    /** What the page's last submit stored, as the next load of the page shows it. */
    private JSONObject stored(String page) throws Exception {
        JSONObject values = new JSONObject();
        // Loads the page again with the token and flattens every object that has both id and
        // value. A later duplicate id overwrites an earlier one.
        collect(JSON.parseObject(post(page, "token", token)), values);
        return values;
    }

    private static void collect(Object v, JSONObject values) {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            if (o.containsKey("id") && o.containsKey("value")) {
                values.put(o.getString("id"), o.getString("value"));
            }
            for (Object child : o.values()) {
                collect(child, values);
            }
        } else if (v instanceof JSONArray) {
            for (Object child : (JSONArray) v) {
                collect(child, values);
            }
        }
    }

    private static boolean cached(String file, String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).contains(key);
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        // Lists are not entered, so texts() here leaves out row texts, unlike the helper in
        // DetailPagesTest.
        if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        for (TextView view : find(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private String post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come as name, value pairs; an odd count throws on the last name.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        return new OkHttpClient().newCall(new Request.Builder().url(base + path).post(form.build()).build())
                .execute().body().string();
    }
}
