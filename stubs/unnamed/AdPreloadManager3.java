// Stand-in for the ad mediation engine's preload manager. The first commit's src/main/java/unnamed/AdPreloadManager3.java
// stays out of the build with the ad SDKs' internal cluster it rests on (PreLoadBean, AdLoaderGroup, the loader chain).
// No ad network is bundled: nothing is preloaded.
package unnamed;

public class AdPreloadManager3 {
    private static final AdPreloadManager3 INSTANCE = new AdPreloadManager3();

    public static AdPreloadManager3 getInstance() {
        return INSTANCE;
    }

    public boolean isFetching() {
        return false;
    }
}
