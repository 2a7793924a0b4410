/*
 * Reports that the diff search found no path to both list ends.
 */
package diff;

class DiffException extends Exception {

    public DiffException(String message) {
        super(message);
    }
}
