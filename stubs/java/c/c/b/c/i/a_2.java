/*
 * Stand-in for Google's task completion listener (shrunk name c.c.b.c.i.a_2), which cannot be had
 * here.
 */
package c.c.b.c.i;

public interface a_2<T> {
    void onComplete(e_2<T> task);
}
