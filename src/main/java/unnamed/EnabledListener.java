/*
 * Callback that receives a single boolean saying whether something is now enabled.
 */
package unnamed;

public interface EnabledListener {
    void onEnabledChanged(boolean enabled);
}
