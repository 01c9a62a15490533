package com.home.udianshijia.shadow;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;

import dalvik.system.BaseDexClassLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow (host side of the comic plug-in): Robolectric's DexClassLoader opens no dex, so a plain JVM jar
 * (the plug-in ucomic.jar) is loaded here by a URLClassLoader over the dex path, with the same parent.
 * Registered in src/test/resources/robolectric.properties.
 */
@Implements(BaseDexClassLoader.class)
public class ShadowBaseDexClassLoader {
    private URLClassLoader loader;

    @Implementation
    protected void __constructor__(String dexPath, File optimizedDirectory, String librarySearchPath, ClassLoader parent)
            throws MalformedURLException {
        String[] paths = dexPath.split(File.pathSeparator);
        URL[] urls = new URL[paths.length];
        for (int i = 0; i < paths.length; i++) urls[i] = new File(paths[i]).toURI().toURL();
        loader = new URLClassLoader(urls, parent);
    }

    @Implementation
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        return loader.loadClass(name);
    }

    @Implementation
    protected URL findResource(String name) {
        return loader.findResource(name);
    }

    @Implementation
    protected Enumeration<URL> findResources(String name) throws IOException {
        return loader.findResources(name);
    }
}
