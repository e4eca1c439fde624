/*
 * Declares one test of a Frame2 step against an HttpContext.
 */
package unnamed;

public interface ItemFilter {
    boolean matches(Frame2 step, HttpContext context);
}
