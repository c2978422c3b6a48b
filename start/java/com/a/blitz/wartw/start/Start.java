package com.a.blitz.wartw.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The start: runs the app under Robolectric from its manifest and plays the script named by the
 * system property "script" (README: mvn test -Dtest=Start -Dscript=start/job01.txt
 * -Dsurefire.failIfNoSpecifiedTests=false). Without a script it only starts the app.
 * Script lines: call METHOD [JSON], click TEXT, type TEXT, back, answer [KEY=VALUE ...],
 * wait [MS], shot FILE.png, show; and server KEY=VALUE ..., launch [ACTION [URI]],
 * sku ID TYPE PRICE CURRENCY, receipt [KEY=VALUE ...], sdk METHOD [WORD ...],
 * facebook [USERID [NAME]], sleep MS, signin google [ID NAME], network off|on,
 * push token TOKEN, push message JSON, log TAG [TAG ...], home,
 * date YYYY-MM-DD, load, tap VIEW, drag VIEW DX DY, windows,
 * permission allow|deny, image FILE W H [KB], open CLASS, screen QUALIFIERS, swipe left|right.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Start {

    @Test
    public void start() throws Exception {
        Harness harness = new Harness(System.out);
        try {
            String script = System.getProperty("script", "");
            if (script.isEmpty()) {
                System.out.println("[start] no -Dscript=FILE given: starting the app only");
                harness.launch();
            } else {
                System.out.println("[start] playing " + script);
                harness.play(new File(script));
            }
            System.out.println("[start] end");
        } finally {
            // Closed even when launching or a script step throws, so a failed run still ends the
            // harness.
            harness.close();
        }
    }
}
