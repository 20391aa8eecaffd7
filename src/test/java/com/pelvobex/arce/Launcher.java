/*
 * Command-line entry point that runs the single JUnit method LauncherScreen.show through
 * JUnitCore. Before the run it fills in default system properties that Robolectric and the app's
 * backend need. Failures are printed with their stack traces and become the process exit status.
 */
package com.pelvobex.arce;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app as a user would, under Robolectric (its host here): the MAIN/LAUNCHER activity through
 * ArceApplication. Prints the screen, types into fields, taps views by id and writes a PNG of the screen.
 * <pre>
 *   mvn -q test-compile exec:java [-Darce.server=http://127.0.0.1:11100/] [-Dwait=1500] \
 *       [-Dtype=et_username=zhangwei,et_password=123456] [-Dclick=tv_agree,checkbox,tv_login] [-Dscreenshot=target/screen.png]
 * </pre>
 */
public class Launcher {

    public static void main(String[] args) {
        // Only sets a default, so a value given with -D on the command line is kept.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (System.getProperty("arce.server") == null) {
            // the backend replacement on this machine (stubs/server), never the address the code names
            System.setProperty("arce.server", "http://127.0.0.1:11100/");
        }
        // Request.method runs just show, so the class needs no other tests and no surefire naming.
        Result result = new JUnitCore().run(Request.method(LauncherScreen.class, "show"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits with 0 when every test run passed and 1 otherwise, so a calling script can test
        // the result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
