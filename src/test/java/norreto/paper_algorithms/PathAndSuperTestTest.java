/*
 * Checks the path helpers behind the set-covering generators on one small graph: containment as a
 * contiguous run, merging two paths on their overlap, a super test requirement that holds every
 * requirement, and cutting that super test where the graph has no edge.
 */
package norreto.paper_algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mxgraph.model.mxICell;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import structure.TestGraph;

class PathAndSuperTestTest {

	private final TestGraph graph = TestGraph.of("sa S A low", "ab A B low", "bc B C low", "cd C D low", "de D E low",
			"sc S C low", "be B E low");

	private Path path(String names) {
		return new Path(Arrays.stream(names.split("-")).map(graph::node).collect(Collectors.toList()));
	}

	private static String names(Path path) {
		return TestGraph.names(path.getPathSteps());
	}

	@Test
	void containsMatchesContiguousRunsAndOverlapMergesThem() {
		assertTrue(path("A-B-C").contains(path("B-C")));
		// A-B-C only fully appears from the third node, after a partial match A-B at the start
		// breaks on the second A.
		assertTrue(path("A-B-A-B-C").contains(path("A-B-C")));
		assertFalse(path("A-B-C").contains(path("A-C")));
		assertEquals("A-B-C-D", names(SetCoveringAlgorithm.getOverLap(path("A-B-C"), path("B-C-D"))));
	}

	@Test
	@Timeout(10)
	void superTestRequirementContainsEveryRequirement() {
		List<Path> requirements = List.of(path("A-B-C"), path("B-C-D"), path("D-E"));

		Path superTest = SetCoveringAlgorithm.generateSuperTestRequirement(requirements);

		requirements.forEach(r -> assertTrue(superTest.contains(r), names(superTest)));
	}

	@Test
	void superTestIsSplitAtAMissingEdgeIntoStartToEndPaths() {
		// B to D has no edge, so A-B-D falls into A-B and D; each piece is then padded out to run
		// from S to E, through B-E for the first and S-C-D-E for the second.
		List<Path> paths = SplitSuperTestAlgorithm.spliltSuperTestToPaths(path("A-B-D"), graph.model("S"));

		assertEquals(List.of("S-A-B-E", "S-C-D-E"), paths.stream().map(PathAndSuperTestTest::names).collect(Collectors.toList()));
	}
}
