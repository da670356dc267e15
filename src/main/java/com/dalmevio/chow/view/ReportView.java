package com.dalmevio.chow.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ReportDataColsEntity;
import com.dalmevio.chow.entity.ReportDataEntity;
import com.dalmevio.chow.entity.ReportDataTitleEntity;
import com.dalmevio.chow.entity.ReportRowsEntity;
import com.dalmevio.chow.entity.ReportRowsUserEntity;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表的四块：左上角标题、列头、行头（部门，及其下每一行的名称）、数据格。
 * 每个部门占它的 users 条数那么多行（至少一行），数据格每行的值是该行 data 里按列顺序排的数组。
 * 标题的第一格与部门列同宽，第二格与名称列同宽；列头与数据格同宽。宽度为 dp，0 时取默认宽度。
 */
public class ReportView {
    /**
     * Defaults in dp, used when a width is 0 or less, and as the height of every row.
     */
    private static final int CELL_WIDTH = 80;
    private static final int CELL_HEIGHT = 40;
    private static final String HEAD_BACKGROUND = "#F5F5F5";

    private Activity mContext;
    private ReportDataEntity entity;
    private int cellHeight;

    public ReportView(Activity context, ReportDataEntity entity) {
        this.mContext = context;
        this.entity = entity;
        // Kept in pixels. Every row height below is built from this value.
        this.cellHeight = DisplayUtil.dip2px(context, CELL_HEIGHT);
    }

    /** 左上角：标题一行 */
    public LinearLayout LeftTopView(List<ReportDataTitleEntity> title) {
        LinearLayout layout = container(LinearLayout.HORIZONTAL);
        if (title != null) {
            for (ReportDataTitleEntity t : title) {
                // An empty background falls back to HEAD_BACKGROUND. A non-empty string that is
                // not a color ends up white in cell().
                layout.addView(cell(t.getText(), t.getWidth(), cellHeight, pick(t.getBack_ground(), HEAD_BACKGROUND), t.getFont_color()));
            }
        }
        return layout;
    }

    /** 列头一行 */
    public LinearLayout RightTopView(List<ReportDataColsEntity> cols) {
        LinearLayout layout = container(LinearLayout.HORIZONTAL);
        if (cols != null) {
            for (ReportDataColsEntity c : cols) {
                layout.addView(cell(c.getText(), c.getWidth(), cellHeight, pick(c.getBack_ground(), HEAD_BACKGROUND), c.getFont_color()));
            }
        }
        return layout;
    }

    /** 行头：每个部门一格（跨它的行数），右边是它每一行的名称（标题有第二格时） */
    public LinearLayout LeftBottomView(List<ReportRowsEntity> rows) {
        LinearLayout layout = container(LinearLayout.VERTICAL);
        if (rows == null) {
            return layout;
        }
        List<ReportDataTitleEntity> title = entity.getTitle();
        // The department column takes the first title cell's width. Names appear only if there is
        // a second title cell, so the row head lines up under the title row.
        int departmentWidth = title != null && title.size() > 0 ? title.get(0).getWidth() : 0;
        boolean showName = title != null && title.size() > 1;
        for (ReportRowsEntity row : rows) {
            List<ReportRowsUserEntity> users = users(row);
            LinearLayout line = new LinearLayout(mContext);
            line.setOrientation(LinearLayout.HORIZONTAL);
            // n cells plus the n - 1 one-pixel lines between them. With cellHeight 120px and 3
            // users: 3 * 121 - 1 = 362, and the cell's own 1px bottom margin closes the grid line.
            int height = users.size() * (cellHeight + 1) - 1;
            line.addView(cell(row.getDepartment(), departmentWidth, height, row.getBack_ground(), row.getFont_color()));
            if (showName) {
                LinearLayout names = new LinearLayout(mContext);
                names.setOrientation(LinearLayout.VERTICAL);
                for (ReportRowsUserEntity user : users) {
                    names.addView(cell(user.getName(), title.get(1).getWidth(), cellHeight, row.getBack_ground(), row.getFont_color()));
                }
                line.addView(names);
            }
            layout.addView(line);
        }
        return layout;
    }

    /** 数据格：与行头逐行对齐，每行按列头的列数和宽度排 */
    public LinearLayout RightBottomView() throws JSONException {
        LinearLayout layout = container(LinearLayout.VERTICAL);
        List<ReportDataColsEntity> cols = entity.getCols();
        if (entity.getRows() == null || cols == null) {
            return layout;
        }
        for (ReportRowsEntity row : entity.getRows()) {
            // Uses the same users() as the row head, so each data line matches a name line,
            // including the placeholder line.
            for (ReportRowsUserEntity user : users(row)) {
                // Empty data gives an empty array. optString returns "" for a missing index, so
                // short arrays give blank cells and extra values are ignored.
                JSONArray values = IsNullOrEmpty.isEmpty(user.getData()) ? new JSONArray() : new JSONArray(user.getData());
                LinearLayout line = new LinearLayout(mContext);
                line.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < cols.size(); i++) {
                    line.addView(cell(values.optString(i), cols.get(i).getWidth(), cellHeight, row.getBack_ground(), row.getFont_color()));
                }
                layout.addView(line);
            }
        }
        return layout;
    }

    /** 一个部门的行；没有 users 时占一空行，好和数据格对齐 */
    private List<ReportRowsUserEntity> users(ReportRowsEntity row) {
        List<ReportRowsUserEntity> users = row.getUsers();
        if (users == null || users.size() == 0) {
            users = new ArrayList<ReportRowsUserEntity>();
            // A placeholder, so a department with no users still takes one line in both the row
            // head and the data cells.
            users.add(new ReportRowsUserEntity());
        }
        return users;
    }

    private LinearLayout container(int orientation) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(orientation);
        // This color shows through the 1px cell margins as the grid lines.
        layout.setBackgroundResource(R.color.lineColor);
        return layout;
    }

    /** 一格：右边和下边留 1px 露出底色作格线 */
    private TextView cell(String text, int widthDp, int height, String background, String fontColor) {
        TextView tv = new TextView(mContext);
        tv.setText(text == null ? "" : text);
        tv.setGravity(Gravity.CENTER);
        // Multi-line text is allowed, but the height is fixed, so extra lines are cut off.
        tv.setTextSize(14);
        tv.setSingleLine(false);
        tv.setBackgroundColor(color(background, Color.WHITE));
        tv.setTextColor(color(fontColor, mContext.getResources().getColor(R.color.font_text)));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DisplayUtil.dip2px(mContext, widthDp > 0 ? widthDp : CELL_WIDTH), height);
        // Margins are 1px, not dp, so the grid lines stay one pixel on every screen.
        params.rightMargin = 1;
        params.bottomMargin = 1;
        tv.setLayoutParams(params);
        return tv;
    }

    private static String pick(String value, String fallback) {
        return IsNullOrEmpty.isEmpty(value) ? fallback : value;
    }

    private static int color(String value, int fallback) {
        if (!IsNullOrEmpty.isEmpty(value) && value.startsWith("#") && value.length() > 6) {
            return Color.parseColor(value);
        }
        return fallback;
    }
}
