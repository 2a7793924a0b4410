package util;

/** Marks a constructor overload; never instantiated. */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
