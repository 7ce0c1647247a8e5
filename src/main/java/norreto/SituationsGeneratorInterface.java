/*
 * Contract of a test situation generator: produce the situations, or be told to stop early.
 */
package norreto;

import structure.TestSituations;

public interface SituationsGeneratorInterface {

	TestSituations generateTestSituations() throws Exception;

	void setCancelled();
}
