/*
 * Computes a shortest edit script between two word lists with a greedy diagonal search over the
 * edit graph. buildPath extends the furthest-reaching path on each diagonal for growing edit
 * counts, treating words as equal when WordMatcher.wordsMatch says so. toChanges turns the node
 * chain that reaches both ends into DiffOp entries, and diff joins the two.
 */
package diff;

import java.util.LinkedList;
import java.util.List;

public class Diff {

    private static PathNode buildPath(List<String> text1, List<String> text2) throws DiffException {

        int text1Length = text1.size();
        int text2Length = text2.size();

        // No script needs more than text1Length + text2Length edits, so maxD rounds are enough;
        // the array spans diagonals -maxD to maxD.
        final int maxD = text1Length + text2Length + 1;
        final int size = 1 + 2 * maxD;
        final int middle = size / 2;
        // diagonal[middle + k] holds the furthest-reaching path on diagonal k
        final PathNode[] diagonal = new PathNode[size];

        // A sentinel at (0, -1) on diagonal 1 lets round 0 start at (0, 0); its negative index
        // makes trimmed drop it, so the first step has no prev.
        diagonal[middle + 1] = new SnakeNode(0, -1, null);

        for (int d = 0; d < maxD; d++) {
            for (int k = -d; k <= d; k += 2) {

                final int kmiddle = middle + k;
                final int kplus = kmiddle + 1;
                final int kminus = kmiddle - 1;

                final PathNode prev;
                int x;

                // Step down from diagonal k + 1 or right from k - 1, whichever reached further in
                // the old list.
                if (k == -d || k != d && diagonal[kminus].oldIndex < diagonal[kplus].oldIndex) {
                    prev = diagonal[kplus];
                    x = prev.oldIndex;
                } else {
                    prev = diagonal[kminus];
                    x = prev.oldIndex + 1;
                }

                // Entries of the other parity from the previous round are not read again, so
                // clearing them lets unused nodes be collected.
                diagonal[kminus] = null;

                int y = x - k;

                PathNode node = new StepNode(x, y, prev);

                while (true) {

                    final String s1;
                    final String s2;

                    if (x >= text1Length || y >= text2Length) {
                        break;
                    }

                    s1 = text1.get(x);
                    s2 = text2.get(y);

                    if (WordMatcher.wordsMatch(s1, s2)) {
                        x++;
                        y++;
                    } else {
                        break;
                    }

                }

                if (x > node.oldIndex) {
                    node = new SnakeNode(x, y, node);
                }

                diagonal[kmiddle] = node;

                if (x >= text1Length && y >= text2Length) {
                    return node;
                }
            }
            diagonal[middle + d - 1] = null;
        }

        throw new DiffException("could not find a diff path");
    }

    private static LinkedList<DiffOp> toChanges(PathNode node) {
        LinkedList<DiffOp> changes = new LinkedList<>();
        // A final run of matching words is skipped, and each op spans from one non-snake node back
        // to its predecessor; runs of steps merge because StepNode keeps a trimmed prev.
        if(node.isSnake()) node = node.prev;
        // Ops are appended from the end backwards, so the list runs in reverse text order. For [x]
        // against [y] the result is one CHANGE 0, 1, 0, 1, and identical or empty lists give no
        // ops.
        while (node != null && node.prev != null && node.prev.newIndex >= 0) {

            int oldCount = node.oldIndex - node.prev.oldIndex;
            int newCount = node.newIndex - node.prev.newIndex;

            DiffOp op = new DiffOp(
                    node.prev.oldIndex,
                    oldCount,
                    node.prev.newIndex,
                    newCount
            );

            if (oldCount == 0 && newCount != 0) op.type = DiffOp.OpType.INSERT;
            else if (oldCount > 0 && newCount == 0) op.type = DiffOp.OpType.DELETE;
            else op.type = DiffOp.OpType.CHANGE;

            changes.add(op);

            if (node.prev.isSnake()) {
                node = node.prev.prev;
            } else {
                node = node.prev;
            }
        }
        return changes;
    }

    public static List<DiffOp> diff(List<String> a, List<String> b) {
        try {
            return toChanges(buildPath(a, b));
        } catch (DiffException e) {
            e.printStackTrace();
        }
        return new LinkedList<>();
    }

}
