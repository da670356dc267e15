/*
 * Wraps a LineView chart in a vertical LinearLayout of fixed dp height. The constructor stores the
 * column labels and series and works out the usable width in dp. initView then sets LineView's
 * grid width (a static field, so it is shared by every LineView), the grid count, bottom labels,
 * series values, titles and colours, and adds the chart. Each series must hold at least
 * cols.size() values, each parsable as a double.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dalmevio.chow.entity.LineDataEntity;
import com.dalmevio.chow.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ChartLineView {
	private LineView lineView;
	private int height;
	private int rowMax;
	private int rowAvg;
	private Context mContext;
	private List<String> cols;
	private int num;
	private int width;
	private int dpwidth;
	private List<LineDataEntity> rowData;

	public ChartLineView(final Context mContext, int height, int rowMax,
			int rowAvg, List<String> cols, List<LineDataEntity> rowData) {
		this.mContext = mContext;
		this.height = height;
		this.rowMax = rowMax;
		this.rowAvg = rowAvg;
		this.cols = cols;
		this.rowData = rowData;
		lineView = new LineView(mContext);
		// Number of columns, which is also how many values are read from each series.
		num = cols.size();
		// 屏幕宽度（dp）减去两侧留白
		dpwidth = DisplayUtil.px2dip(mContext, DisplayUtil.getScreenWidth(mContext)) - 72;
	}

	public View initView() {
		LinearLayout linearLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.height = DisplayUtil.dip2px(mContext, height);
		linearLayout.setLayoutParams(lp);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.removeAllViews();

		// The grid width is dpwidth split over at most 8 columns; no columns take the width of 8.
		if (num > 0 && num < 8) {
			// Example: a 392 dp screen gives dpwidth 320. Five columns then get 64 dp each and ten
			// columns get 40 dp each, with the dp value cut to an integer before conversion.
			LineView.backgroundGridWidth = DisplayUtil.dip2px(mContext, dpwidth
					/ num);
		} else {
			LineView.backgroundGridWidth = DisplayUtil.dip2px(mContext,
					dpwidth / 8);
		}
		// Integer math with the multiply first: rowMax 30 gives 40 and rowMax 10 gives 13.
		lineView.verticalGridNum = rowMax * 4 / 3;
		ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();
		ArrayList<String> strList = new ArrayList<String>();
		for (int i = 0; i < num; i++) {
			strList.add(cols.get(i));
		}
		lineView.setBottomTextList(strList);
		ArrayList<ArrayList<Integer>> originalDataLists = new ArrayList<ArrayList<Integer>>();
		for (int i = 0; i < rowData.size(); i++) {
			ArrayList<Integer> dataList = new ArrayList<Integer>();
			ArrayList<Integer> originaLists = new ArrayList<Integer>();
			for (int j = 0; j < num; j++) {
				// Each value is parsed and then cut toward zero, so "12.7" becomes 12 and "-3.9"
				// becomes -3. Non-numeric text throws NumberFormatException, and a series shorter
				// than num throws IndexOutOfBoundsException.
				double d = Double.parseDouble(rowData.get(i).getValues().get(j));
				dataList.add((int) d);
				originaLists.add((int) d);
			}
			// The same numbers go into two separate list objects, so a change LineView makes to
			// one list leaves the other as it was.
			originalDataLists.add(originaLists);
			dataLists.add(dataList);
		}

		lineView.setOriginaDatalListsList(originalDataLists);
		List<String> types = new ArrayList<String>();
		String Ttypes[] = new String[rowData.size()];
		String Tcolors[] = new String[rowData.size()];
		// Titles and colours keep the same index order as the series, so series i is named by
		// Ttypes[i] and drawn with Tcolors[i].
		for (int i = 0; i < rowData.size(); i++) {
			types.add(rowData.get(i).getTitle());
			Ttypes[i] = rowData.get(i).getTitle();
			Tcolors[i] = rowData.get(i).getColor();
		}
		lineView.addType(types);
		lineView.setTypeTexts(Ttypes);
		lineView.setColorArray(Tcolors);
		lineView.setYNums(rowAvg);
		lineView.setDataList(dataLists);
		linearLayout.addView(lineView);
		return linearLayout;
	}
}
