/*
 * Builds a small sysfs-like tree in a temporary directory, with a symbolic link from subsys0 back
 * to the root, and checks both FileFinder lookups with plain JUnit.
 */
package com.google.SSRestartDetector;

import static com.google.SSRestartDetector.TestDevice.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** The sysfs lookups that find a subsystem's directory. */
public class FileFinderTest {
    @Test
    public void findsSubsystemDirectoriesAndWalksLinkCyclesOnce() throws Exception {
        Path root = Files.createTempDirectory("sysfs");
        Path modem = root.resolve("devices/subsys0");
        write(modem.resolve("name"), "modem\n");
        // A name that only starts with modem must not match.
        write(root.resolve("devices/subsys1/name"), "modem2\n");
        Files.createDirectories(root.resolve("soc/4080000.remoteproc-mss"));
        // sysfs links back to its parents.
        Files.createSymbolicLink(modem.resolve("parent"), root);

        // Exactly one path is expected, even though the parent link also reaches subsys0/name
        // under a longer path.
        List<String> found = new FileFinder().getFileWithContent(root.toString(), "name", "modem");
        assertEquals(List.of(modem.resolve("name").toString()), found);

        FileFinder finder = new FileFinder();
        assertEquals(root.resolve("soc/4080000.remoteproc-mss").toString(),
                finder.getDirNameContainsStr(root.resolve("soc").toString(), "remoteproc-mss"));
        assertNull(finder.getDirNameContainsStr(root.resolve("soc").toString(), "remoteproc-adsp"));
        // A directory that does not exist yields null as well.
        assertNull(finder.getDirNameContainsStr(root.resolve("missing").toString(), "mss"));
    }
}
