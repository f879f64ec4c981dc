/*
 * Swaps RandomUtil's static generator by reflection for a scripted one, so each spin lands on
 * chosen reels. It then checks the payout for reel combinations at bet 1, and the balance flow of
 * a bet: the bet is taken at spin and the win is added only once the result shows. After every
 * test the generator is restored and the machine reset, since both are static and shared.
 */
package dormerix.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core.RandomUtil;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

/**
 * The slot machine's rules: the bet, the payout table and the win added once the reels stop.
 */
public class SlotMachineTest {

    /** RandomUtil's generator, scripted by the tests */
    private final Field random;

    /** The generator that the tests replace */
    private final Object original;

    public SlotMachineTest() throws Exception {
        random = RandomUtil.class.getDeclaredField("random");
        random.setAccessible(true);
        original = random.get(null);
    }

    @After
    public void restore() throws Exception {
        random.set(null, original);
        SlotMachine.reset();
    }

    /** Makes the next spin's reels come out as given (below 0: the alternate stripe). */
    private void script(final int... reels) throws Exception {
        random.set(null, new Random() {
            private int draw = 0;

            public int nextInt(int n) {
                int reel = reels[draw / 2];
                boolean variant = draw++ % 2 == 0;
                // Each reel uses two draws and ignores n. The first draw gives 0 for a negative
                // reel and 1 otherwise; the second gives the reel, or reel + 6 when it is
                // negative. So -4 draws 0 then 2, and 2 draws 1 then 2.
                return variant ? (reel < 0 ? 0 : 1) : (reel < 0 ? reel + 6 : reel);
            }
        });
    }

    /** Win of a spin with bet 1 on the given reels. */
    private int winFor(int... reels) throws Exception {
        script(reels);
        SlotMachine.spin(1);
        int win = SlotMachine.getWinAmount();
        SlotMachine.reset();
        return win;
    }

    @Test
    public void payoutTable() throws Exception {
        assertEquals(2500, winFor(2, 2, 2));
        assertEquals(50, winFor(0, 0, 0));
        assertEquals(30, winFor(1, 1, 1));
        assertEquals(20, winFor(3, 3, 3));
        assertEquals(10, winFor(5, 5, 5));
        assertEquals(10, winFor(4, 4, 4));
        assertEquals(5, winFor(1, 3, 5));
        assertEquals(5, winFor(4, 0, 4));
        assertEquals(2, winFor(0, 4, 1));
        assertEquals(0, winFor(0, 1, 2));
        assertEquals(0, winFor(-4, -4, -4));
    }

    @Test
    public void spinTakesBetAndAddsWinAfterReelsStop() throws Exception {
        CareerSave.balance = 100;
        assertFalse(SlotMachine.canAfford(101));
        script(4, 4, 0);
        SlotMachine.spin(3);
        assertEquals(97, CareerSave.balance);
        // A balance of 97 covers a bet of 1, so this refusal comes from the spin still running.
        assertFalse(SlotMachine.canAfford(1));
        while (!SlotMachine.isResultShown()) {
            assertEquals(97, CareerSave.balance);
            SlotMachine.advance(100);
        }
        assertEquals(15, SlotMachine.getWinAmount());
        // 97 + 15 = 112: the win lands only once the result shows, as the loop above checked at
        // each 100 ms step.
        assertEquals(112, CareerSave.balance);
        while (!SlotMachine.isIdle()) {
            SlotMachine.advance(100);
        }
        assertTrue(SlotMachine.canAfford(112));
    }
}
