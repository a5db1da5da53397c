/*
 * Exposes a get/set pair for a PlaybackParameters listener and elapsed milliseconds.
 */
package unnamed;

public interface SessionSource {
    
    PlaybackParameters getListener();
    
    void setListener(PlaybackParameters listener);
    
    long getElapsedMs();
    
}
