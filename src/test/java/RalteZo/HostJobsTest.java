/*
 * Exercises three host-side helpers: the AWT event pump against the system event queue, the class
 * provider against a jar built during the test, and the file lock provider with two holders and
 * with a stale lock file. AWT runs headless. The pump tests post events and invocations from
 * inside EventQueue.invokeAndWait, so the pump runs on the event thread. EventPump keeps its mode
 * and queue in static fields shared across tests, and the mode-1 test saves and restores them.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HostJobsTest {

    static {
        // Set in the static initializer so it is in place before any test touches the AWT toolkit.
        System.setProperty("java.awt.headless", "true");
    }

    @TempDir
    Path dir;

    @Test
    void eventPumpDispatchesPostedEventOnTheEventThread() throws Exception {
        Interpreter host = new Interpreter(false);
        List<Boolean> dispatchedOnEventThread = new ArrayList<>();
        Component component = new Component() { };
        component.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                dispatchedOnEventThread.add(EventQueue.isDispatchThread());
            }
        });
        EventQueue.invokeAndWait(() -> {
            // The first pump call comes before the next line reads EventPump.eventQueue, which can
            // be null until it is set.
            EventPump.pumpEvents(host);
            EventPump.eventQueue.postEvent(new ComponentEvent(component, ComponentEvent.COMPONENT_RESIZED));
            EventPump.pumpEvents(host);
        });
        // The posted resize must be dispatched exactly once, and on the event thread.
        assertEquals(List.of(true), dispatchedOnEventThread);
    }

    @Test
    void eventPumpInMode1RunsInvocationsAndReturnsOffTheEventThread() throws Exception {
        Interpreter host = new Interpreter(false);
        Component component = new Component() { };
        int previousMode = EventPump.mode;
        EventQueue previousQueue = EventPump.eventQueue;
        // Mode 1 needs a queue; if no earlier pump set one, the system queue is used.
        EventPump.mode = 1;
        if (EventPump.eventQueue == null) {
            EventPump.eventQueue = java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue();
        }
        try {
            List<Boolean> ran = new ArrayList<>();
            EventQueue.invokeAndWait(() -> {
                // The pump is expected to run this queued invocation while the event thread is
                // still inside invokeAndWait.
                EventQueue.invokeLater(() -> ran.add(true));
                EventPump.pumpEvents(host);
            });
            assertEquals(List.of(true), ran);
            // Off the event thread, which takes the same queue's events, the pump must return.
            assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
                // 5000 post-and-pump rounds must finish within 10 seconds.
                for (int i = 0; i < 5000; i++) {
                    EventPump.eventQueue.postEvent(new ComponentEvent(component, ComponentEvent.COMPONENT_RESIZED));
                    EventPump.pumpEvents(host);
                }
            });
        } finally {
            EventPump.mode = previousMode;
            EventPump.eventQueue = previousQueue;
        }
    }

    @Test
    void classProviderLoadsFromJarAndRejectsMissingPath() throws Exception {
        Path source = Files.writeString(dir.resolve("Hello.java"), "public class Hello {}");
        // Needs the JDK compiler; a return of 0 means Hello.class was written to the temp
        // directory.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), source.toString()));
        File jar = dir.resolve("h.jar").toFile();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("Hello.class"));
            out.write(Files.readAllBytes(dir.resolve("Hello.class")));
        }
        FileClassProvider provider = new FileClassProvider(jar.getPath(), new Interpreter(true));
        // A class in the jar loads by name, while an unknown name gives null rather than an
        // exception. A jar path that does not exist fails in the constructor instead.
        assertEquals("Hello", provider.loadClass("Hello", 0).loadedClass.getName());
        assertNull(provider.loadClass("Nope", 0));
        IOException missing = assertThrows(IOException.class,
            () -> new FileClassProvider(dir.resolve("none.jar").toString(), null));
        assertEquals("File does not exist.", missing.getMessage());
    }

    @Test
    void fileLockExcludesSecondHolderUntilRelease() throws Exception {
        String path = dir.resolve("data.txt").toString();
        FileLockProvider first = new FileLockProvider(path);
        first.acquireLock("a", 5000);
        long[] acquiredAt = new long[1];
        // The second provider, on its own thread, should block until the first one releases, so
        // its acquire time must come after the release time.
        Thread second = new Thread(() -> {
            try {
                new FileLockProvider(path).acquireLock("b", 5000);
                acquiredAt[0] = System.nanoTime();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        second.start();
        // Gives the second thread time to start waiting while the lock is still held.
        Thread.sleep(300);
        first.writeContent("a", "hello");
        long releasedAt = System.nanoTime();
        first.releaseLock("a");
        second.join(5000);
        assertTrue(acquiredAt[0] > releasedAt);
        // Content written under owner a is read back by a fresh provider under owner b once the
        // lock is free.
        assertEquals("hello", new FileLockProvider(path).readContent("b"));
    }

    @Test
    void fileLockTakesOverStaleAndShortTimeoutLocks() throws Exception {
        String path = dir.resolve("data.txt").toString();
        File lock = new File(path + ".lock");
        FileLockProvider provider = new FileLockProvider(path);
        // Reading before the data file exists gives null.
        assertNull(provider.readContent("x"));
        assertTimeoutPreemptively(Duration.ofSeconds(3), () -> {
            assertTrue(lock.createNewFile());
            // A lock file 10 seconds old counts as stale, so acquiring takes it over well inside
            // the 3-second limit.
            lock.setLastModified(System.currentTimeMillis() - 10000);
            provider.acquireLock("x", 5000);
            // A held lock and a timeout under the 50 ms wait.
            provider.acquireLock("x", 20);
            provider.releaseLock("x");
            // A timeout of 0 must still succeed on a free lock. The lock file exists while the
            // lock is held and is deleted on release.
            provider.acquireLock("x", 0);
        });
        assertTrue(lock.exists());
        provider.releaseLock("x");
        assertTrue(!lock.exists());
    }
}
