/*
 * Checks how RequirementsUtils derives requirements from a model and how TransformationUtils turns
 * node paths into edge paths. Results are compared as sets of hyphen-joined names, so their order
 * does not matter.
 */
package norreto.paper_algorithms.generator_utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import norreto.paper_algorithms.Path;

import structure.GraphModelCore;
import structure.Priority;
import structure.TestGraph;

class GeneratorUtilsTest {

	private static Set<String> names(List<Path> paths) {
		return paths.stream().map(p -> TestGraph.names(p.getPathSteps())).collect(Collectors.toSet());
	}

	@Test
	void requirementsAreSplitAtLowEdgesAndTheInnerOnesDropped() {
		// ab and sc are low, below MEDIUM, so walks break there: S-A stays, B-C-E starts after ab,
		// S-C drops out and C-E is dropped for lying inside B-C-E; the simple set instead keeps
		// each passing edge on its own.
		GraphModelCore model = TestGraph.of("sa S A high", "ab A B low", "bc B C high", "ce C E high", "sc S C low")
				.model("S");

		assertEquals(Set.of("S-A", "B-C-E"), names(RequirementsUtils.generateTestRequirements(model, Priority.MEDIUM, Priority.LOW)));
		assertEquals(Set.of("S-A", "B-C", "C-E"),
				names(RequirementsUtils.generateSimpleTestRequirements(model, Priority.MEDIUM, Priority.LOW)));
	}

	@Test
	void aNodeReachedAgainByACycleKeepsItsDirectPath() {
		// A, B and C are joined both ways in every pair; each expected walk from S stops at the
		// first node it reaches a second time, for example S-A-B-C-A.
		GraphModelCore model = TestGraph.of("sa S A high", "sb S B high", "ab A B high", "ba B A high", "ac A C high",
				"ca C A high", "bc B C high", "cb C B high").model("S");

		assertEquals(Set.of("S-A-B-A", "S-A-B-C-A", "S-A-B-C-B", "S-A-C-A", "S-A-C-B-A", "S-A-C-B-C", "S-B-A-B",
				"S-B-A-C-A", "S-B-A-C-B", "S-B-C-B", "S-B-C-A-B", "S-B-C-A-C"),
				names(RequirementsUtils.generateTestRequirements(model, Priority.MEDIUM, Priority.LOW)));
	}

	@Test
	void tdlRequirementsFollowEveryWalkOfTdlEdges() {
		GraphModelCore model = TestGraph.of("ab A B low", "bc B C low").model("A");

		// C has no outgoing edge, so the walk from B is cut after one edge; with tdl 0 nothing is
		// produced.
		assertEquals(Set.of("A-B-C", "B-C"), names(RequirementsUtils.generateTDLRequirements(model, 2)));
		assertEquals(Set.of(), names(RequirementsUtils.generateTDLRequirements(model, 0)));
	}

	@Test
	void conversionsChooseAmongParallelEdgesByPriority() {
		// Three parallel A-B edges and three B-C edges; where several edges qualify equally, the
		// expected results take the one listed first.
		TestGraph graph = TestGraph.of("x0 A B low", "x1 A B medium", "x2 A B high", "y1 B C medium", "y2 B C high",
				"y3 B C medium");
		GraphModelCore model = graph.model("A");
		Path abc = new Path(Arrays.asList(graph.node("A"), graph.node("B"), graph.node("C")));
		Path ac = new Path(Arrays.asList(graph.node("A"), graph.node("C")));

		assertEquals("x0-y1", TestGraph.names(TransformationUtils.convertNodePathToEdgesPath(abc, model).getPathSteps()));
		assertEquals("", TestGraph.names(TransformationUtils.convertNodePathToEdgesPath(ac, model).getPathSteps()));
		assertEquals("x1-y1", TestGraph.names(TransformationUtils
				.convertNodePathToEdgesPathWithRespectToPriorities(abc, model, Priority.MEDIUM, Priority.LOW).getPathSteps()));
		// With no A-C edge the priority-aware conversion yields a one-step list holding null,
		// while the plain conversion yields an empty list.
		assertEquals(Arrays.asList((Object) null), TransformationUtils
				.convertNodePathToEdgesPathWithRespectToPriorities(ac, model, Priority.MEDIUM, Priority.LOW).getPathSteps());
		assertEquals("x2-y2", TestGraph.names(TransformationUtils
				.convertNodePathToEdgesPathWithHighestPriority(abc, model, Priority.LOW).getPathSteps()));
		// Every pairing of the two A-B edges and the three B-C edges at MEDIUM or above: 2 × 3 = 6
		// paths.
		assertEquals(Set.of("x1-y1", "x1-y2", "x1-y3", "x2-y1", "x2-y2", "x2-y3"), names(TransformationUtils
				.convertNodePathToEdgesPathsWithRespectToPriorities(abc, model, Priority.MEDIUM, Priority.LOW)));
		assertEquals("C-B-A", TestGraph.names(TransformationUtils.reversePath(abc).getPathSteps()));
	}
}
