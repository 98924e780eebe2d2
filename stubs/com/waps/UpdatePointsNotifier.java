// Stand-in for the com.waps offer-wall service, which no registry serves: the answer to a points request.
package com.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
