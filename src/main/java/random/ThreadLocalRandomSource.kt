/*
 * Returns the calling thread's ThreadLocalRandom instance each time c is called.
 */
package random

/**
 * 使用平台提供的 `ThreadLocalRandom`。
 */
class ThreadLocalRandomSource : eg.a_2() {
    override fun c(): java.util.Random = java.util.concurrent.ThreadLocalRandom.current()
}
