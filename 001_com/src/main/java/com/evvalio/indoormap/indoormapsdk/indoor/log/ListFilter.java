/*
 * Returns a new list of the elements that pass the predicate, in their original order, leaving the
 * input list unchanged.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.log;

import java.util.ArrayList;
import java.util.List;

public class ListFilter {

	public interface Predicate<T> {
		boolean test(T t);
	}


	public static <T> List<T> filter(List<T> list, Predicate<T> p) {
		ArrayList<T> results = new ArrayList<T>();

		for (T t : list) {
			if (p.test(t)) {
				results.add(t);
			}
		}
		results.trimToSize();
		return results;
	}
}
