/*
 * One edit: oldCount items from oldStart become newCount items from newStart, typed by which
 * counts are zero.
 */
package diff;

public class DiffOp {
    public enum OpType { CHANGE, DELETE, INSERT }

    public OpType type;
    public int oldStart;
    public int oldCount;
    public int newStart;
    public int newCount;

    public DiffOp(int oldStart, int oldCount, int newStart, int newCount) {
        this.oldStart = oldStart;
        this.oldCount = oldCount;
        this.newStart = newStart;
        this.newCount = newCount;
    }

}
