/*
 * Tests a Throwable and passes only IllegalStateException and its subclasses.
 */
package app.dispatch2

object IllegalStateFilter : d5.e<Throwable> {

    override fun test(x: Throwable): Boolean = x is IllegalStateException
}
