/*
 * Tests run Main in a separate JVM whose system class loader is ScriptLoader, with the temporary
 * folder as working directory, and check what it prints. Each test first sets up that folder's
 * data directory, or leaves it out, and then calls start. The hook test packs Probe and a service
 * registration into a jar under data.
 */
package dev.melvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads all of stdout before waitFor so a full pipe cannot stall the child; stderr is
     * discarded, and a nonzero exit fails the test.
     */
    private String start() throws Exception {
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Djava.system.class.loader=dev.melvafen.ScriptLoader",
                "-cp", new File("target/classes").getAbsolutePath(), "dev.melvafen.Main")
                .directory(folder.getRoot())
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor());
        return output;
    }

    @Test
    public void loadsEveryJarUnderData() throws Exception {
        File data = folder.newFolder("data");
        // The nested folder and upper-case extension expect the search to be recursive and
        // case-insensitive.
        File[] jars = {new File(data, "a.jar"), new File(data, "sub/b.JAR")};
        jars[1].getParentFile().mkdir();
        for (File jar : jars) {
            jar.createNewFile();
        }
        // A non-jar file must be skipped, keeping the count at 2.
        new File(data, "c.txt").createNewFile();

        String output = start();
        for (File jar : jars) {
            assertTrue(output.contains("Loading file \"" + jar.getAbsolutePath() + "\"."));
        }
        assertFalse(output.contains("c.txt"));
        assertTrue(output.contains("Loaded 2 jar files."));
    }

    @Test
    public void loadsNothingWithoutData() throws Exception {
        assertTrue(start().contains("Loaded 0 jar files."));
    }

    @Test
    public void runsEveryScriptsHooksInTurn() throws Exception {
        String name = Probe.class.getName();
        // Probe is nested, so the path is dev/melvafen/MainTest$Probe.class.
        String path = name.replace('.', '/') + ".class";
        try (JarOutputStream jar = new JarOutputStream(
                new FileOutputStream(new File(folder.newFolder("data"), "probe.jar")))) {
            jar.putNextEntry(new ZipEntry(path));
            jar.write(Probe.class.getResourceAsStream("/" + path).readAllBytes());
            jar.putNextEntry(new ZipEntry("META-INF/services/dev.melvafen.GameScript"));
            jar.write(name.getBytes());
        }

        // Expects each hook once, in the order start, update, stop, after the greeting.
        assertTrue(start().contains("Hello, world!\n\nprobe start\nUPDATE!\nprobe update\nprobe stop\n"));
    }

    /**
     * Public and static, so the service loader can build it with no outer instance.
     */
    public static class Probe implements GameScript {

        @Override
        public void start() {
            System.out.println("probe start");
        }

        @Override
        public void update() {
            System.out.println("probe update");
        }

        @Override
        public void stop() {
            System.out.println("probe stop");
        }
    }
}
