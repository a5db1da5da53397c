/*
 * Interface with one suspending method that pushes its values into the given FlowCollector.
 */
package unnamed

interface Collector<T> {
  suspend fun collect(collector: FlowCollector<T>)
}
