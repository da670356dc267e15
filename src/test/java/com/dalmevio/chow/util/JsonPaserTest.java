package com.dalmevio.chow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.DeskTopEntity;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.DetailEntity;
import com.dalmevio.chow.entity.ExamEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.entity.NearByMapEntity;
import com.dalmevio.chow.entity.ReportDataEntity;
import com.dalmevio.chow.entity.ReportEntity;
import com.dalmevio.chow.entity.RoomCodeEntity;
import com.dalmevio.chow.entity.TempleEntity;
import com.dalmevio.chow.entity.UnitsEntity;
import com.dalmevio.chow.entity.WidgetEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** JsonPaser on the shapes the server sends. Robolectric supplies Android's real org.json. */
@RunWith(RobolectricTestRunner.class)
public class JsonPaserTest {

    /** Single quotes stand for double quotes, to keep the samples readable. */
    private static String j(String s) {
        // An escaped quote in a sample, \', becomes \" and so nests JSON text inside a JSON
        // string, as room_code does below.
        return s.replace('\'', '"');
    }

    @Test
    public void detailPageReadsEveryPartAndLeavesMissingOnesNull() throws Exception {
        String body = j("{'code':0,"
                + "'Navigation':{'title':'Home','limit_back':true,'main_color':'#112233',"
                + "  'rightBtn':{'title':'More','action':{'type':204,'data':[{'action':{'type':'202','uri':'/p'}}]}},"
                + "  'back_action':{'type':'209'}},"
                + "'data':[{'id':'r1','height':40,'is_mul':true,'left_width':'80','hclick':{'type':'204'},"
                + "  'radioData':[{'value':'a','checked':true,'units':[{'type':'text','text':'A','font_size':14}]}],"
                + "  'tabTitleList':['one','two'],'tabContentList':[[{'id':'t1'}],[{'id':'t2'},{'id':'t3'}]],"
                + "  'mixedData':[[{'id':'m1','is_frame':1}]]}],"
                + "'TopDetailbar':[{'id':'top'}],"
                + "'BottomBar':[{'text':'Buy','align':'right','font_color':'#ffffff','width':90,'full_width':false,"
                + "  'action':{'type':'202'}}],"
                + "'BottomListBar':{'click':{'type':'204','param':'row_id'},"
                + "  'temples':[[{'id':'tp','rows':[{'id':'rw','units':[{'id':'name','text':'x'}]}]}]],"
                + "  'data':[{'name':'n1','row_id':'7'}]},"
                + "'ToolBar':[{'name':'Share','action':{'type':'210','url':'http://x'}}]}");
        // The first argument is null throughout; these parsers run without it.
        DetailEntity e = JsonPaser.parseDetail(null, body);

        NavigationEntity nav = e.getNavigation();
        assertEquals("Home", nav.getTitle());
        assertTrue(nav.isLimit_back());
        assertEquals("#112233", nav.getMain_color());
        // A missing background_color reads as "", not null.
        assertEquals("", nav.getBackground_color());
        assertEquals("More", nav.getRightBtn().getTitle());
        // A numeric type, 204, comes back as the text "204".
        assertEquals("204", nav.getRightBtn().getAction().getType());
        assertEquals("/p", nav.getRightBtn().getAction().getData().get(0).getAction().getUri());
        assertEquals("209", nav.getBack_action().getType());

        DetailDataEntity d = e.getData().get(0);
        assertEquals("r1", d.getId());
        assertEquals(40, d.getHeight());
        // left_width is sent as the string "80" and read as the int 80.
        assertEquals(80, d.getLeft_width());
        assertTrue(d.is_mul());
        assertEquals("204", d.getHclick().getType());
        assertTrue(d.getRadioData().get(0).isChecked());
        assertEquals("A", d.getRadioData().get(0).getUnits().get(0).getText());
        assertEquals(14, d.getRadioData().get(0).getUnits().get(0).getFont_size());
        // A list missing from the JSON stays null.
        assertNull(d.getDetailImageRadio());
        assertEquals(Arrays.asList("one", "two"), d.getTabTitleList());
        assertEquals("t3", d.getTabContentList().get(1).get(1).getId());
        // is_frame sent as 1 reads as true.
        assertTrue(d.getMixedData().get(0).get(0).is_frame());

        assertEquals("top", e.getTopDetailbar().get(0).getId());
        // "TopDetailbar" fills only getTopDetailbar; the next test shows that "topBar" fills
        // getTopBar.
        assertNull(e.getTopBar());
        assertEquals("right", e.getBottomBar().get(0).getAlign());
        assertEquals(90, e.getBottomBar().get(0).getWidth());
        assertEquals("210", e.getToolBar().get(0).getAction().getType());

        // The bottom list keeps its rows as JSON text; getKeys and parseListMap turn them into maps.
        String rows = e.getBottomListBar().getData();
        assertTrue(rows.startsWith("[") && rows.endsWith("]"));
        List<List<TempleEntity>> temples = e.getBottomListBar().getTemples();
        UnitsEntity unit = temples.get(0).get(0).getRows().get(0).getUnits().get(0);
        assertEquals("x", unit.getText());
        // No text_num key is sent; the 1 is worked out from the template, which has one row
        // holding one unit.
        assertEquals(1, temples.get(0).get(0).getText_num());
        List<String> keys = JsonPaser.getKeys(temples, e.getBottomListBar().getClick());
        // Keys come in template order (template id, row id, unit id), followed by the click's
        // param.
        assertEquals(Arrays.asList("tp", "rw", "name", "row_id"), keys);
        List<Map<String, Object>> maps = JsonPaser.parseListMap(null, new JSONArray(rows), keys);
        assertEquals(1, maps.size());
        assertEquals("n1", maps.get(0).get("name"));
        assertEquals("7", maps.get(0).get("row_id"));
        // A key that is absent from a row maps to "".
        assertEquals("", maps.get(0).get("tp"));
    }

    @Test
    public void detailPageWithoutPartsGivesNulls() throws Exception {
        DetailEntity e = JsonPaser.parseDetail(null, "{\"code\":0,\"topBar\":[{\"id\":\"lower\"}]}");
        assertNull(e.getData());
        assertNull(e.getNavigation());
        assertNull(e.getBottomBar());
        assertNull(e.getBottomListBar());
        assertNull(e.getToolBar());
        assertEquals("lower", e.getTopBar().get(0).getId());
    }

    @Test
    public void listMapWithoutKeysTakesEveryKeyAndSkipsNonObjects() throws Exception {
        // With no keys, every key is taken, numbers become text and nested objects stay JSON text;
        // elements that are not objects are dropped.
        List<Map<String, Object>> maps = JsonPaser.parseListMap(null,
                new JSONArray(j("[{'a':1,'b':{'c':2}},'junk']")), null);
        assertEquals(1, maps.size());
        assertEquals("1", maps.get(0).get("a"));
        assertEquals("{\"c\":2}", maps.get(0).get("b"));
        // Null inputs give empty lists, not null.
        assertTrue(JsonPaser.parseListMap(null, null, null).isEmpty());
        assertTrue(JsonPaser.getKeys(null, null).isEmpty());
    }

    @Test
    public void deskTopReadsItsDataObject() throws Exception {
        DeskTopEntity e = JsonPaser.parseDeskTop(null, j("{'code':0,'data':{'im':[{},{}],"
                + "'ad_action':{'type':'206'},'menu':[{'name':'m'}],"
                + "'search':[{'type':'House','select':'a#b','param_name':'kw','action':{'type':'205','uri':'/list'}}]}}"));
        assertEquals(2, e.getIm().size());
        assertEquals("206", e.getAd_action().getType());
        assertNull(e.getSign_action());
        assertEquals(1, e.getMenu().size());
        assertEquals("a#b", e.getSearch().get(0).getSelect());
        assertEquals("kw", e.getSearch().get(0).getParam_name());
        assertEquals("/list", e.getSearch().get(0).getAction().getUri());

        // Without a data object the lists stay null.
        DeskTopEntity empty = JsonPaser.parseDeskTop(null, "{\"code\":0}");
        assertNull(empty.getMenu());
        assertNull(empty.getSearch());
    }

    @Test
    public void examReadsTimeAndQuestionsAndIsNeverNull() throws Exception {
        ExamEntity e = JsonPaser.parseExam(null, "{\"code\":0,\"time\":600,\"data\":[{},{},{}]}");
        assertEquals(600, e.getTime());
        assertEquals(3, e.getData().size());
        // A failed code still yields an entity, with time 0 and null data.
        ExamEntity failed = JsonPaser.parseExam(null, "{\"code\":1,\"desc\":\"closed\"}");
        assertEquals(0, failed.getTime());
        assertNull(failed.getData());
    }

    @Test
    public void mapDataKeepsMarkersWithNumericCoordinatesAndNeverFails() {
        // A marker is kept only if both coordinates parse as numbers; an empty or non-numeric
        // latitude drops it, and a numeric longitude is kept as the text "121.5".
        List<NearByMapEntity> list = JsonPaser.parseMapData(null, j("{'code':0,'Navigation':{'title':'Near'},"
                + "'data':[{'name':'Park[A]','latitude':'31.2','longitude':121.5,'action':{'type':'204'}},"
                + "{'name':'NoPlace','latitude':''},{'name':'Bad','latitude':'x','longitude':'1'}]}"));
        assertEquals(1, list.size());
        assertEquals("Park[A]", list.get(0).getName());
        assertEquals("121.5", list.get(0).getLongitude());
        assertEquals("204", list.get(0).getAction().getType());
        // Text that is not JSON, or has no data, gives an empty list instead of an exception.
        assertTrue(JsonPaser.parseMapData(null, "not json").isEmpty());
        assertTrue(JsonPaser.parseMapData(null, "{\"code\":0}").isEmpty());
    }

    @Test
    public void navigationFromTextNeverFails() {
        // hidden_line sent as the string "true" reads as true.
        NavigationEntity n = JsonPaser.parseNavigation(null, j("{'title':'T','hidden_line':'true'}"));
        assertEquals("T", n.getTitle());
        assertTrue(n.isHidden_line());
        assertNull(n.getRightBtn());
        assertNull(n.getBack_action());
        // Non-JSON text or null gives null, not an exception.
        assertNull(JsonPaser.parseNavigation(null, "<html>"));
        assertNull(JsonPaser.parseNavigation(null, null));
    }

    @Test
    public void reportReadsTableAndNeverFails() {
        ReportEntity e = JsonPaser.parseReport(null, j("{'code':0,'SearchBar':[],'data':{"
                + "'action':{'type':'205'},'title':[{'text':'Dept','width':80,'rom_num':2}],"
                + "'cols':[{},{}],'rows':[{'department':'Sales','font_color':'#000000','users':[{},{},{}]}]}}"));
        ReportDataEntity d = e.getData();
        assertEquals("205", d.getAction().getType());
        assertEquals("Dept", d.getTitle().get(0).getText());
        assertEquals(2, d.getTitle().get(0).getRom_num());
        assertEquals(2, d.getCols().size());
        assertEquals("Sales", d.getRows().get(0).getDepartment());
        assertEquals(3, d.getRows().get(0).getUsers().size());

        // Missing or unparsable data still yields an entity; only its data is null.
        assertNull(JsonPaser.parseReport(null, "{\"code\":0}").getData());
        assertNull(JsonPaser.parseReport(null, "oops").getData());
    }

    @Test
    public void roomCodeKeepsRoomListAsText() throws Exception {
        RoomCodeEntity e = JsonPaser.parseRoomCode(null, j("{'code':0,'data':{'choose':true,'select':["
                + "{'block':'B1','block_id':3,'unit':[{'unit':'U1','unit_id':'9','room_code':'[\\'101\\',\\'102\\']'},"
                + "{'unit':'U2','unit_id':'10','room_code':['201']}]}]}}"));
        assertTrue(e.isChoose());
        // A numeric block_id of 3 reads as "3".
        assertEquals("3", e.getSelect().get(0).getBlock_id());
        // room_code is kept as JSON array text whether it is sent as a string or as an array.
        assertEquals("[\"101\",\"102\"]", e.getSelect().get(0).getUnit().get(0).getRoom_code());
        assertEquals("[\"201\"]", e.getSelect().get(0).getUnit().get(1).getRoom_code());
        RoomCodeEntity none = JsonPaser.parseRoomCode(null, "{\"code\":0}");
        assertFalse(none.isChoose());
        assertNull(none.getSelect());
    }

    @Test
    public void actionReadsNestedActionsListsAndJsonText() throws Exception {
        ActionEntity a = JsonPaser.parseAction(new JSONObject(j("{'type':212,'msg':'Sure?',"
                + "'uri_param':{'id':'5'},'back_index':'2','isLocation':true,'imageArray':['u1','u2'],"
                + "'house_types':['flat'],'photos':[{}],'action':{'type':'202','uri':'/del','post':true}}")));
        assertEquals("212", a.getType());
        // An object uri_param is stored as its JSON text.
        assertEquals("{\"id\":\"5\"}", a.getUri_param());
        // back_index sent as the string "2" is read as the int 2.
        assertEquals(2, a.getBack_index());
        assertTrue(a.isLocation());
        assertEquals(Arrays.asList("u1", "u2"), a.getImageArray());
        assertEquals(Arrays.asList("flat"), a.getHouse_types());
        assertEquals(1, a.getPhotos().size());
        assertEquals("/del", a.getAction().getUri());
        assertTrue(a.getAction().isPost());
        // The nested action carries no action of its own, so the chain ends in null.
        assertNull(a.getAction().getAction());
        // Missing keys: empty text, zero, false, null list; the pop-up menu opens only on a data list.
        assertEquals("", a.getUrl());
        assertEquals(0, a.getWidth());
        assertFalse(a.isRefresh());
        assertNull(a.getData());
        assertNull(JsonPaser.parseAction(null));
    }

    @Test
    public void widgetsOfASearchBar() throws Exception {
        List<WidgetEntity> list = JsonPaser.parseWidget(new JSONArray(j("[{'id':'w1','widget':'SingleSelect',"
                + "'select':[{'text':'A','value':'1'}],'is_must':true,'width':120,'height':'40'},{'widget':'More'}]")));
        assertEquals(2, list.size());
        WidgetEntity w = list.get(0);
        assertEquals("SingleSelect", w.getWidget());
        // The select array is kept as JSON text for the widget to parse later.
        assertEquals("[{\"text\":\"A\",\"value\":\"1\"}]", w.getSelect());
        assertTrue(w.is_must());
        assertEquals(120, w.getWidth());
        // height sent as the string "40" reads as 40.
        assertEquals(40, w.getHeight());
        assertEquals("", list.get(1).getId());
        // A null array gives null here, unlike parseListMap, which gives an empty list.
        assertNull(JsonPaser.parseWidget(null));
    }
}
