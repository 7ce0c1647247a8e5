/*
 * Holds test situations, each a deque of edge cells for one path, and derives views and statistics
 * from them. The generate methods rebuild every path from each edge's source and target terminals
 * as nodes, nodes with edges, or nodes kept or dropped by a style substring. The second
 * constructor keeps only situations containing an edge at or above a PriorityLevel. Statistics
 * count situations, steps, edges per priority and unique nodes and edges, caching per-priority
 * counts and the unique sets on first use.
 */
package structure;

import com.mxgraph.model.mxICell;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TestSituations {
    private final Map<mxICell, List<Deque<mxICell>>> combinationsTable;
    /**
     * Each deque lists one path's edges; the views take the last element's source as the start
     * node.
     */
    private final List<Deque<mxICell>> testSituations;
    /**
     * Cache for getNumberOfEdgesWithPriority, filled one priority at a time and never cleared.
     */
    private final Map<Priority, Integer> situationsStepsPriorityMap;
    private final Set<mxICell> uniqueEdges;
    private final Set<mxICell> uniqueNodes;
    private Priority defaultEdgePriority;

    public TestSituations(Map<mxICell, List<Deque<mxICell>>> combinationsTable,
                          List<Deque<mxICell>> testSituations,
                          Priority defaultEdgePriority) {
        // Both copies are shallow: the deques are shared with the caller, but later adds or
        // removals on the caller's map or list do not reach this object.
        this.combinationsTable = new HashMap<>(combinationsTable);
        this.testSituations = new ArrayList<>(testSituations);
        this.defaultEdgePriority = defaultEdgePriority;
        situationsStepsPriorityMap = new HashMap<>();
        uniqueEdges = new HashSet<>();
        uniqueNodes = new HashSet<>();
    }

    /**
     * @param testSituations   Instance is created from TestSituations
     * @param filter           Mode of filter [HIGH|MEDIUM]
     */
    public TestSituations(TestSituations testSituations, PriorityLevel filter) {
        this.combinationsTable = new HashMap<>(testSituations.getCombinationsTable());
        // Must be set before getSituationsForPL runs on the next line, because that method falls
        // back to this priority for edges without a readable one.
        this.defaultEdgePriority = testSituations.defaultEdgePriority;
        this.testSituations = getSituationsForPL(new ArrayList<>(testSituations.getTestSituations()), filter);
        situationsStepsPriorityMap = new HashMap<>();
        uniqueEdges = new HashSet<>();
        uniqueNodes = new HashSet<>();
    }

    /**
     * Walks each situation from first stored edge to last, writing the edge's target then the
     * edge, and ends with the last edge's source; for [e2, e1] with e1 from A to B and e2 from B
     * to C this gives [C, e2, B, e1, A].
     */
    public List<Deque<mxICell>> generateSituationsWithNodes() {
        List<Deque<mxICell>> testSituationsWithNodes = new ArrayList<>();
        for (Deque<mxICell> testSituation : testSituations) {
            Deque<mxICell> editedSituation = new LinkedList<>();
            for (mxICell edge : testSituation) {
                mxICell endTerminal = edge.getTerminal(false);
                editedSituation.add(endTerminal);
                editedSituation.add(edge);
            }
            // Each situation needs at least one edge, or getLast throws NoSuchElementException.
            editedSituation.add(testSituation.getLast().getTerminal(true));
            testSituationsWithNodes.add(editedSituation);
        }
        return testSituationsWithNodes;
    }

    /**
     * Same walk without the edges, so the example [e2, e1] gives [C, B, A].
     */
    public List<Deque<mxICell>> generateSituationsFromNodes() {
        List<Deque<mxICell>> testSituationsFromNodes = new ArrayList<>();
        for (Deque<mxICell> testSituation : testSituations) {
            Deque<mxICell> editedSituation = new LinkedList<>();
            for (mxICell edge : testSituation) {
                mxICell endTerminal = edge.getTerminal(false);
                editedSituation.add(endTerminal);
            }
            editedSituation.add(testSituation.getLast().getTerminal(true));
            testSituationsFromNodes.add(editedSituation);
        }
        return testSituationsFromNodes;
    }

    /**
     * Keeps a target only when its style, lowercased, contains the lowercased style, so "decision"
     * matches "Decision;fillColor=red"; the first edge's target and the last edge's source are
     * added whatever their style, and with edges true every edge is kept in its place.
     */
    public List<Deque<mxICell>> generateSituationsWithStyle(String style, boolean edges) {
        List<Deque<mxICell>> testSituationsFromNodes = new ArrayList<>();
        for (Deque<mxICell> testSituation : testSituations) {
            Deque<mxICell> editedSituation = new LinkedList<>();
            editedSituation.add(testSituation.getFirst().getTerminal(false));
            for (mxICell edge : testSituation) {
                mxICell endTerminal = edge.getTerminal(false);
                if (endTerminal.getStyle().toLowerCase().contains(style.toLowerCase())) {
                    editedSituation.add(endTerminal);
                }
                if (edges) {
                    editedSituation.add(edge);
                }
            }
            editedSituation.add(testSituation.getLast().getTerminal(true));
            testSituationsFromNodes.add(editedSituation);
        }
        return testSituationsFromNodes;
    }

    /**
     * Targets whose style contains the given text are dropped, edges are still kept when asked,
     * and the last edge's source is always added.
     */
    public List<Deque<mxICell>> generateSituationsWithoutStyle(String style, boolean edges) {
        List<Deque<mxICell>> testSituationsWithoutDecisionNodes = new ArrayList<>();
        for (Deque<mxICell> testSituation : testSituations) {
            Deque<mxICell> editedSituation = new LinkedList<>();
            for (mxICell edge : testSituation) {
                mxICell endTerminal = edge.getTerminal(false);
                if (!endTerminal.getStyle().toLowerCase().contains(style.toLowerCase())) {
                    editedSituation.add(endTerminal);
                }
                if (edges) {
                    editedSituation.add(edge);
                }
            }
            editedSituation.add(testSituation.getLast().getTerminal(true));
            testSituationsWithoutDecisionNodes.add(editedSituation);
        }
        return testSituationsWithoutDecisionNodes;
    }

    private int getNumberOfTestSituations() {
        return testSituations.size();
    }

    /**
     * Counts edges, since each deque element is an edge; nodes are not counted.
     */
    private int getNumberOfSteps() {
        int result = 0;
        for (Deque<mxICell> testSituation : testSituations) {
            result += testSituation.size();
        }
        return result;
    }

    /**
     * Counts every occurrence, so an edge shared by two situations counts twice; the result is
     * cached per priority.
     */
    private int getNumberOfEdgesWithPriority(Priority priority) {
        if (situationsStepsPriorityMap.get(priority) != null) {
            return situationsStepsPriorityMap.get(priority);
        }
        int result = 0;
        for (Deque<mxICell> testSituation : testSituations) {
            for (mxICell cell : testSituation) {
                Priority edgePriority;
                try {
                    AbstractGraphCell value = (AbstractGraphCell) cell.getValue();
                    // The priority text is uppercased before valueOf, so "medium" becomes MEDIUM;
                    // an empty or unknown string, or a null value or priority, falls back to
                    // defaultEdgePriority.
                    edgePriority = Priority.valueOf(value.getPriority().toUpperCase());
                } catch (IllegalArgumentException | NullPointerException e) {
                    edgePriority = defaultEdgePriority;
                }
                if (edgePriority.equals(priority)) {
                    result++;
                }
            }
        }
        situationsStepsPriorityMap.put(priority, result);
        return result;
    }


    /**
     * Keeps a situation once if any of its edges is HIGH, or MEDIUM when pl is MEDIUM; the break
     * stops after the first hit, so with pl HIGH a path of LOW and MEDIUM edges is dropped, while
     * with MEDIUM it is kept.
     */
    private List<Deque<mxICell>> getSituationsForPL(List<Deque<mxICell>> situations, PriorityLevel pl) {
        List<Deque<mxICell>> result = new LinkedList<>();
        for (Deque<mxICell> testSituation : situations) {
            for (mxICell cell : testSituation) {
                Priority edgePriority;
                try {
                    AbstractGraphCell value = (AbstractGraphCell) cell.getValue();
                    edgePriority = Priority.valueOf(value.getPriority().toUpperCase());
                } catch (IllegalArgumentException | NullPointerException e) {
                    edgePriority = defaultEdgePriority;
                }
                if (edgePriority.equals(Priority.HIGH) ||
                        (pl.equals(PriorityLevel.MEDIUM) && edgePriority.equals(Priority.MEDIUM))) {
                    result.add(testSituation);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The nodes are the last edge's source, the start, plus every edge's target; the set removes
     * repeats.
     */
    private void findUniqueNodes() {
        for (Deque<mxICell> testSituation : testSituations) {
            uniqueNodes.add(testSituation.getLast().getTerminal(true));
            for (mxICell cell : testSituation) {
                uniqueNodes.add(cell.getTerminal(false));
            }
        }
    }

    private void findUniqueEdges() {
        for (Deque<mxICell> testSituation : testSituations) {
            for (mxICell cell : testSituation) {
                uniqueEdges.add(cell);
            }
        }
    }

    /**
     * For one path of two edges, one HIGH and one LOW, this gives "Situations: 1, Steps: 2, High:
     * 1, Medium: 0, Low: 1, Unique nodes: 3, Unique edges: 2".
     */
    public String generateOneLinerStatistics() {
        StringBuilder statistics = new StringBuilder();
        statistics.append("Situations: ").append(getNumberOfTestSituations()).append(", ");
        statistics.append("Steps: ").append(getNumberOfSteps()).append(", ");
        statistics.append("High: ").append(getNumberOfEdgesWithPriority(Priority.HIGH)).append(", ");
        statistics.append("Medium: ").append(getNumberOfEdgesWithPriority(Priority.MEDIUM)).append(", ");
        statistics.append("Low: ").append(getNumberOfEdgesWithPriority(Priority.LOW)).append(", ");
        statistics.append("Unique nodes: ").append(getNumberOfUniqueNodes()).append(", ");
        statistics.append("Unique edges: ").append(getNumberOfUniqueEdges());
        return statistics.toString();
    }

    /**
     * The set is filled only when empty, so with no situations the scan runs again on each call
     * and still returns 0.
     */
    public int getNumberOfUniqueNodes() {
        if (uniqueNodes.isEmpty()) {
            findUniqueNodes();
        }
        return uniqueNodes.size();
    }

    public int getNumberOfUniqueEdges() {
        if (uniqueEdges.isEmpty()) {
            findUniqueEdges();
        }
        return uniqueEdges.size();
    }

    public Map<mxICell, List<Deque<mxICell>>> getCombinationsTable() {
        return combinationsTable;
    }

    public List<Deque<mxICell>> getTestSituations() {
        return testSituations;
    }
}
