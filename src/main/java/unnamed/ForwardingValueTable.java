/*
 * An abstract ValueTable whose overridden methods each pass their arguments straight to a wrapped
 * table and return its result, so subclasses override only the calls they change.
 */
package unnamed;

public abstract class ForwardingValueTable extends ValueTable {

  /**
   * Public and final, so it is set once in the constructor and callers and subclasses can reach
   * the wrapped table itself.
   */
  public final ValueTable delegate;

  /**
   * No null check is made here; a null delegate throws NullPointerException on the first forwarded
   * call.
   */
  public ForwardingValueTable(ValueTable delegate) {
    this.delegate = delegate;
  }

  @Override
  public ValueTable.Entry lookupEntry(int offset, ValueTable.Entry entry, long writeHead) {
    return delegate.lookupEntry(offset, entry, writeHead);
  }

  @Override
  public int countActive(boolean includeStretch) {
    return delegate.countActive(includeStretch);
  }

  @Override
  public int findSlot(boolean isActive) {
    return delegate.findSlot(isActive);
  }

  @Override
  public int countInRange(int offset, int len, boolean hasObservers) {
    return delegate.countInRange(offset, len, hasObservers);
  }

  @Override
  public ValueTable.Slot insertEntry(int mStart, ValueTable.Slot thisLine, boolean hasOwner) {
    return delegate.insertEntry(mStart, thisLine, hasOwner);
  }

  @Override
  public int capacity() {
    return delegate.capacity();
  }

  @Override
  public Object valueAt(int row) {
    return delegate.valueAt(row);
  }

  @Override
  public int size() {
    return delegate.size();
  }

  @Override
  public int removeInRange(int offset, int len, boolean hasObservers) {
    return delegate.removeInRange(offset, len, hasObservers);
  }

  @Override
  public int indexOfValue(Object value) {
    return delegate.indexOfValue(value);
  }
}
