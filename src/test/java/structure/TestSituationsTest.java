/*
 * Checks TestSituations: its one-line statistics, the copy that keeps only situations with an edge
 * at a given priority level, and the views that list a situation end first as edges and nodes,
 * nodes only, or filtered by node style.
 */
package structure;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mxgraph.model.mxICell;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;

import norreto.paper_algorithms.bruteforce_algorithms.BruteForceSituationsGenerator;

class TestSituationsTest {

    @Test
    void statisticsCountTheStartAmongTheUniqueNodes() throws Exception {
        GraphModelCore model = TestGraph.of("e1 S A low", "a1 A B1 high", "a2 A B2 high", "a3 A B3 high",
                "b1 B1 E low", "b2 B2 E low", "b3 B3 E low").model("S");

        // Three situations of three edges give 9 steps: one HIGH edge and two LOW edges each (e1
        // and a b edge). S, A, B1, B2, B3 and E make 6 unique nodes.
        assertEquals("Situations: 3, Steps: 9, High: 3, Medium: 0, Low: 6, Unique nodes: 6, Unique edges: 7",
                new BruteForceSituationsGenerator(model, Priority.LOW, Priority.HIGH, false)
                        .generateTestSituations().generateOneLinerStatistics());
    }

    @Test
    void priorityLevelFilterKeepsSituationsWithAQualifyingEdge() {
        // The edge u has an unreadable priority and n an empty one, to see how the filter treats
        // them.
        TestGraph graph = TestGraph.of("h S A high", "m A B medium", "l B E low", "u S B bogus", "n S E -");
        List<Deque<mxICell>> situations = new ArrayList<>();
        for (String edge : new String[] {"h", "m", "l", "u", "n"}) {
            situations.add(new LinkedList<>(List.of(graph.edge(edge))));
        }
        TestSituations all = new TestSituations(new HashMap<>(), situations, Priority.MEDIUM);

        assertEquals(List.of("h"), TestGraph.names(new TestSituations(all, PriorityLevel.HIGH).getTestSituations()));
        // u and n pass at MEDIUM but not at HIGH, matching the MEDIUM default given to the
        // constructor, while the LOW edge l is dropped.
        assertEquals(List.of("h", "m", "u", "n"),
                TestGraph.names(new TestSituations(all, PriorityLevel.MEDIUM).getTestSituations()));
    }

    @Test
    void situationsAreListedEndFirstWithOrWithoutNodesAndStyles() {
        // D1 gets the style "decision" because its name starts with D.
        TestGraph graph = TestGraph.of("s S D1 low", "d D1 E low");
        // The situation is stored end first, d before s.
        TestSituations situations = new TestSituations(new HashMap<>(),
                List.of(new LinkedList<>(List.of(graph.edge("d"), graph.edge("s")))), Priority.LOW);

        assertEquals(List.of("E-d-D1-s-S"), TestGraph.names(situations.generateSituationsWithNodes()));
        assertEquals(List.of("E-D1-S"), TestGraph.names(situations.generateSituationsFromNodes()));
        assertEquals(List.of("E-D1-S"), TestGraph.names(situations.generateSituationsWithStyle("DECISION", false)));
        assertEquals(List.of("E-d-D1-s-S"), TestGraph.names(situations.generateSituationsWithStyle("decision", true)));
        // Dropping nodes styled "decision" removes D1 but keeps both edges and the other nodes.
        assertEquals(List.of("E-d-s-S"), TestGraph.names(situations.generateSituationsWithoutStyle("decision", true)));
    }
}
