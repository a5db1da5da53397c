/*
 * Checks a slot by sequence against a set, using the index held by that list entry.
 */
package unnamed;

public class SlotChecker implements SlotProvider {
    public SlotSet slotSet;
    public ContactList slotList;

    /**
     * Both public fields must be set before calling, and the entry at sequence must be a
     * ContactRef.
     */
    @Override
    public boolean isSlotAvailable(int sequence) {
        ContactRef ref = (ContactRef) slotList.get(sequence);
        return slotSet.contains(ref.index);
    }
}
