/*
 * Lists the terms option strings from resources as plain single-line text rows.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.sydato.android.R;

public class TermsAdapter extends ArrayAdapter<String> {
	public TermsAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1, 
				context.getResources().getStringArray(R.array.terms_options));
	}
}
