/*
 * Picks test paths for the edges whose priority is listed in setCoveringFilter. The graph's prime
 * paths are covered by a set cover, and the first cover path is split along the graph's test
 * paths. Paths are then chosen greedily, each round taking the one that matches the most remaining
 * filtered edges. Graph edges are matched to model edges through a map keyed by the text of both
 * end nodes, built by getEdgesByTwoNodesName. Chosen paths are mapped back to model cells,
 * converted to edges with lowestPriority and defaultPriority, reversed and returned.
 */
package norreto.paper_algorithms.setcovering_algorithms;

import com.mxgraph.model.mxICell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import norreto.SituationsGeneratorInterface;
import norreto.paper_algorithms.GraphAdapter;
import norreto.paper_algorithms.generator_utils.TransformationUtils;
import norreto.paper_algorithms.measuring.Stopwatches;
import norreto.paper_algorithms.nanliimplementation.Edge;
import norreto.paper_algorithms.nanliimplementation.Graph;
import norreto.paper_algorithms.nanliimplementation.Node;
import norreto.paper_algorithms.nanliimplementation.Path;

import structure.AbstractGraphCell;
import structure.GraphModelCore;
import structure.Priority;
import structure.TestSituations;

import utils.PriorityUtils;

public class ImprovedSetCoveringGenerator implements SituationsGeneratorInterface {

    private GraphModelCore model;
    private Priority lowestPriority;
    private Priority defaultPriority;
    /**
     * Priorities that mark an edge as one the final paths must cover, checked against
     * PriorityUtils.getPriority(e, Priority.LOW).
     */
    private List<Priority> setCoveringFilter;

    public ImprovedSetCoveringGenerator(GraphModelCore model, Priority lowestPriority, Priority defaultPriority, List<Priority> setCoveringFilter) {
        this.model = model;
        this.lowestPriority = lowestPriority;
        this.defaultPriority = defaultPriority;
        this.setCoveringFilter = setCoveringFilter;
    }

    @Override
    public TestSituations generateTestSituations() throws Exception {
        // Timing covers the prime-path search, the set cover, the splitting and the greedy choice,
        // and stops before the paths are mapped back to model cells.
        Stopwatches.getInsatnce().start();
        List<Path> finalPaths = new ArrayList<>();
        Graph graph = GraphAdapter.from(model);
        List<Path> primePaths = graph.findPrimePaths();
        List<Path> setCover = graph.findMinimumPrimePathCoverageViaSetCover(primePaths);
        List<Path> testPaths = graph.findTestPath();
        // Only the first path of the set cover is split, and an empty cover makes get(0) throw
        // IndexOutOfBoundsException.
        List<Path> paths = graph.splittedPathsFromSuperString(setCover.get(0), testPaths);
        List<mxICell> highPriorityEdges = new ArrayList<>();
        model.getEdges().stream().filter(e -> setCoveringFilter.contains(PriorityUtils.getPriority(e, Priority.LOW))).forEach(highPriorityEdges::add);

        /// for every high priority edge check which test prefix contains it,
        /// then repeatedly pick the test prefix covering the most remaining ones
        System.out.println("....");
        highPriorityEdges.forEach(e -> {
            System.out.println(e.getValue().toString());
        });
        System.out.println(".....");
        Map<String, List<String>> edgesByTwoNodesName = getEdgesByTwoNodesName(model);
        // Each round that picks a path removes at least one edge, because the chosen path has a
        // count above zero and so matched a listed edge, which lets the loop end. A chosen path
        // then matches no remaining edge and is never picked again.
        while (!highPriorityEdges.isEmpty()) {
            int numberOfHighPriorityEdges = 0;
            Path bestPrimePath = null;
            Set<mxICell> priorityListInPathOfBestPath = null;
            for (Path p : paths) {
                // The count grows once for every path edge that maps to a listed edge, so a path
                // that passes the same edge twice counts it twice.
                int numberOfHighPriorityEdgesForGivenPath = 0;
                Set<mxICell> priorityListInPath = new HashSet<>();
                for (mxICell e : highPriorityEdges) {
                    List<Edge> edgeList = p.getEdgeList();
                    for (Edge ee : edgeList) {
                       // The key must match the format built in getEdgesByTwoNodesName: the two
                       // end node texts joined by one space.
                       List<String> strings = edgesByTwoNodesName.get(ee.getSrc().toString() + " " + ee.getDest().toString());
                       if(strings.contains(e.getValue().toString())) {
                            numberOfHighPriorityEdgesForGivenPath++;
                            System.out.println("Priority edge is in path");
                            priorityListInPath.add(e);
                       }
                    }
                    // The comparison is strict, so among paths with equal counts the earliest in
                    // paths wins. priorityListInPath is the same set object, so edges matched
                    // later in this path still end up in the best set.
                    if (numberOfHighPriorityEdgesForGivenPath > numberOfHighPriorityEdges) {
                        numberOfHighPriorityEdges = numberOfHighPriorityEdgesForGivenPath;
                        bestPrimePath = p;
                        priorityListInPathOfBestPath = priorityListInPath;
                    }

                }

            }
            // The edges left lie on no path, as a self-loop does.
            if (bestPrimePath == null) {
                break;
            }
            finalPaths.add(bestPrimePath);
            highPriorityEdges.removeAll(priorityListInPathOfBestPath);
        }
        System.out.println("final paths : ");
        finalPaths.forEach(System.out::println);
        System.out.println("Original paths : ");
        paths.forEach(p -> System.out.println(p.toString()));
        
        Stopwatches.getInsatnce().stop(); // stop time measurement
        Map<String, mxICell> nameNodeMap = new HashMap<>();
        for (mxICell node : model.getNodes()) {
            nameNodeMap.put(((AbstractGraphCell) node.getValue()).getName(), node);
        }
        List<Deque<mxICell>> ts = new ArrayList<>();
        for (Path path : finalPaths) {
            Iterator<Node> iterator = path.getNodeIterator(); // list of edges
            Deque<mxICell> tc = new LinkedList<mxICell>();

            while (iterator.hasNext()) {
                tc.add(nameNodeMap.get(iterator.next().getObject().toString()));
            }
            
            // edges represented by nodes  => edges represented by edges + order the edges based on priorities and apply corrections
            norreto.paper_algorithms.Path nodesPath = new norreto.paper_algorithms.Path(new LinkedList<>(tc));
            norreto.paper_algorithms.Path edgesPath = TransformationUtils.reversePath(TransformationUtils.convertNodePathToEdgesPathWithRespectToPriorities(nodesPath, model, lowestPriority, defaultPriority));
            ts.add(new LinkedList<>(edgesPath.getPathSteps())); // add list of nodes in edge representation (nodes are written as edges)
        }
        return new TestSituations(new HashMap<>(), ts, lowestPriority);
    }
    
    /**
     * Maps "source target" text, made of the two node values joined by a space, to the texts of
     * every edge that leads directly from source to target. A node paired with itself gets no
     * entry, and neither does a pair with no shared edge. For nodes A and B with edges e1 and e2
     * from A to B, the entry is "A B" -> [e1, e2].
     */
    public Map<String, List<String>> getEdgesByTwoNodesName(GraphModelCore model) {
        Map<String, List<String>> map = new HashMap<>();
        List<mxICell> nodes = model.getNodes();
        for (mxICell n : nodes) {
            for (mxICell c : nodes) {
                if(n==c || Collections.disjoint(Arrays.asList(model.getOutgoingEdges(n)), Arrays.asList(model.getIncomingEdges(c)))) {
                    continue;
                }
                String nodesInMap = n.getValue() + " " + c.getValue();
                ArrayList<Object> commons = new ArrayList<>(Arrays.asList(model.getOutgoingEdges(n)));
                // retainAll keeps the outgoing edges of n that are also incoming edges of c, in
                // n's outgoing order.
                commons.retainAll(Arrays.asList(model.getIncomingEdges(c)));
                List<String> collect = commons.stream().map(e -> ((mxICell) e).getValue().toString()).collect(Collectors.toList());

                map.put(nodesInMap, collect);
            }
        }
        return map;
    }

    @Override
    public void setCancelled() {
        throw new RuntimeException("Not implemented yet.");
    }
}
