/*
 * Checks the MetricsUtils counts and ratios, both on a model and on a two-test set built from
 * named edges. Each test deque lists its edges from the end back to the start.
 */
package norreto.paper_algorithms.measuring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mxgraph.model.mxICell;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;

import structure.GraphModelCore;
import structure.Priority;
import structure.TestGraph;

class MetricsUtilsTest {

	private final TestGraph graph = TestGraph.of("sa S A high", "ab A B medium", "ba B A bogus", "bx B X -",
			"be B E low");
	private final GraphModelCore model = graph.model("S");

	private Deque<mxICell> test(String... edges) {
		Deque<mxICell> test = new LinkedList<>();
		for (String edge : edges) {
			test.add(graph.edge(edge));
		}
		return test;
	}

	@Test
	void modelCounts() {
		assertEquals(5, MetricsUtils.getSumOfDecisions(model));
		assertEquals(5, MetricsUtils.getSumOfActions(model));
		// ba ("bogus") and bx ("-") count under the MEDIUM default, so there are 3 medium edges
		// (ab, ba, bx), one high edge (sa) and one low edge (be).
		assertEquals(1, MetricsUtils.getSumOfHighPriorityActions(model, Priority.MEDIUM));
		assertEquals(3, MetricsUtils.getSumOfMediumPriorityActions(model, Priority.MEDIUM));
		assertEquals(1, MetricsUtils.getSumOfLowPriorityActions(model, Priority.MEDIUM));
		assertEquals(1, MetricsUtils.getSumOfCycles(model));
	}

	@Test
	void testSetSumsAndRatios() {
		// There are seven actions in all (3 + 4); the four distinct edges are be, ab, sa and ba,
		// and sa, the only high edge, appears twice.
		List<Deque<mxICell>> testSet = List.of(test("be", "ab", "sa"), test("be", "ba", "ab", "sa"));

		assertEquals(2, MetricsUtils.getSumOfTestCases(testSet));
		assertEquals(7, MetricsUtils.getSumOfActions(testSet));
		assertEquals(4, MetricsUtils.getSumOfActionsUnique(testSet));
		assertEquals(2, MetricsUtils.getSumOfHighPriorityActions(testSet, Priority.LOW));
		// Under LOW, ba falls to low, leaving sa and ab, twice each, for 4; under MEDIUM, ba joins
		// them as a third unique edge.
		assertEquals(4, MetricsUtils.getSumOfMediumAndHighPriorityActions(testSet, Priority.LOW));
		assertEquals(3, MetricsUtils.getSumOfMediumAndHighPriorityActionsUnique(testSet, Priority.MEDIUM));
		assertEquals(1, MetricsUtils.getSumOfLowPriorityActionsUnique(testSet, Priority.MEDIUM));
		assertEquals(5, MetricsUtils.getSumOfDecisions(testSet));
		assertEquals(3, MetricsUtils.getSumOfDecisionsUnique(testSet));
		// The set uses 4 of the model's 5 edges, giving 0.8; the 1/7 below is the one unique high
		// edge over 7 actions.
		assertEquals(0.8, MetricsUtils.getUniqueActionsRatio(model, testSet), 1e-9);
		assertEquals(2 / 7.0, MetricsUtils.getHighPriorityActionsRatio(testSet, Priority.LOW), 1e-9);
		assertEquals(1 / 7.0, MetricsUtils.getUniqueHighPriorityActionsRatio(testSet, Priority.LOW), 1e-9);
		// The expected 7/3 is the set's 7 actions over the 3 actions of the single test.
		assertEquals(7 / 3.0, MetricsUtils.getDeltaOfActionsInPercentages(testSet, List.of(test("be", "ab", "sa"))), 1e-9);
	}

	@Test
	void multipleEdgesOnlyWhereTwoQualifyingEdgesJoinOnePair() {
		// No two edges in this model join the same pair of nodes.
		assertFalse(MetricsUtils.checkMultipleEdges(model, Priority.LOW));
		// a1 and a2 both run from A to E; a2's "-" takes the default priority, so both count as
		// medium or high only when the default is MEDIUM.
		GraphModelCore parallel = TestGraph.of("sa S A low", "a1 A E medium", "a2 A E -").model("S");

		assertTrue(MetricsUtils.checkMultipleEdges(parallel, Priority.LOW));
		assertFalse(MetricsUtils.checkMultipleMediumAndHighPriotiryEdges(parallel, Priority.LOW));
		assertTrue(MetricsUtils.checkMultipleMediumAndHighPriotiryEdges(parallel, Priority.MEDIUM));
	}
}
