package com.dalmevio.chow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图：横向网格（0到verticalGridNum，每yNums一格，左侧标刻度），每列间隔backgroundGridWidth，
 * 每组数据一条折线（颜色取colorArray，点上标原始值），底部写列名，顶部写图例
 */
public class LineView extends View {
	/** 每列的宽度（像素） */
	public static int backgroundGridWidth = 0;
	/** 纵轴的最大值 */
	public int verticalGridNum = 10;
	private ArrayList<String> bottomTextList = new ArrayList<String>();
	/**
	 * dataLists hold the plotted values, scaled against verticalGridNum. originalDataLists only
	 * supply the point labels, matched by the same indexes.
	 */
	private ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();
	private ArrayList<ArrayList<Integer>> originalDataLists = new ArrayList<ArrayList<Integer>>();
	private List<String> types = new ArrayList<String>();
	private String[] typeTexts = new String[0];
	private String[] colorArray = new String[0];
	private int yNums = 1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int side, top, bottom;

	public LineView(Context context) {
		super(context);
		side = DisplayUtil.dip2px(context, 36);
		top = DisplayUtil.dip2px(context, 28);
		bottom = DisplayUtil.dip2px(context, 24);
		paint.setTextSize(DisplayUtil.dip2px(context, 11));
	}

	public void setBottomTextList(ArrayList<String> bottomTextList) {
		this.bottomTextList = bottomTextList;
		requestLayout();
	}

	/**
	 * Does not redraw. Set this before setDataList, which invalidates.
	 */
	public void setOriginaDatalListsList(ArrayList<ArrayList<Integer>> originalDataLists) {
		this.originalDataLists = originalDataLists;
	}

	public void addType(List<String> types) {
		this.types = types;
	}

	public void setTypeTexts(String[] typeTexts) {
		this.typeTexts = typeTexts;
	}

	public void setColorArray(String[] colorArray) {
		this.colorArray = colorArray;
	}

	/**
	 * A step of 0 or less becomes 1 so the grid loop always advances.
	 */
	public void setYNums(int yNums) {
		this.yNums = yNums > 0 ? yNums : 1;
	}

	public void setDataList(ArrayList<ArrayList<Integer>> dataLists) {
		this.dataLists = dataLists;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Two side margins plus one gap per column after the first: 5 columns at 60px give 2 *
		// side + 240. backgroundGridWidth is static, so every LineView shares it.
		int width = side * 2 + backgroundGridWidth * Math.max(bottomTextList.size() - 1, 0);
		// 200dp is used only when the height is unconstrained. Otherwise the given size is taken
		// as is, even under AT_MOST.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? DisplayUtil.dip2px(getContext(), 200) : MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
	}

	private int color(int i) {
		// Legend entry i and line i use the same color. A missing or malformed color gives gray.
		String c = i < colorArray.length ? colorArray[i] : null;
		return !IsNullOrEmpty.isEmpty(c) && c.startsWith("#") && c.length() > 6 ? Color.parseColor(c) : Color.GRAY;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A verticalGridNum of 0 or less counts as 1, so the divisions below never divide by zero.
		int max = verticalGridNum > 0 ? verticalGridNum : 1;
		float chartHeight = getHeight() - top - bottom;
		paint.setStrokeWidth(1);
		// A line every yNums: with max 10 and yNums 3, lines are drawn at 0, 3, 6 and 9, and none
		// at 10.
		for (int v = 0; v <= max; v += yNums) {
			// Screen y grows downward, so 0 sits at the bottom of the chart area and max at the
			// top.
			float y = top + chartHeight - chartHeight * v / max;
			paint.setColor(Color.LTGRAY);
			canvas.drawLine(side, y, getWidth() - side / 2, y, paint);
			paint.setColor(Color.DKGRAY);
			canvas.drawText(String.valueOf(v), 4, y, paint);
		}
		for (int i = 0; i < bottomTextList.size(); i++) {
			canvas.drawText(bottomTextList.get(i), side + i * backgroundGridWidth - paint.measureText(bottomTextList.get(i)) / 2,
					getHeight() - bottom / 3, paint);
		}
		float legendX = side;
		for (int i = 0; i < typeTexts.length; i++) {
			paint.setColor(color(i));
			// Each legend entry is a square top/3 wide, then its text, then a gap of top before
			// the next.
			canvas.drawRect(legendX, top / 3, legendX + top / 3, top * 2 / 3, paint);
			String text = typeTexts[i] == null ? "" : typeTexts[i];
			canvas.drawText(text, legendX + top / 2, top * 2 / 3, paint);
			legendX += top + paint.measureText(text);
		}
		paint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 2));
		for (int i = 0; i < dataLists.size(); i++) {
			paint.setColor(color(i));
			ArrayList<Integer> data = dataLists.get(i);
			for (int j = 0; j < data.size(); j++) {
				float x = side + j * backgroundGridWidth;
				// Values above max or below 0 are drawn outside the chart area, not clamped.
				float y = top + chartHeight - chartHeight * data.get(j) / max;
				if (j > 0) {
					canvas.drawLine(side + (j - 1) * backgroundGridWidth, top + chartHeight - chartHeight * data.get(j - 1) / max, x, y, paint);
				}
				canvas.drawCircle(x, y, DisplayUtil.dip2px(getContext(), 3), paint);
				// A point is labelled only when originalDataLists has an entry at the same
				// position.
				if (i < originalDataLists.size() && j < originalDataLists.get(i).size()) {
					canvas.drawText(String.valueOf(originalDataLists.get(i).get(j)), x + 4, y - 6, paint);
				}
			}
		}
	}
}
