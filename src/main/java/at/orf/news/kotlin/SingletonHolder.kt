/*
 * Lazily creates one T with double-checked locking; the argument of the first getInstance call is
 * used, and later arguments are ignored.
 */
package at.orf.news.kotlin

open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
	private var creator: ((A) -> T)? = creator

	@Volatile
	private var instance: T? = null

	fun getInstance(arg: A): T {
		val i = instance

		if (i != null) {
			return i
		} else {
			return synchronized(this) {
				var i2 = instance

				if (i2 == null) {
					i2 = creator!!(arg)
					instance = i2
					creator = null // allow gc
				}
				i2
			}
		}
	}
}
