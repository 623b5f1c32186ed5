package com.braridex.rainbowpages.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.management.ManagementFactory;

import com.sun.management.UnixOperatingSystemMXBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The object cache: a failed write or read gives its file back.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheProviderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Serializable by its type, but its field is not, so writing it fails half way. */
    static class Unwritable implements Serializable {
        final Object field = new Object();
    }

    private static long openFiles() {
        return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
    }

    @Test
    public void failedWriteAndCorruptReadCloseTheirFiles() throws Exception {
        CacheProvider cache = CacheProvider.getInstance();
        cache.setCacheDirectory(folder.getRoot().getPath());
        try (FileOutputStream corrupt = new FileOutputStream(new File(folder.getRoot(), "corrupt"))) {
            corrupt.write(new byte[] {(byte) 0xAC, (byte) 0xED, 0, 5, 1, 2, 3});
        }
        long before = 0;
        for (int i = 0; i <= 20; i++) {
            // Counted after the first round, once every class that the round needs is loaded.
            before = i == 1 ? openFiles() : before;
            cache.addCache("unwritable", new Unwritable());
            assertNull(cache.get("corrupt"));
        }
        assertEquals(before, openFiles());
    }
}
