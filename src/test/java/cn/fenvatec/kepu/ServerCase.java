/*
 * A base class whose class-level hooks wrap AppRun.start and AppRun.stop, so a subclass's tests
 * share one server.
 */
package cn.fenvatec.kepu;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A test class run against its own replacement server, started before its tests and stopped after them. */
public abstract class ServerCase {
    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.start();
    }

    @AfterClass
    public static void stopServer() {
        AppRun.stop();
    }
}
