package norreto.paper_algorithms;

import java.util.List;

import structure.GraphModelCore;

public class SplitSuperTestAlgorithm {

	public static List<Path> spliltSuperTestToPaths(Path path, GraphModelCore model){
		return null;
		
	}
	
}
