/*
 * Orders users by their stored distance, nearest first, for sortByDistance. Equal distances
 * compare as 0, and a user with no distance makes unboxing throw.
 */
package com.jalvotia.carpoolingapp.util;

import com.jalvotia.carpoolingapp.bean.PyUser;

import java.util.Comparator;

class DistanceComparator implements Comparator {
	public int compare(Object arg0, Object arg1) {
		PyUser user0 = (PyUser) arg0;
		PyUser user1 = (PyUser) arg1;
		return compareDistance(user0, user1);
	}

	public int compareDistance(PyUser user0, PyUser user1) {
		int flag = 0;
		Double distanceA = user0.getDistance();
		Double distanceB = user1.getDistance();
		flag = (distanceA > distanceB ? 1 : (distanceA.doubleValue() == distanceB.doubleValue() ? 0 : -1));
		return flag;
	}

}
