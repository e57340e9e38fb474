package e.p.c;

/**
 * Marks the constructors that take a mask of omitted arguments.
 */
public final class e_2 {
}
