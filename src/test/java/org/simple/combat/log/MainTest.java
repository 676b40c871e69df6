/*
 * Drives the stub server end to end: each test feeds a script of player actions through standard
 * input, runs Server.main, which loads the plugin class named in plugin.yml, and compares what
 * players were shown on standard output.
 */
package org.simple.combat.log;

import static org.junit.Assert.*;

import java.io.*;
import org.bukkit.Server;
import org.junit.Test;

public class MainTest {
    private static final String FREED = "alice died\nbob: green You are out of combat!\n";

    /**
     * Server.main reads actions until the script runs out and only then returns, so the whole
     * printed output is ready when this method returns.
     */
    private static String play(String actions) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(actions.getBytes()));
        System.setOut(new PrintStream(printed));
        Server.main(null);
        return printed.toString();
    }

    @Test
    public void hitOrShotPlayersAreTaggedFor30Seconds() throws Exception {
        String printed = play("hit alice bob shoot carol dave shoot erin erin wait 31");
        assertEquals(120, printed.lines().count());
        assertTrue(printed.contains("dave action bar: red Combat Duration: 1s") && printed.contains("alice: green You are out of combat!"));
    }

    @Test
    public void taggedPlayerCannotTeleportByCommand() throws Exception {
        assertEquals("bob: red You are in combat! You can not TP away right now!\nteleport cancelled\nteleported\nteleported\n",
                play("hit alice bob tp bob COMMAND tp bob ENDER_PEARL tp carol COMMAND"));
    }

    @Test
    public void deathUntagsAndFreesOpponents() throws Exception {
        assertEquals(FREED, play("hit alice bob die alice wait 1"));
    }

    @Test
    public void taggedPlayerWhoQuitsIsKilled() throws Exception {
        // Alice quits while tagged and the output matches the death case, so quitting kills her;
        // carol quits untagged and prints nothing.
        assertEquals(FREED, play("hit alice bob quit alice wait 1 quit carol"));
    }
}
