/*
 * Lists the test generation algorithms with their display names; getAlgorithm maps a display name
 * back to its constant, and each is...Selected helper compares a name with one constant's display
 * name.
 */
package structure;

public enum Algorithm {
    PCT("PCT"), BRUTE_FORCE("Brute force"), DCT("DCT"), SMOKE_TEST("PPT"), IOT_LCZ("IOT_LCZ");
    String name;

    Algorithm(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static Algorithm getAlgorithm(String name) {
        for (Algorithm a : Algorithm.values()) {
            if (a.getName().equals(name)) {
                return a;
            }
        }
        // Reached for any name matching no display name, since matching is exact and
        // case-sensitive, so "brute force" also ends here.
        throw new IllegalArgumentException();
    }

    /**
     * SMOKE_TEST is displayed as "PPT", so this checks for that name.
     */
    public static boolean isPPTSelected(String name) {
        return name.equals(Algorithm.SMOKE_TEST.getName());
    }

    public static boolean isPCTSelected(String name) {
        return name.equals(Algorithm.PCT.getName());
    }

    public static boolean isIOT_LCZSelected(String name) {
        return name.equals(Algorithm.IOT_LCZ.getName());
    }

    public static boolean isBruteForceSelected(String name) {
        return name.equals(Algorithm.BRUTE_FORCE.getName());
    }

    public static boolean isDCTSelected(String name) {
        return name.equals(Algorithm.DCT.getName());
    }
}
