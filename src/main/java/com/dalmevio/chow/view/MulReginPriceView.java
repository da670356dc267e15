/*
 * A compound row that inflates mutdetailprice_item into itself and offers setters for its four
 * text fields: region name, price, rate and direction. Every constructor calls initView, so the
 * fields are bound before any setter can run. setRateAndDirectColor colours the rate and direction
 * together and leaves the name and price as they are.
 */
package com.dalmevio.chow.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;

public class MulReginPriceView extends LinearLayout {
    private TextView regionName;
    private TextView regionPrice;
    private TextView reginRate;
    private TextView reginDirect;

    public MulReginPriceView(Context context) {
        super(context);
        initView(context);
    }

    public MulReginPriceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public MulReginPriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children to this LinearLayout, which
     * is why findViewById on this view finds them.
     */
    public void initView(Context context) {
        View.inflate(context, R.layout.mutdetailprice_item, this);
        regionName = (TextView) findViewById(R.id.reginname);
        regionPrice = (TextView) findViewById(R.id.reginPrice);
        reginRate = (TextView) findViewById(R.id.reginRate);
        reginDirect = (TextView) findViewById(R.id.reginDirection);

    }


    public void setRegionName(String name) {
        regionName.setText(name);
    }

    public void setRegionPrice(String regionPrice) {
        this.regionPrice.setText(regionPrice);
    }

    public void setReginRate(String reginRate) {
        this.reginRate.setText(reginRate);
    }

    public void setReginDirect(String reginDirect) {
        this.reginDirect.setText(reginDirect);
    }


    /**
     * Takes a resolved colour int, not a resource id.
     */
    public void setRateAndDirectColor(int color) {
        reginRate.setTextColor(color);
        reginDirect.setTextColor(color);
    }
}
