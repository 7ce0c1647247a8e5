/*
 * Wraps a computed value of type T, read through getContent.
 */
package norreto.paper_algorithms.bruteforce_algorithms;

public interface Result<T> {

	public T getContent();
	
}
