package e.p.b;

/**
 * A function without parameters.
 */
public interface a_2<R> {
    R invoke();
}
