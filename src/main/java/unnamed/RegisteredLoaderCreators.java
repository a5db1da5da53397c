/*
 * Looks up the named source's registered creator class, creates an instance of it by reflection
 * and asks that instance for a loader; each failure path returns null instead of throwing.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/** 用广告源登记的 AdLoaderCreator（AdSourceManager.findConfig(name).adLoaderCreatorClass）建加载器。 */
final class RegisteredLoaderCreators {
    private RegisteredLoaderCreators() {
    }

    static AdLoader create(String sourceName, Context context, AdRequest adSource, PositionConfigBean.PositionConfigItem config,
                           AdListener2 listener, AdSlotState slotState, String positionKey) {
        AdSourceConfig sourceConfig = sourceName == null ? null : AdSourceManager.findConfig(sourceName);
        // Checking the type first keeps the cast below from throwing for a class that was
        // registered with the wrong type.
        if (sourceConfig == null || sourceConfig.adLoaderCreatorClass == null
                || !AdLoaderCreator.class.isAssignableFrom(sourceConfig.adLoaderCreatorClass)) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; a fresh creator is made on each call.
            AdLoaderCreator creator = (AdLoaderCreator) sourceConfig.adLoaderCreatorClass.newInstance();
            return creator.createAdLoader(context, adSource, config, listener, slotState, positionKey);
        } catch (Exception e) {
            AdLogger.logException(sourceName, e);
            return null;
        }
    }
}
