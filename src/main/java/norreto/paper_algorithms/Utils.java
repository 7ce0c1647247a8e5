package norreto.paper_algorithms;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public class Utils {

	/**
	 * Collects into a list in reverse encounter order.
	 */
	public static <T> Collector<T, ?, List<T>> toListReversed() {
		return Collectors.collectingAndThen(Collectors.toList(), list -> {
			Collections.reverse(list);
			return list;
		});
	}
}
