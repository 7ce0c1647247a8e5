package structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import norreto.paper_algorithms.Path;

/**
 * A caller's graph for the tests: JGraphX's mxGraph seen through structure.Graph, with cells whose
 * values carry a name and a priority.
 */
public class TestGraph extends mxGraph implements Graph {

    public final Map<String, mxICell> nodes = new LinkedHashMap<>();
    public final List<mxICell> edges = new ArrayList<>();

    public static class Cell extends AbstractGraphCell {
        public Cell(String name, String priority) {
            super(name);
            this.priority = priority;
        }
    }

    /**
     * Edges as "name from to priority" strings, e.g. "e1 S A low"; a priority "-" is left empty.
     * Nodes are made on first mention, with the style "node" or, for a name starting with D,
     * "decision".
     */
    public static TestGraph of(String... edges) {
        TestGraph graph = new TestGraph();
        for (String edge : edges) {
            String[] fields = edge.split(" ");
            graph.edges.add((mxICell) graph.insertEdge(graph.getDefaultParent(), null,
                    new Cell(fields[0], fields[3].equals("-") ? "" : fields[3]), graph.node(fields[1]), graph.node(fields[2])));
        }
        return graph;
    }

    public mxICell node(String name) {
        return nodes.computeIfAbsent(name, n -> (mxICell) insertVertex(getDefaultParent(), null,
                new Cell(n, ""), 0, 0, 10, 10, n.startsWith("D") ? "decision" : "node"));
    }

    public mxICell edge(String name) {
        return edges.stream().filter(e -> e.getValue().toString().equals(name)).findFirst().get();
    }

    public GraphModelCore model(String start) {
        return new GraphModelCore(this, new ArrayList<>(nodes.values()), edges, nodes.get(start));
    }

    /**
     * The cells' names, joined by '-'.
     */
    public static String names(Iterable<mxICell> cells) {
        List<String> names = new ArrayList<>();
        cells.forEach(c -> names.add(c.getValue().toString()));
        return String.join("-", names);
    }

    public static List<String> names(List<Deque<mxICell>> situations) {
        return situations.stream().map(TestGraph::names).collect(Collectors.toList());
    }

    /**
     * Checks that each situation runs end first from an end node back to the start, each edge's
     * source the next edge's target, and gives the situations as node paths in walk order.
     */
    public static List<Path> walks(GraphModelCore model, TestSituations situations) {
        assertFalse(situations.getTestSituations().isEmpty());
        List<Path> walks = new ArrayList<>();
        for (Deque<mxICell> situation : situations.getTestSituations()) {
            assertEquals(0, model.getOutgoingEdges(situation.getFirst().getTerminal(false)).length);
            Path walk = new Path(model.getStart());
            for (mxICell edge : (Iterable<mxICell>) situation::descendingIterator) {
                assertEquals(walk.getLastNode(), edge.getTerminal(true));
                walk.add(edge.getTerminal(false));
            }
            walks.add(walk);
        }
        return walks;
    }

    public static void assertCovered(List<Path> requirements, List<Path> walks) {
        assertFalse(requirements.isEmpty());
        for (Path requirement : requirements) {
            assertTrue(walks.stream().anyMatch(w -> w.contains(requirement)), requirement.toString());
        }
    }

    @Override
    public void setDefaultLookAndFeel() {
    }

    @Override
    public GraphModel getGraphModel() {
        throw new UnsupportedOperationException("not used by the generators");
    }
}
