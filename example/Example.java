// A caller's part: builds a small process graph on JGraphX and prints what two generators make
// of it. Run it with the command in README.md.
import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import norreto.SituationsGeneratorInterface;
import norreto.paper_algorithms.setcovering_algorithms.SetCoveringGenerator;
import norreto.ppt_algorithms.PPTSituationsGeneratorImpl;
import structure.AbstractGraphCell;
import structure.Graph;
import structure.GraphModel;
import structure.GraphModelCore;
import structure.Priority;
import structure.PriorityLevel;
import structure.TestSituations;

public class Example {

    /** The graph the editor would hand in: an mxGraph seen through structure.Graph. */
    static class ProcessGraph extends mxGraph implements Graph {
        @Override
        public void setDefaultLookAndFeel() {
        }

        @Override
        public GraphModel getGraphModel() {
            throw new UnsupportedOperationException("not used by the generators");
        }
    }

    /** A cell value: a name and, on an edge, its priority. */
    static class Cell extends AbstractGraphCell {
        Cell(String name, String priority) {
            super(name);
            this.priority = priority;
        }
    }

    public static void main(String[] args) throws Exception {
        ProcessGraph graph = new ProcessGraph();
        Object parent = graph.getDefaultParent();
        Map<String, mxICell> nodes = new LinkedHashMap<>();
        for (String name : new String[] {"Start", "Login", "Browse", "Pay", "End"}) {
            nodes.put(name, (mxICell) graph.insertVertex(parent, null, new Cell(name, ""), 0, 0, 80, 30, "rounded"));
        }
        // from, to, priority
        String[][] steps = {
                {"Start", "Login", "low"}, {"Login", "Browse", "high"}, {"Browse", "Login", "medium"},
                {"Login", "Pay", "medium"}, {"Pay", "End", "low"}, {"Browse", "End", "low"}};
        List<mxICell> edges = new ArrayList<>();
        for (String[] step : steps) {
            edges.add((mxICell) graph.insertEdge(parent, null, new Cell(step[0] + ">" + step[1], step[2]),
                    nodes.get(step[0]), nodes.get(step[1])));
        }
        GraphModelCore model = new GraphModelCore(graph, new ArrayList<>(nodes.values()), edges, nodes.get("Start"));

        TestSituations ppt = new PPTSituationsGeneratorImpl(model, 1, PriorityLevel.HIGH, Priority.LOW)
                .generateTestSituations();
        TestSituations setCovering = new SetCoveringGenerator(model, Priority.MEDIUM, Priority.LOW, false)
                .generateTestSituations();
        print("PPT, HIGH edges, tdl 1", ppt);
        print("Set covering, MEDIUM and HIGH requirements", setCovering);
    }

    /** Each situation runs from an end node back to the start. */
    static void print(String title, TestSituations situations) {
        System.out.println();
        System.out.println("== " + title);
        for (Deque<mxICell> situation : situations.generateSituationsWithNodes()) {
            System.out.println(situation.stream().map(c -> c.getValue().toString()).collect(Collectors.joining(" <- ")));
        }
        System.out.println(situations.generateOneLinerStatistics());
    }
}
