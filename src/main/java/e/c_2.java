package e;

/**
 * A value that may be computed on first access.
 */
public interface c_2<T> {
    T getValue();
}
