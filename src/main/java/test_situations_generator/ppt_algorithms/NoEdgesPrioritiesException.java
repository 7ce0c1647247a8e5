package test_situations_generator.ppt_algorithms;

/**
 * The graph defines no edge priority that the PPT generators could work with.
 */
public class NoEdgesPrioritiesException extends RuntimeException {

	public NoEdgesPrioritiesException(String message) {
		super(message);
	}
}
