// Stand-in for the com.waps offer-wall service, which no registry serves: it shows no offer wall and
// holds no points (unpaid) unless a test's own call sets them.
package com.waps;

import android.content.Context;

public class AppConnect {
	private static AppConnect instance;
	public static int points = 0;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints("积分", points);
	}

	public void showOffers(Context context) {
	}
}
