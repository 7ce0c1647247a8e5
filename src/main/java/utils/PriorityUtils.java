/*
 * Reads an edge's priority from its cell value, falling back to a default, and tests a priority
 * against a lowest allowed level.
 */
package utils;

import com.mxgraph.model.mxICell;

import structure.AbstractGraphCell;
import structure.Priority;

public class PriorityUtils {

    public static Priority getPriority(mxICell edge, Priority defaultPriority) {
        try {
            return Priority.valueOf(((AbstractGraphCell) edge.getValue()).getPriority().toUpperCase());
        } catch (IllegalArgumentException | NullPointerException e) {
            // A null value or priority, or text that names no Priority constant after
            // upper-casing, falls back to defaultPriority here.
            return defaultPriority;
        }
    }

    /**
     * A priority equal to lowestPriority passes.
     */
    public static boolean checkPriority(Priority priority, Priority lowestPriority) {
        return !priority.isLowerThan(lowestPriority);
    }
}
