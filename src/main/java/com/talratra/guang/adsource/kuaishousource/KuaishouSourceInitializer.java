/*
 * App Startup initializer that registers a second ad-source configuration with AdSourceManager
 * during app start. create() delegates to initSdk(), which builds the configuration (name,
 * version, loader-creator and SDK-initializer classes, numeric id) and registers it before
 * returning TRUE. The dependency list is empty, so App Startup imposes no order relative to other
 * initializers. Each method measures its own duration and prints it only when it passes a fixed
 * threshold.
 */
package com.talratra.guang.adsource.kuaishousource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdSourceConfig;
import unnamed.AdSourceManager;
import unnamed.KuaishouAdLoaderCreator;
import unnamed.KuaishouSdkInitializer;
import unnamed.StringDecoder;

public class KuaishouSourceInitializer implements Initializer {

    @Override
    @NonNull
    public Object create(@NonNull Context context) {
        long startTime = System.currentTimeMillis();
        // The returned TRUE is what App Startup records as this initializer's result.
        Boolean result = initSdk(context);
        long elapsed = System.currentTimeMillis() - startTime;
        // 耗时超过阈值时输出
        if (elapsed > 1775032543443L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    @NonNull
    public List<Class<? extends Initializer<?>>> dependencies() {
        long startTime = System.currentTimeMillis();
        // Declaring no dependencies lets this initializer run without waiting on any other.
        List<Class<? extends Initializer<?>>> list = Collections.emptyList();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032543443L) {
            System.out.println(elapsed + "");
        }
        return list;
    }

    @NonNull
    public Boolean initSdk(@NonNull Context context) {
        long startTime = System.currentTimeMillis();
        AdSourceManager.registerConfig(buildConfig());
        Boolean result = Boolean.TRUE;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032543443L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private AdSourceConfig buildConfig() {
        long startTime = System.currentTimeMillis();
        AdSourceConfig config = new AdSourceConfig();
        config.sourceName = StringDecoder.decode("");
        // Only the classes are recorded here, so creating the loader creator and SDK initializer
        // is left to later code.
        config.adLoaderCreatorClass = KuaishouAdLoaderCreator.class;
        config.sdkInitializerClass = KuaishouSdkInitializer.class;
        // This id differs from the one the other ad-source initializer registers.
        config.sourceId = 30930;
        config.sourceVersion = StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032543443L) {
            System.out.println(elapsed + "");
        }
        return config;
    }

}
