/*
 * Sets a priority threshold by weight: HIGH accepts only HIGH priorities, while MEDIUM accepts
 * MEDIUM and HIGH.
 */
package structure;

public enum SmokeTestLevel {
    HIGH(Priority.HIGH.getPriorityWeight()), MEDIUM(Priority.MEDIUM.getPriorityWeight());

    private int priorityNumber;

    SmokeTestLevel(int priorityNumber) {
        this.priorityNumber = priorityNumber;
    }

    public boolean edgePriorityIsSameOrHigher(Priority priority) {
        return priorityNumber <= priority.getPriorityWeight();
    }
}
