package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ExampleHostTest {
    // The typed actions of the README reach the mod and answer with the barrier's real state.
    @Test
    void typedActionsPlaceAndShowABarrier() {
        ExampleHost host = ExampleHost.start();
        host.run("give wrench");
        host.run("give boom_barrier");
        assertTrue(host.run("place 0 64 0").contains("0, 64, 0 -> Block{trafficengine:boom_barrier}[facing=west,open=false"));
        assertTrue(host.run("show 0 64 0").startsWith("Block{trafficengine:boom_barrier}[facing=west,open=false,powered=false,length=0]"));
        host.run("give boom_barrier_arm 2");
        assertTrue(host.run("use 0 64 0").contains("-1, 64, 0 -> Block{trafficengine:boom_barrier_part}"));
    }

    // A verb on nothing, a malformed line or an unknown verb is answered plainly and the host keeps going.
    @Test
    void answersPlainlyAndKeepsGoing() {
        ExampleHost host = ExampleHost.start();
        assertEquals("PASS", host.run("use 5 64 5"));
        assertTrue(host.run("place 1 2").startsWith("cannot place 1 2"));
        assertTrue(host.run("fly").startsWith("unknown verb: fly"));
        assertEquals("no screen", host.run("screen"));
        host.run("give speed_bump");
        assertTrue(host.run("place 3 64 3").contains("trafficengine:speed_bump"));
    }
}
