package dev.melvafen;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * The system class loader that Main adds the script jars to.
 */
public class ScriptLoader extends URLClassLoader {

    public ScriptLoader(ClassLoader parent) {
        super(new URL[0], parent);
    }

    public void add(URL url) {
        addURL(url);
    }
}
