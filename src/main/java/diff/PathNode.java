package diff;

/**
 * A point on the edit graph between the two compared lists.
 *
 * Nodes are linked backwards through {@code prev} and together form the diff path.
 */
abstract class PathNode {

    /**
     * Position in the first list.
     */
    public final int oldIndex;

    /**
     * Position in the second list.
     */
    public final int newIndex;

    /**
     * The previous node in the path.
     */
    public final PathNode prev;

    public PathNode(int oldIndex, int newIndex, PathNode prev) {
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
        this.prev = prev;
    }

    /**
     * The start sentinel built by Diff has newIndex -1, so it counts as invalid.
     */
    public boolean isInvalid() {
        return oldIndex < 0 || newIndex < 0;
    }

    public abstract boolean isSnake();

    /**
     * Get the last origin node going backwards.
     *
     * @return The first node to the left that represents a snake, or that has no previous node;
     * null if an invalid node is reached.
     */
    public final PathNode trimmed() {
        // Reaching the sentinel gives null, so the first real node of a path has no predecessor.
        if (isInvalid()) return null;
        // Skipping step nodes collapses a run of steps into one edge back to the last snake.
        if (!isSnake() && prev != null) return prev.trimmed();
        return this;
    }
}
