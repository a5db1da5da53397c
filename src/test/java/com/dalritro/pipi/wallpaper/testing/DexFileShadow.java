package com.dalritro.pipi.wallpaper.testing;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ART's part in listing the app's classes: ARouter's init (ClassUtils.getFileNameByPackageName) opens the app's dex
 * files and reads the class names in them to find the route tables generated into its routes package. The JVM has no
 * dex: a dex file here lists the classes of that package found on the class path.
 */
@Implements(DexFile.class)
public class DexFileShadow {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        Vector<String> names = new Vector<>();
        for (URL url : Collections.list(DexFileShadow.class.getClassLoader().getResources(ROUTES))) {
            File[] files;
            try {
                files = new File(url.toURI()).listFiles((dir, name) -> name.endsWith(".class"));
            } catch (URISyntaxException | IllegalArgumentException e) {
                continue; // not a folder of classes
            }
            for (File file : files) {
                String name = file.getName();
                names.add(ROUTES.replace('/', '.') + "." + name.substring(0, name.length() - ".class".length()));
            }
        }
        return names.elements();
    }

    @Implementation
    protected void close() {
    }
}
