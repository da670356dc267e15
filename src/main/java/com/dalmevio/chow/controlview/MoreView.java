/*
 * Button for a widget that labels itself with the widget's value, or with its name when the value
 * is empty, and keeps the base text if both are empty. A click runs the widget's action through
 * ActionUtil with the shared map and does nothing when no action is set.
 */
package com.dalmevio.chow.controlview;

import android.app.Activity;
import android.view.View;

import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.List;
import java.util.Map;

/**
 * 更多按钮
 */
public class MoreView extends BaseButton{

	public MoreView(final Activity context, int row, final int index,
			final List<WidgetEntity> widgetEntity, final Map map, String gap,
			boolean isPic, int color) {
		super(context, row, index, widgetEntity, gap, isPic, color);
		String value = widgetEntity.get(index).getValue();
		String name  = widgetEntity.get(index).getName();
		if(!IsNullOrEmpty.isEmpty(value))
		{
			setText(value);
		}else if(!IsNullOrEmpty.isEmpty(name))
		{
			setText(name);
		}
		
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(widgetEntity.get(index).getAction()!=null){
					ActionUtil actionUtil = new ActionUtil(context, widgetEntity.get(index).getAction(), null, map, null, null);
					actionUtil.ActionClick();
				}
			}
		});
	}

}
