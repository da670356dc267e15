package com.dalmevio.chow.activity;

import static com.dalmevio.chow.activity.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Lists, reports and the exam against the stand-in server, signed in as demo, opened from the applications tab. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private StubServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start(0);
        base = server.baseUri("1001");
        // Logs in over HTTP to get a token the server will accept.
        String token = JSON.parseObject(post("/login/login", "account", "demo", "password", "123456"))
                .getJSONObject("data").getJSONObject("loginAction").getString("token");
        // commit() writes synchronously, so the base URI and token are stored before any activity
        // under test reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("baseuri", base).putString("token", token).commit();
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp and stops it here.
        server.stop();
    }

    @Test
    public void reportFromApplicationsShowsColumnsAndRows() throws Exception {
        final ReportActivity report = (ReportActivity) fromApplications(1, 2, ReportActivity.class);
        waitFor(() -> report.llData.getChildCount() > 0);
        assertEquals("[部门, 收费员]", texts(report.llTitle).toString());
        assertEquals("[应收(元), 实收(元), 欠费(元), 收缴率]", texts(report.llCols).toString());
        assertEquals("[客服部, 张丽, 陈晨, 工程部, 刘洋, 合计, ]", texts(report.llRows).toString());
        List<String> data = texts(report.llData);
        // 16 cells are four rows of the four columns.
        assertEquals(16, data.size());
        // Indices 4 to 7 are the second row of four cells: 41000 - 36900 = 4100, and 36900 / 41000
        // = 90.0%.
        assertEquals("[41000, 36900, 4100, 90.0%]", data.subList(4, 8).toString());
    }

    @Test
    public void searchBarReportFiltersThroughTheServer() throws Exception {
        final SearchBarReportActivity report = (SearchBarReportActivity) fromApplications(1, 7, SearchBarReportActivity.class);
        waitFor(() -> report.llData.getChildCount() > 0);
        assertEquals("[工程部, 刘洋, 维修班, 孙涛, 客服部, 张丽]", texts(report.llRows).toString());
        // Three columns per row. The first is the sum of the other two, e.g. 20 = 17 + 3.
        assertEquals("[20, 17, 3, 17, 14, 3, 3, 2, 1]", texts(report.llData).toString());

        // The month cell opens the single-select picker; its choice comes back and reloads.
        pick(report, report.llSearchbar, "月份", "2026-12");
        waitFor(() -> texts(report.llRows).size() == 4);
        assertEquals("[工程部, 刘洋, 维修班, 孙涛]", texts(report.llRows).toString());
        assertEquals("[6, 4, 2, 8, 5, 3]", texts(report.llData).toString());
        assertEquals("2026-12", find(report.llSearchbar, "2026-12").getText().toString());

        // a department pick keeps the month, and the bar keeps its one set of cells
        find(report.llSearchbar, "部门").performClick();
        Intent open = shadowOf(report).getNextStartedActivity();
        final DepartmentActivity departments = Robolectric.buildActivity(DepartmentActivity.class, open).setup().get();
        waitFor(() -> departments.llContainer.getChildCount() > 0);
        FormsTest.tapRow((ListView) departments.llContainer.getChildAt(0).findViewById(R.id.lv_base), 2);
        FormsTest.tapRow((ListView) departments.llContainer.getChildAt(1).findViewById(R.id.lv_base), 0);
        departments.tvRight.performClick();
        // Robolectric does not deliver activity results by itself. The picker's code and intent
        // are handed back so the report's onActivityResult runs.
        shadowOf(report).receiveResult(open, shadowOf(departments).getResultCode(), shadowOf(departments).getResultIntent());
        waitFor(() -> texts(report.llRows).size() == 2);
        assertEquals("[维修班, 孙涛]", texts(report.llRows).toString());
        assertEquals("[8, 5, 3]", texts(report.llData).toString());
        // Three cells with an empty middle one, so the department pick added no second set of
        // cells.
        assertEquals("[2026-12, , 维修班]", texts(report.llSearchbar).toString());
    }

    @Test
    public void aSearchBarReportKeepsTheFiltersItWasOpenedWith() throws Exception {
        HashMap<String, String> month = new HashMap<String, String>();
        month.put("month", "2026-12");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchBarReportActivity.class)
                .putExtra("uri", "/page/repairReport").putExtra("mappost", month);
        final SearchBarReportActivity report = Robolectric.buildActivity(SearchBarReportActivity.class, open).setup().get();
        waitFor(() -> report.llData.getChildCount() > 0);
        assertEquals("[工程部, 刘洋, 维修班, 孙涛]", texts(report.llRows).toString());
        report.llSearch.performClick();
        // The dialog closing marks the reload as done. The rows must still carry the month from
        // "mappost".
        waitFor(() -> !report.dialog.isShowing());
        assertEquals("[工程部, 刘洋, 维修班, 孙涛]", texts(report.llRows).toString());
    }

    @Test
    public void aKeywordPickFillsItsSearchCellAndFiltersTheList() throws Exception {
        final MyListActivity list = (MyListActivity) fromApplications(0, 0, MyListActivity.class);
        waitFor(() -> list.lvMylist.getAdapter() != null);
        ((View) find(list.llSearchbar, "搜索").getParent()).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        FuzzyQueryActivity query = Robolectric.buildActivity(FuzzyQueryActivity.class, open).setup().get();
        query.etFuzzyquery.setText("消防");
        query.lvQuery.performItemClick(null, 0, 0);
        shadowOf(list).receiveResult(open, shadowOf(query).getResultCode(), shadowOf(query).getResultIntent());
        assertEquals("标题:消防", find(list.llSearchbar, "标题:消防").getText().toString());
        waitFor(() -> list.lvMylist.getAdapter().getCount() == 2);
        assertEquals("小区消防演练安排", rowTexts(list, 0).get(0));
    }

    @Test
    public void noticeListPagesAndItsSwipeActionsChangeTheNextLoad() throws Exception {
        final MyListActivity list = (MyListActivity) fromApplications(0, 0, MyListActivity.class);
        waitFor(() -> list.lvMylist.getAdapter() != null && list.lvMylist.getAdapter().getCount() == 11);
        assertEquals("通知公告", list.tvTitle.getText().toString());
        assertEquals("[关于十二月物业费缴纳的通知, 客服部,   2026-12-01,   未读, 已读, 删除]", rowTexts(list, 0).toString());
        list.onLoad();
        // 13 rows with the load-full footer visible means there are no further pages.
        waitFor(() -> list.lvMylist.getAdapter().getCount() == 13);
        assertEquals(View.VISIBLE, list.lvMylist.loadFull.getVisibility());

        // 已读 posts the row's id; the next load shows the notice read.
        find(row(list, 0), "已读").performClick();
        waitFor(() -> "已标为已读".equals(ShadowToast.getTextOfLatestToast()));
        list.onRefresh();
        // A refresh reloads only the first page, so the count drops back to 11.
        waitFor(() -> list.lvMylist.getAdapter().getCount() == 11 && rowTexts(list, 0).contains("已读"));
        // 删除 asks first, then posts; the next load no longer has the notice.
        find(row(list, 0), "删除").performClick();
        // The positive button confirms the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        list.onRefresh();
        waitFor(() -> rowTexts(list, 0).contains("小区消防演练安排"));
    }

    @Test
    public void aSearchThatFindsNothingShowsTheListsNoDataText() throws Exception {
        final MyListActivity list = (MyListActivity) fromApplications(0, 0, MyListActivity.class);
        waitFor(() -> list.lvMylist.getAdapter() != null);
        pick(list, list.llSearchbar, "状态", "已读");
        waitFor(() -> list.tvNodate.getVisibility() == View.VISIBLE);
        assertEquals("暂无通知", list.tvNodate.getText().toString());
        assertEquals(View.GONE, list.lvMylist.getVisibility());
    }

    @Test
    public void examShowsItsQuestionsAndItsSubmitIsScored() throws Exception {
        final ExamActivity exam = (ExamActivity) fromApplications(0, 7, ExamActivity.class);
        waitFor(() -> exam.llContainer.getChildCount() > 0);
        assertEquals("1/4", exam.tvNumber.getText().toString());
        assertEquals("[1. 发现火情后首先应该拨打的电话是（单选）, A. 110, B. 119, C. 120, 下一题]", texts(exam.llContainer).toString());
        // Question 2 takes two options. The expected score of 75 means 3 of the 4 are right, at 25
        // points each.
        String[][] answers = {{"B. 119"}, {"A. 干粉灭火器", "B. 二氧化碳灭火器"}, {"A. 低挂高用"}, {"A. 断电并挂牌"}};
        for (int i = 0; i < answers.length; i++) {
            for (String option : answers[i]) {
                find(exam.llContainer, option).performClick();
            }
            // Only the fourth question's button reads 交卷.
            find(exam.llContainer, i < 3 ? "下一题" : "交卷").performClick();
        }
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("交卷成功，得分：75分（答对3题，共4题）", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anUnansweredQuestionStopsTheSubmitButTheCountdownSubmitsAnyway() throws Exception {
        final ExamActivity exam = (ExamActivity) fromApplications(0, 7, ExamActivity.class);
        waitFor(() -> exam.llContainer.getChildCount() > 0);
        find(exam.llContainer, "B. 119").performClick();
        find(exam.llContainer, "下一题").performClick();
        find(exam.llContainer, "下一题").performClick();
        find(exam.llContainer, "下一题").performClick();
        find(exam.llContainer, "交卷").performClick();
        // The submit stops at the first unanswered question and moves the exam back to it.
        assertEquals("第2题还未作答", ShadowToast.getTextOfLatestToast());
        assertEquals("2/4", exam.tvNumber.getText().toString());
        // Running everything queued proves no result dialog was pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // The exam's 10 minutes run out: 600 ticks, then the one that submits.
        ExamActivity.stopTimer();
        for (int i = 0; i <= 600; i++) {
            exam.timeHandler.handleMessage(new Message());
        }
        assertEquals("时间到 !", exam.timeView.getText().toString());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Only question 1 was answered: 1 of 4 gives 25.
        assertEquals("交卷成功，得分：25分（答对1题，共4题）", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anExamLogsNoTokenAndClosingAnOlderExamLeavesTheNewerCountdownRunning() throws Exception {
        // Here the extra holds the absolute URI with the base included, not just a path as in the
        // report test.
        Intent open = new Intent().putExtra("uri", base + "/page/exam");
        ActivityController<ExamActivity> older = Robolectric.buildActivity(ExamActivity.class, open).setup();
        waitFor(() -> older.get().llContainer.getChildCount() > 0);
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "");
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("ExamActivity")) {
            assertFalse(line.msg, line.msg.contains(token));
        }
        final ExamActivity newer = Robolectric.buildActivity(ExamActivity.class, open).setup().get();
        waitFor(() -> newer.llContainer.getChildCount() > 0);
        // Destroying the older exam must not stop the newer one's countdown. The text is read
        // after idling so the wait below only passes on a later tick.
        older.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        final String shown = newer.timeView.getText().toString();
        waitFor(() -> !shown.equals(newer.timeView.getText().toString()));
        // The countdown is static and outlives this activity, so it is stopped here to keep it
        // from ticking into later tests.
        ExamActivity.stopTimer();
    }

    /** Clicks a search-bar cell and picks this option in the single-select picker it opens; the pick comes back. */
    private static void pick(Activity screen, View bar, String cell, String option) {
        find(bar, cell).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        SingleSelectActivity picker = Robolectric.buildActivity(SingleSelectActivity.class, open).setup().get();
        // Finds the option's index in the list the picker was given. If the option is absent this
        // is -1.
        int at = open.getStringArrayListExtra("singleselect").indexOf(option);
        picker.lvSingleselect.performItemClick(null, at, at);
        shadowOf(screen).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static View row(MyListActivity list, int position) {
        // A null convertView makes the adapter build a fresh row. Clicks on it reach that row's
        // listeners, not the one on screen.
        return list.lvMylist.getAdapter().getView(position, null, list.lvMylist);
    }

    private static List<String> rowTexts(MyListActivity list, int position) {
        return texts(row(list, position));
    }

    /** The first TextView under the view showing this text, or null. */
    static TextView find(View view, String text) {
        // Depth first, children in index order, and the whole text must match.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Activity fromApplications(int group, int child, Class<?> screen) throws Exception {
        final ApplicationActivity apps = Robolectric.buildActivity(ApplicationActivity.class).setup().get();
        waitFor(() -> apps.expandlist.getExpandableListAdapter() != null);
        apps.expandlist.expandGroup(group);
        // performItemClick on an ExpandableListView takes a flat position, which counts group
        // headers. The group is expanded first so the child has a flat position at all.
        int flat = apps.expandlist.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        apps.expandlist.performItemClick(null, flat, 0);
        Intent intent = shadowOf(apps).getNextStartedActivity();
        // Checks that the tab opened the expected screen before building it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }

    /** The texts of every TextView under the view, in drawing order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // Button and other TextView subclasses count too.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private String post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come as name, value pairs. An odd count throws on the missing value.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // The call is synchronous, and the whole body is read as a string.
        return new OkHttpClient().newCall(new Request.Builder().url(base + path).post(form.build()).build())
                .execute().body().string();
    }
}
