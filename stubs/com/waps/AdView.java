// Stand-in for the com.waps ad banner, which no registry serves: it shows no ad.
package com.waps;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView {
	public AdView(Context context, LinearLayout container) {
	}

	public void DisplayAd(int seconds) {
	}
}
