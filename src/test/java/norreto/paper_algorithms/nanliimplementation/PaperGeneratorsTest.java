/*
 * Runs the prefix-graph and set-covering generators on one model and asserts that their walks
 * cover the requirements each one targets. It then checks this package's node-level Graph: its
 * prime paths, how it cuts a super string into test paths, and which end nodes GraphAdapter picks.
 */
package norreto.paper_algorithms.nanliimplementation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mxgraph.model.mxICell;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import norreto.SituationsGeneratorInterface;
import norreto.paper_algorithms.GraphAdapter;
import norreto.paper_algorithms.generator_utils.RequirementsUtils;
import norreto.paper_algorithms.prefixgraph.PrefixGraphGenerator;
import norreto.paper_algorithms.prefixgraph.TDL2PrefixGraphGenerator;
import norreto.paper_algorithms.setcovering_algorithms.ImprovedSetCoveringGenerator;
import norreto.paper_algorithms.setcovering_algorithms.SetCoveringGenerator;
import norreto.paper_algorithms.setcovering_algorithms.TDL2SetCoveringGenerator;

import structure.GraphModelCore;
import structure.Priority;
import structure.TestGraph;

class PaperGeneratorsTest {

	/**
	 * "-" on be is no priority name; the graph holds the A-B-A cycle and two ways to reach E.
	 */
	private final TestGraph graph = TestGraph.of("s S A low", "ab A B high", "ba B A medium", "ac A C medium",
			"ce C E low", "be B E -");
	private final GraphModelCore model = graph.model("S");

	private List<norreto.paper_algorithms.Path> walks(SituationsGeneratorInterface generator) throws Exception {
		return TestGraph.walks(model, generator.generateTestSituations());
	}

	@Test
	void prefixGraphGeneratorsCoverTheirRequirements() throws Exception {
		List<norreto.paper_algorithms.Path> walks = walks(new PrefixGraphGenerator(model, Priority.MEDIUM, Priority.LOW, false));
		assertEquals(1, walks.size());
		// Exactly one walk is expected, going once around the cycle before leaving by A-C.
		assertEquals("S-A-B-A-C-E", TestGraph.names(walks.get(0).getPathSteps()));
		TestGraph.assertCovered(RequirementsUtils.generateTestRequirements(model, Priority.MEDIUM, Priority.LOW), walks);
		TestGraph.assertCovered(RequirementsUtils.generateSimpleTestRequirements(model, Priority.MEDIUM, Priority.LOW),
				walks(new PrefixGraphGenerator(model, Priority.MEDIUM, Priority.LOW, true)));
		TestGraph.assertCovered(RequirementsUtils.generateTDLRequirements(model, 2),
				walks(new TDL2PrefixGraphGenerator(model, Priority.LOW)));
	}

	@Test
	void setCoveringGeneratorsCoverTheirRequirements() throws Exception {
		TestGraph.assertCovered(RequirementsUtils.generateTestRequirements(model, Priority.MEDIUM, Priority.LOW),
				walks(new SetCoveringGenerator(model, Priority.MEDIUM, Priority.LOW, false)));
		TestGraph.assertCovered(RequirementsUtils.generateSimpleTestRequirements(model, Priority.MEDIUM, Priority.LOW),
				walks(new SetCoveringGenerator(model, Priority.MEDIUM, Priority.LOW, true)));
		TestGraph.assertCovered(RequirementsUtils.generateTDLRequirements(model, 2),
				walks(new TDL2SetCoveringGenerator(model, false, Priority.LOW)));
	}

	@Test
	void improvedSetCoveringCoversEveryFilteredEdge() throws Exception {
		List<norreto.paper_algorithms.Path> walks = walks(
				new ImprovedSetCoveringGenerator(model, Priority.MEDIUM, Priority.LOW, List.of(Priority.HIGH)));
		// ab is the only HIGH edge, so it is checked as the two-node path A-B.
		mxICell high = graph.edge("ab");
		TestGraph.assertCovered(List.of(new norreto.paper_algorithms.Path(List.of(high.getTerminal(true), high.getTerminal(false)))),
				walks);

		// A self-loop lies on no path, so it is left uncovered rather than failing the whole run.
		GraphModelCore loop = TestGraph.of("s S A low", "aa A A high", "ab A B high", "be B E low").model("S");
		List<norreto.paper_algorithms.Path> loopWalks = TestGraph.walks(loop,
				new ImprovedSetCoveringGenerator(loop, Priority.MEDIUM, Priority.LOW, List.of(Priority.HIGH)).generateTestSituations());
		assertEquals(List.of("S-A-B-E"), loopWalks.stream().map(w -> TestGraph.names(w.getPathSteps())).collect(Collectors.toList()));
	}

	private static List<String> texts(List<Path> paths) {
		return paths.stream().map(Path::toString).collect(Collectors.toList());
	}

	@Test
	void primePathsAreTheSimplePathsInsideNoOther() {
		Graph graph = GraphUtil.readGraph("S A\nA B\nB A\nB E", "S", "E");

		// From S, S-A-B can only go on to E, since A is already in the path; A-B-A and B-A-B close
		// on their first node. The remaining walks, such as A-B-E, B-E and E alone, lie inside
		// S-A-B-E and are dropped.
		assertEquals(List.of("[S, A, B, E]", "[A, B, A]", "[B, A, B]"), texts(graph.findPrimePaths()));
	}

	@Test
	void paperAlg6CutsAtAMissingEdgeAndCompletesBothPieces() {
		Graph graph = GraphUtil.readGraph("S A\nA B\nB E\nS C\nC E", "S", "E");
		Path superString = new Path(List.of(new Node("A"), new Node("B"), new Node("C")));

		// The missing B-C edge cuts A-B-C into A-B and C. S's nearest way to E runs through C, so
		// the test paths are S-C-E and then S-A-B-E. A-B takes S in front and E behind from
		// S-A-B-E, and C takes S and E from S-C-E.
		assertEquals(List.of("[S, A, B, E]", "[S, C, E]"), texts(graph.paper_Alg6(superString, graph.findTestPath())));
	}

	@Test
	void graphAdapterNamesTheNodesWithoutOutgoingEdgesAsEnds() {
		GraphModelCore twoEnds = TestGraph.of("a S A low", "b A E1 low", "c A E2 high").model("S");
		Graph graph = GraphAdapter.from(twoEnds);

		assertEquals("[S]", graph.getInitialNode().toString());
		// E1 and E2 have no outgoing edges, and S is the start passed to model.
		assertEquals("[E1, E2]", graph.getEndNodes().toString());
	}
}
