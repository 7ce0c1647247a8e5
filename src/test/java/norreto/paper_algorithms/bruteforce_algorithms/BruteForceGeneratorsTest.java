/*
 * Runs both brute-force generators on one graph holding the A-B-A cycle, reads their situations
 * back as node walks and requires the walks to cover the requirements of the matching kind. For
 * the TDL2 generator it also checks how its combinations are keyed.
 */
package norreto.paper_algorithms.bruteforce_algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.mxgraph.model.mxICell;

import java.util.Deque;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import norreto.paper_algorithms.generator_utils.RequirementsUtils;

import structure.GraphModelCore;
import structure.Priority;
import structure.TestGraph;

class BruteForceGeneratorsTest {

	/**
	 * Each entry gives an edge name, its source, its target and its priority; S is the start, and
	 * E is reached either through C or through X.
	 */
	private final GraphModelCore model = TestGraph.of("s S A low", "ab A B high", "ba B A medium", "ac A C medium",
			"ce C E low", "bx B X high", "xe X E low").model("S");

	@Test
	void bruteForceCoversTheRequirementsOfItsPriorities() throws Exception {
		TestGraph.assertCovered(RequirementsUtils.generateTestRequirements(model, Priority.MEDIUM, Priority.LOW),
				TestGraph.walks(model, new BruteForceSituationsGenerator(model, Priority.LOW, Priority.MEDIUM, false)
						.generateTestSituations()));
		TestGraph.assertCovered(RequirementsUtils.generateSimpleTestRequirements(model, Priority.HIGH, Priority.LOW),
				TestGraph.walks(model, new BruteForceSituationsGenerator(model, Priority.LOW, Priority.HIGH, true)
						.generateTestSituations()));
	}

	@Test
	void bruteForceTDL2CoversEveryTwoEdgeWalkAndKeysItByItsFirstTarget() throws Exception {
		BruteForceTDL2SituationsGenerator generator = new BruteForceTDL2SituationsGenerator(model);

		TestGraph.assertCovered(RequirementsUtils.generateTDLRequirements(model, 2),
				TestGraph.walks(model, generator.generateTestSituations()));
		Map<mxICell, List<Deque<mxICell>>> combinations = generator.getCombinations();
		assertFalse(combinations.isEmpty());
		// Each combination must sit under the target of its last deque element, which is its first
		// edge, as AbstractSituationsGenerator files them.
		combinations.forEach((key, list) -> list.forEach(c -> assertEquals(key, c.peekLast().getTerminal(false))));
	}
}
