/*
 * Declares an ad contract that adds a config getter to loading, bidding and lifecycle.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface AdConfigProvider extends AdLoader2, AdBidder, AdLifecycle {
   @NotNull
   JavaClassStructure getAdConfig();
}
