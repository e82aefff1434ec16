/*
 * Recursively collects the regular files under data/ and registers each .jar with the system class
 * loader, which must be a ScriptLoader. It then finds GameScript providers through that loader.
 * Every found script is started, then updated once, then stopped, and each phase covers all
 * scripts before the next begins.
 */
package dev.melvafen;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicInteger;

public class Main {

    public static void main(String[] args) throws MalformedURLException {
        // Throws ClassCastException unless the JVM was launched with a ScriptLoader as its system
        // class loader.
        ScriptLoader scriptLoader = (ScriptLoader) ClassLoader.getSystemClassLoader();
        File dataDir = new File("data/");
        List<File> fileList = getAllFiles(dataDir);

        AtomicInteger count = new AtomicInteger();
        // The stream runs in parallel, so the counter is atomic and the log lines may print in any
        // order.
        fileList.parallelStream()
                .filter(file -> file.getName().toLowerCase().endsWith(".jar"))
                .forEach(file -> {
                    try {
                        scriptLoader.add(file.toURI().toURL());
                        System.out.printf("[ScriptManager] Loading file \"%s\".\n", file.getAbsolutePath());

                        count.getAndIncrement();

                    } catch (MalformedURLException e) {
                        throw new RuntimeException(e);
                    }
                });
        
        System.out.printf("[ScriptManager] Loaded %d jar files.\n", count.get());

        ServiceLoader<GameScript> scripts = ServiceLoader.load(GameScript.class, scriptLoader);
        scripts.forEach(GameScript::start);
        scripts.forEach(GameScript::update);
        scripts.forEach(GameScript::stop);
    }

    public static List<File> getAllFiles(File directory) {
        List<File> files = new ArrayList<File>();
        // listFiles returns null for a non-directory or an I/O error, and that case yields an
        // empty list.
        File[] fileList = directory.listFiles();

        if (fileList != null) {
            for (File file : fileList) {
                if (file.isDirectory()) {
                    files.addAll(getAllFiles(file));
                } else if (file.isFile()) {
                    files.add(file);
                }
            }
        }

        return files;
    }
}
