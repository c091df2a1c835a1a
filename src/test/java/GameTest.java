/*
 * Checks Game's rules and dizi's array handling directly, without the emulator. cards builds a
 * dizi from type * 100 + value codes, and ground lays such cards on a fresh Game's floor, the last
 * code being the card just thrown, then returns checkground's result. Each test sets Game's fields
 * by hand, calls one method and compares the result with a value traced from the card codes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules the game rests on: Game's scoring, the phone's choice, levels, and dizi's card array.
 */
public class GameTest {

    /** Cards written as type * 100 + value, so 310 is the 10 of type 3; all available. */
    static dizi cards(int size, int... codes) {
        dizi d = new dizi(size);
        for (int code : codes) {
            kagit k = new kagit();
            k.setType(code / 100);
            k.setval(code % 100);
            // Marked available because removecard and reindex treat unavailable cards differently,
            // as the last tests show.
            k.setavailable();
            d.addcard(k);
        }
        return d;
    }

    static int ground(int... codes) {
        Game g = new Game();
        g.yer = cards(52, codes);
        return g.checkground();
    }

    @Test
    public void checkgroundGivesPistiValuesOnTwoCards() {
        // A plain pisti scores 10 and the cards' own points come on top: 310 is worth 3 by
        // calcfloor, so 310 on 10 gives 13, and two aces give 12.
        assertEquals(22, ground(11, 111));
        assertEquals(12, ground(14, 214));
        assertEquals(12, ground(102, 2));
        assertEquals(10, ground(102, 202));
        assertEquals(13, ground(310, 10));
        assertEquals(10, ground(110, 210));
        assertEquals(10, ground(5, 105));
        // -1 means nothing was taken, either a 6 on a 5 or a lone card with nothing under it.
        assertEquals(-1, ground(5, 106));
        assertEquals(-1, ground(5));
    }

    @Test
    public void checkgroundTakesTheFloorWithAMatchOrAJack() {
        // A jack on a single card is no pisti: it takes the floor's points.
        assertEquals(2, ground(14, 111));
        // The 205 matches the 105 and takes all five cards: the ace's 1, 310's 3 and the 2 of type
        // 0's 2, while the fives add nothing.
        assertEquals(1 + 3 + 2, ground(14, 310, 2, 105, 205));
        // The jack takes the 3 and 7, worth nothing, so only its own point counts.
        assertEquals(1, ground(3, 7, 211));
        assertEquals(-1, ground(3, 7, 9));
    }

    @Test
    public void calcfloorCountsAcesJacksAndTheTwoBigCards() {
        Game g = new Game();
        g.yer = cards(52, 14, 111, 310, 210, 2, 102, 5);
        // Only 14, 111, 310 and 2 score; 210 and 102 show that the 10 and the 2 count only in
        // types 3 and 0.
        assertEquals(1 + 1 + 3 + 2, g.calcfloor());
    }

    @Test
    public void whichtotrowMatchesThenJacksThenMemory() {
        Game g = new Game();
        g.memory = cards(8, 9, 109, 6);
        g.Chand = cards(4, 6, 111, 9, 13);
        g.yer = cards(52, 213);
        // The 13 at index 3 matches the floor's 213, so a match wins over the jack.
        assertEquals(3, g.whichtotrow());
        g.yer = cards(52, 204);
        assertEquals(1, g.whichtotrow());
        g.Chand = cards(4, 6, 9, 12);
        // MDD picks the 9 at index 1, since memory saw 9 twice (9 and 109) and 6 once.
        assertEquals(1, g.MDD());
        g.memory = cards(8);
        assertEquals(0, g.MDD());
    }

    @Test
    public void onAnEmptyFloorTheJackIsHeldBack() {
        Game g = new Game();
        g.yer = new dizi(52);
        g.memory = cards(8, 9, 6);
        g.Chand = cards(4, 6, 11, 9, 12);
        // 6 and 9 were seen once each; the tie goes to the later card.
        assertEquals(2, g.whichtotrow());
        g.memory = cards(8, 11, 111);
        g.Chand = cards(4, 11, 5);
        // Though the jack was seen twice, MDDWV gives index 1, the 5.
        assertEquals(1, g.MDDWV());
    }

    @Test
    public void addtomemoryDropsTheOldestWhenFull() {
        Game g = new Game();
        g.memory = new dizi(2);
        for (int code : new int[] {3, 4, 5}) {
            g.yer = cards(52, code);
            // Each call stores the card on the floor; with capacity 2, the 3 is dropped when the 5
            // comes and the rest move down one slot.
            g.addtomemory();
        }
        assertEquals(2, g.memory.left);
        assertEquals(4, g.memory.base[0].getval());
        assertEquals(5, g.memory.base[1].getval());
    }

    @Test
    public void checklevelKeepsAnExactTieAtPot() {
        Game g = new Game();
        g.uPoints = 51;
        g.cPoints = 51;
        assertEquals(-1, g.checklevel());
        assertEquals(51, g.uPoints);
        assertEquals(0, g.GameNudity);
    }

    @Test
    public void giveacardDealsEachCardOnce() {
        Game g = new Game();
        g.setdeste();
        boolean[] seen = new boolean[52];
        for (int i = 52; i > 0; i--) {
            kagit k = g.giveacard();
            assertEquals(i - 1, g.DS.left);
            // Type times 13 plus value less 2 gives each card its own index in 0..51, so 310 gives
            // 47; 52 draws with no repeat therefore cover the whole deck.
            int n = k.gettype() * 13 + k.getval() - 2;
            assertFalse(seen[n]);
            seen[n] = true;
        }
    }

    @Test
    public void removecardKeepsTheOrderOfTheRest() {
        dizi d = cards(5, 3, 104, 5, 206);
        // copycard(1) gives the 4; removing it shifts the later cards down and leaves the freed
        // last slot unavailable.
        kagit gone = d.copycard(1);
        assertTrue(d.removecard(gone));
        assertEquals(3, d.left);
        assertEquals(3, d.base[0].getval());
        assertEquals(5, d.base[1].getval());
        assertEquals(6, d.base[2].getval());
        assertFalse(d.base[3].isavailable());
        // The removed card now lies behind left, where the scan does not look.
        assertFalse(d.removecard(gone));
        assertEquals(3, d.left);
    }

    @Test
    public void removecardOfAnUnavailableMatchIsFoundButKeepsLeft() {
        dizi d = cards(4, 3, 4);
        d.base[0].setunavailable();
        kagit three = new kagit();
        three.setval(3);
        assertTrue(d.removecard(three));
        assertEquals(2, d.left);
    }

    @Test
    public void addcardFillsTheFirstFreeSlotAndReindexCloses() {
        dizi d = cards(4, 3, 4, 5);
        d.base[0].setunavailable();
        d.reindex();
        assertEquals(4, d.base[0].getval());
        assertEquals(5, d.base[1].getval());
        // left is lowered by hand, then addcard puts the 9 in index 2 and raises left back to 3.
        d.left--;
        d.addcard(cards(1, 9).base[0]);
        assertEquals(9, d.base[2].getval());
        assertEquals(3, d.left);
    }
}
