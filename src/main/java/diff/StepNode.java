package diff;

/**
 * Represents a step in the path that is not part of a snake.
 */
final class StepNode extends PathNode {

    public StepNode(int oldIndex, int newIndex, PathNode prev) {
        // Links straight back to the last snake or origin, so consecutive steps merge into one
        // change.
        super(oldIndex, newIndex, prev == null ? null : prev.trimmed());
    }

    @Override
    public boolean isSnake() {
        return false;
    }
}
