/*
 * Runs one EffectSystem through update calls and checks that each kind of effect vanishes on its
 * own clock, with the update argument counted as ticks. It also checks that craters keep only the
 * newest entries, up to the constructor's limit of 2 here.
 */
package crocodile8008.planet2072.effects;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EffectSystemTest {

    @Test
    public void effectsExpireByTheirOwnClocks() {
        EffectSystem fx = new EffectSystem(2);
        fx.addBolt(0, 0, 100, 100);
        fx.addDebrisBurst(0, 500, 50, 50);
        fx.addShardBurst(1, 500, 50, 50);
        fx.addRing(0, 0, 0);
        fx.addRing(0, 0, 60000);
        fx.addPulse(0, 0, 700);
        Particle2 p = fx.debrisBursts.get(0).particles.get(0);
        float x = p.x + p.xSpeed;
        // After update(10), p.x has moved by exactly one xSpeed, so particles step once per call,
        // not once per tick.
        fx.update(10);
        assertEquals(x, p.x, 0.001);
        assertEquals(1, fx.bolts.size());
        assertEquals(1, fx.debrisBursts.size());
        assertEquals(0, fx.shardBursts.size()); // small shards live 3 to 6
        assertEquals(1, fx.rings.size());
        assertEquals(1, fx.pulses.size());
        fx.update(4);
        assertEquals(1, fx.bolts.size());
        assertEquals(1, fx.debrisBursts.size()); // debris lives 15 to 30
        fx.update(6);
        assertEquals(0, fx.bolts.size()); // bolts live 19
        // That makes 31 ticks in all, past the 30 that debris can live.
        fx.update(11);
        assertEquals(0, fx.debrisBursts.size());
        for (int i = 0; i < 3; i++) fx.addCrater(i, 0, 1);
        assertEquals(2, fx.craters.size());
        assertEquals(1, fx.craters.peek().x, 0);
    }
}
