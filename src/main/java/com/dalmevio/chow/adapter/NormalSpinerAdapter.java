/*
 * Spinner adapter for String items, with all behaviour inherited from AbstractSpinerAdapter.
 */
package com.dalmevio.chow.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {
	public NormalSpinerAdapter(Context context) {
		super(context);
	}
}
