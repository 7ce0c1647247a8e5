/*
 * Checks the PPT and PPT II generators on small graphs built from "name from to priority" strings.
 * The tests cover which situations are produced and how ties are broken. They also cover an end
 * that no covering path reaches, an edge with no priority, a graph with only the default priority,
 * and a cancelled run. Each situation is compared as its cell names joined by '-', end first.
 */
package norreto.ppt_algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import structure.AbstractGraphCell;
import structure.GraphModelCore;
import structure.Priority;
import structure.PriorityLevel;
import structure.TestGraph;
import test_situations_generator.ppt_algorithms.NoEdgesPrioritiesException;

class PPTSituationsGeneratorTest {

	/**
	 * One LOW edge leads into A, three HIGH edges fan out to B1..B3, and each branch rejoins E by
	 * a LOW edge, so covering every HIGH edge needs three situations.
	 */
	private static GraphModelCore threeBranches() {
		return TestGraph.of("e1 S A low", "a1 A B1 high", "a2 A B2 high", "a3 A B3 high",
				"b1 B1 E low", "b2 B2 E low", "b3 B3 E low").model("S");
	}

	/**
	 * The only HIGH edge is ab, inside the A-B cycle, and ae is the only way out, so a walk can go
	 * round the cycle more than once.
	 */
	private static GraphModelCore loop() {
		return TestGraph.of("s S A low", "ab A B high", "ba B A low", "ae A E low").model("S");
	}

	@Test
	void coversEveryHighEdgeOncePerBranch() throws Exception {
		// generateSituationsWithNodes puts each edge's nodes between the edges, so a name reads
		// end node, edge, node, and so on back to S.
		List<String> situations = TestGraph.names(new PPTSituationsGeneratorImpl(threeBranches(), 1,
				PriorityLevel.HIGH, Priority.LOW).generateTestSituations().generateSituationsWithNodes());

		assertEquals(3, situations.size());
		// The sets are compared because the order of the branches is not asserted.
		assertEquals(Set.of("E-b1-B1-a1-A-e1-S", "E-b2-B2-a2-A-e1-S", "E-b3-B3-a3-A-e1-S"), Set.copyOf(situations));
	}

	@Test
	void anEndThatNoCoveringPathReachesIsPassedOver() throws Exception {
		// With tdl 1, E2 is reached past the HIGH edge qr only by taking pq twice.
		GraphModelCore model = TestGraph.of("s S P low", "pq P Q low", "qr Q R high", "rp R P low", "qe Q E2 low",
				"re R E1 low").model("S");

		// The single situation runs S, P, Q, R, E1, taking qr once.
		assertEquals(List.of("re-qr-pq-s"), TestGraph.names(new PPTSituationsGeneratorImpl(model, 1,
				PriorityLevel.HIGH, Priority.LOW).generateTestSituations().getTestSituations()));
	}

	@Test
	void anEdgeWithoutPriorityTakesTheDefault() throws Exception {
		TestGraph graph = TestGraph.of("s S A low", "ab A B -", "bc B C high", "ce C E low");
		((AbstractGraphCell) graph.edge("ab").getValue()).setPriority(null);

		assertEquals(List.of("ce-bc-ab-s"), TestGraph.names(new PPTIISituationsGeneratorImpl(graph.model("S"), 2,
				PriorityLevel.HIGH, Priority.LOW).generateTestSituations().getTestSituations()));
	}

	@Test
	void pptTakesFewerStepsAndPptIIMoreHighEdgesOnATie() throws Exception {
		// PPT keeps the four-step walk that takes ab once, while PPT II keeps the six-step walk
		// that takes the HIGH edge ab twice.
		assertEquals(List.of("ae-ba-ab-s"), TestGraph.names(new PPTSituationsGeneratorImpl(loop(), 2,
				PriorityLevel.HIGH, Priority.LOW).generateTestSituations().getTestSituations()));
		assertEquals(List.of("ae-ba-ab-ba-ab-s"), TestGraph.names(new PPTIISituationsGeneratorImpl(loop(), 2,
				PriorityLevel.HIGH, Priority.LOW).generateTestSituations().getTestSituations()));
	}

	@Test
	void refusesAGraphWithOnlyTheDefaultPriority() {
		// Both edges carry LOW, the default, so no edge reaches the MEDIUM level and generation
		// throws.
		GraphModelCore model = TestGraph.of("s S A low", "e A E low").model("S");

		assertThrows(NoEdgesPrioritiesException.class,
				() -> new PPTSituationsGeneratorImpl(model, 1, PriorityLevel.MEDIUM, Priority.LOW).generateTestSituations());
	}

	@Test
	void cancelledGenerationReturnsNull() throws Exception {
		PPTSituationsGeneratorImpl generator = new PPTSituationsGeneratorImpl(threeBranches(), 1,
				PriorityLevel.HIGH, Priority.LOW);
		// Cancelling before the run makes generateTestSituations return null instead of
		// situations.
		generator.setCancelled();

		assertNull(generator.generateTestSituations());
	}
}
