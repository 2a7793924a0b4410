package diff;

/**
 * Represents a run of elements in the path which are common to both lists
 * in the same place.
 */
final class SnakeNode extends PathNode {
    /**
     * The predecessor is kept as given. toChanges reads the snake's start from it.
     */
    public SnakeNode(int oldIndex, int newIndex, PathNode prev) {
        super(oldIndex, newIndex, prev);
    }
    @Override
    public boolean isSnake() {
        return true;
    }
}
