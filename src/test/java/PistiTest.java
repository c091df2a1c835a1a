/*
 * Runs the real Pisti MIDlet inside MicroEmulator's headless runner and plays it through its
 * kanvas: keys go in through keyPressed, commands through commandAction, and hands are staged by
 * writing Game's fields with GameTest.cards. pisti and cnv are static and shared, set once in
 * startThePhone, and each test begins with restart. Work done on other threads is awaited by
 * polling fields such as GameState, keylock, urgent and imageloded with waitFor.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * What the player does with Pisti, one test each, as MicroEmulator starts it. Exit ends the MIDlet,
 * so the tests run in name order and Exit's comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PistiTest {
    static Pisti pisti;
    static kanvas cnv;
    /**
     * Synchronized because the emulator's listener may add messages from another thread while
     * test10 reads the list.
     */
    static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    @BeforeClass
    public static void startThePhone() {
        Message.addListener((level, title, text, error) -> messages.add(text));
        // Record stores stay in memory, and the system class loader loads the MIDlet, so the Pisti
        // class the emulator creates is the one cast to on the next line.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Pisti"});
        pisti = (Pisti) MIDletBridge.getCurrentMIDlet();
        cnv = pisti.cnv;
    }

    static void waitFor(BooleanSupplier done) {
        // Polls every 10 ms; after ten seconds the assertion fails with "timed out", and an
        // interrupt becomes an AssertionError so the test stops.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void waitState(int state) {
        // keylock and urgent must both be clear as well, so the next key is not sent while the
        // canvas is still busy.
        waitFor(() -> cnv.G.GameState == state && !cnv.keylock && !cnv.urgent);
    }

    static void press(int action) {
        // The call runs on the test thread, so the state it sets can be checked at once, as
        // toTable does.
        cnv.keyPressed(cnv.getKeyCode(action));
    }

    /** Paints the current screen off-screen, which fails on a missing picture. */
    static void paint() {
        cnv.paint(Image.createImage(cnv.S_width, cnv.S_heigth).getGraphics());
    }

    /** Each test starts from the splash of a new match, as the Start command leaves it. */
    @Before
    public void restart() {
        // restart is called only once keylock is clear, and the test begins after urgent clears,
        // in state 0.
        waitFor(() -> !cnv.keylock);
        cnv.restart();
        waitFor(() -> !cnv.urgent);
    }

    static void toTable() {
        // The first FIRE leaves the splash (0) for state 1, the second deals and reaches the table
        // (2).
        press(Canvas.FIRE);
        press(Canvas.FIRE);
        assertEquals(2, cnv.G.GameState);
    }

    @Test
    public void test01StartShowsSplashThenTheDealtTable() throws Exception {
        waitFor(() -> Display.getDisplay(pisti).getCurrent() == cnv);
        assertEquals(0, cnv.G.GameState);
        // getCommands is not public, so reflection reads the Vector of commands the canvas holds.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        List<String> labels = new ArrayList<String>();
        for (Object c : (Vector<?>) commands.invoke(cnv)) {
            labels.add(((Command) c).getLabel());
        }
        assertTrue(labels.containsAll(Arrays.asList("Start", "See picture", "About", "Exit")));
        paint();
        press(Canvas.FIRE);
        assertEquals(1, cnv.G.GameState);
        // State 1 is painted only after imageloded reaches 1, so its picture is ready.
        waitFor(() -> cnv.imageloded == 1);
        paint();
        press(Canvas.FIRE);
        assertEquals(2, cnv.G.GameState);
        // Four cards to each hand and the floor leave 52 - 12 = 40 in DS.
        assertEquals(4, cnv.G.Uhand.left);
        assertEquals(4, cnv.G.Chand.left);
        assertEquals(4, cnv.G.yer.left);
        assertEquals(3, cnv.G.hidden.left);
        assertEquals(40, cnv.G.DS.left);
        paint();
    }

    @Test
    public void test02ChooseWrapsAndThrowIsRemembered() {
        toTable();
        cnv.G.Uhand = GameTest.cards(4, 3, 4, 5, 6);
        cnv.G.Chand = GameTest.cards(4, 107, 108, 112, 113);
        cnv.G.yer = GameTest.cards(52, 109);
        // selectedindex starts at 0, so LEFT wraps to 3; two RIGHTs then go 3, 0, 1.
        press(Canvas.LEFT);
        assertEquals(3, cnv.selectedindex);
        press(Canvas.RIGHT);
        press(Canvas.RIGHT);
        assertEquals(1, cnv.selectedindex);
        // FIRE throws the 4 at index 1 onto the 9, leaving three cards and entering the 4 first
        // into memory.
        press(Canvas.FIRE);
        assertEquals(3, cnv.G.GameState);
        assertEquals(4, cnv.G.yer.base[1].getval());
        assertEquals(3, cnv.G.Uhand.left);
        assertEquals(4, cnv.G.memory.base[0].getval());
    }

    @Test
    public void test03ThePhoneAnswersAndBothGetANewDeal() {
        toTable();
        cnv.G.Uhand = GameTest.cards(4, 5);
        cnv.G.Chand = GameTest.cards(4, 107);
        cnv.G.yer = GameTest.cards(52, 209);
        // The 5 does not match the 9, so the phone answers with its only card, 107; both hands
        // then empty and a new deal of 4 each lowers DS from 40 to 32.
        press(Canvas.FIRE);
        waitState(2);
        assertEquals(107, cnv.G.yer.base[2].gettype() * 100 + cnv.G.yer.base[2].getval());
        assertEquals(2, cnv.G.memory.left);
        assertEquals(4, cnv.G.Uhand.left);
        assertEquals(4, cnv.G.Chand.left);
        assertEquals(32, cnv.G.DS.left);
    }

    @Test
    public void test04PlayersFirstCaptureShowsTheClosedCardsThenScores() {
        toTable();
        // The player's jack is the last card of the deal.
        cnv.G.Uhand = GameTest.cards(4, 111);
        cnv.G.Chand = new dizi(4);
        cnv.G.yer = GameTest.cards(52, 14, 3);
        press(Canvas.FIRE);
        assertEquals(21, cnv.G.GameState);
        paint();
        press(Canvas.FIRE);
        assertEquals(5, cnv.G.GameState);
        paint();
        press(Canvas.FIRE);
        assertEquals(21, cnv.G.GameState);
        press(Canvas.FIRE);
        // 2 points for the ace and the jack, 3 cards taken; the empty hand brings a new deal, 40 -
        // 8 = 32.
        assertEquals(2, cnv.G.PPoint);
        assertEquals(3, cnv.G.Pcount);
        assertEquals(32, cnv.G.DS.left);
        waitState(2);
        assertEquals(1, cnv.G.yer.left);
    }

    @Test
    public void test04ThePhonesPistiIsScored() {
        toTable();
        cnv.G.ft = false;
        cnv.G.Uhand = GameTest.cards(4, 104, 105);
        cnv.G.Chand = GameTest.cards(4, 204, 8);
        cnv.G.yer = new dizi(52);
        // The 104 falls on an empty floor and the phone's 204 matches it alone, a pisti worth 10
        // that takes 2 cards, shown in state 31 until FIRE.
        press(Canvas.FIRE);
        waitState(31);
        paint();
        press(Canvas.FIRE);
        assertEquals(2, cnv.G.GameState);
        assertEquals(10, cnv.G.CPoint);
        assertEquals(2, cnv.G.Ccount);
        assertEquals(0, cnv.G.yer.left);
    }

    @Test
    public void test05EndOfTheHandReachesTheTotals() {
        toTable();
        // With DS empty there is no new deal, so after the unmatched 4 and 6 the hand ends in
        // state 4.
        cnv.G.DS = new dizi(52);
        cnv.G.Uhand = GameTest.cards(4, 104);
        cnv.G.Chand = GameTest.cards(4, 206);
        cnv.G.yer = GameTest.cards(52, 114, 203);
        // The player as last taker is why the floor's point from the 114 goes to uPoints.
        cnv.G.last = 1;
        cnv.G.Pcount = 5;
        cnv.G.Ccount = 2;
        cnv.G.PPoint = 7;
        press(Canvas.FIRE);
        waitState(4);
        paint();
        // 7 taken, 1 for the floor left to the last taker, 3 for more cards.
        assertEquals(11, cnv.G.uPoints);
        // The phone's total is evened so that the sum less turn * 16 ends in 0 or 3.
        assertEquals(5, cnv.G.cPoints);
        assertEquals(0, cnv.G.PPoint + cnv.G.Pcount);
    }

    static void endOfTurn(int level, int user, int cpu) {
        // Stages the end of a hand at a given level and totals; FIRE in state 4 then decides the
        // next game or level.
        cnv.G.GameNudity = level;
        cnv.G.uPoints = user;
        cnv.G.cPoints = cpu;
        cnv.G.GameState = 4;
        press(Canvas.FIRE);
    }

    @Test
    public void test06NextGamesAlternateAndLevelsRiseAndFall() {
        toTable();
        endOfTurn(0, 20, 10);
        assertEquals(2, cnv.G.turn);
        // The phone starts this game; its first card may take the floor (31).
        waitFor(() -> cnv.G.GameState != 3 && !cnv.keylock);
        assertEquals(3, cnv.G.Chand.left);
        endOfTurn(0, 20, 10);
        assertEquals(2, cnv.G.GameState);
        // 51 against 20 raises the level: GameNudity 1, totals cleared, memory grown to 8, then
        // state 1 with screenchanger 1.
        endOfTurn(0, 51, 20);
        assertEquals(1, cnv.G.GameState);
        assertEquals(1, cnv.G.GameNudity);
        assertEquals(0, cnv.G.uPoints);
        assertEquals(8, cnv.G.memory.size);
        waitFor(() -> cnv.imageloded == 2);
        paint();
        assertEquals(1, cnv.screenchanger);
        press(Canvas.FIRE);
        // At level 1, 55 against 20 drops back to level 0 with screenchanger 0 and picture 1.
        endOfTurn(1, 20, 55);
        assertEquals(1, cnv.G.GameState);
        assertEquals(0, cnv.G.GameNudity);
        assertEquals(0, cnv.screenchanger);
        waitFor(() -> cnv.imageloded == 1);
        paint();
    }

    @Test
    public void test06GameOverAndTheClosingScreen() {
        toTable();
        // Losing 20 to 51 at level 0 gives state 91, and FIRE returns to the splash.
        endOfTurn(0, 20, 51);
        assertEquals(91, cnv.G.GameState);
        paint();
        press(Canvas.FIRE);
        waitState(0);
        toTable();
        // Winning at level 3 gives state 92; RIGHT and LEFT move imageloded between 4, 0 and 3
        // before FIRE returns to the splash at level 0.
        endOfTurn(3, 51, 20);
        assertEquals(92, cnv.G.GameState);
        waitFor(() -> cnv.imageloded == 4 && !cnv.taFlag);
        paint();
        press(Canvas.RIGHT);
        waitFor(() -> cnv.imageloded == 0);
        press(Canvas.LEFT);
        waitFor(() -> cnv.imageloded == 4 && !cnv.taFlag);
        press(Canvas.LEFT);
        waitFor(() -> cnv.imageloded == 3);
        press(Canvas.FIRE);
        waitState(0);
        assertEquals(0, cnv.G.GameNudity);
    }

    @Test
    public void test07StartRestartsTheMatch() {
        toTable();
        cnv.G.GameNudity = 2;
        cnv.G.uPoints = 30;
        cnv.G.cPoints = 40;
        cnv.G.yer = new dizi(52);
        // StartEasy resets level and totals and deals a fresh floor of 4 even from mid-game with
        // an empty floor.
        pisti.commandAction(pisti.StartEasy, cnv);
        waitFor(() -> !cnv.urgent);
        assertEquals(0, cnv.G.GameState);
        assertEquals(0, cnv.G.GameNudity);
        assertEquals(0, cnv.G.uPoints + cnv.G.cPoints);
        assertEquals(4, cnv.G.yer.left);
    }

    @Test
    public void test08SeePictureAndBack() {
        toTable();
        pisti.commandAction(pisti.View, cnv);
        assertEquals(11, cnv.G.GameState);
        paint();
        press(Canvas.LEFT);
        assertEquals(2, cnv.G.GameState);
    }

    @Test
    public void test09AboutAndOk() {
        Display display = Display.getDisplay(pisti);
        pisti.commandAction(pisti.Help, cnv);
        // The display changes after commandAction returns, so each switch is awaited.
        waitFor(() -> display.getCurrent() instanceof Form);
        assertEquals(4, ((Form) display.getCurrent()).size());
        pisti.commandAction(pisti.OK, display.getCurrent());
        waitFor(() -> display.getCurrent() == cnv);
    }

    @Test
    public void test10ExitHandsOnTheAdAndEnds() {
        assertSame(pisti, MIDletBridge.getCurrentMIDlet());
        // The test waits until the emulator no longer holds this MIDlet and a message naming the
        // ad address has been reported.
        pisti.commandAction(pisti.exitCommand, cnv);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != pisti);
        waitFor(() -> messages.toString().contains("http://games.example/adz.php"));
    }
}
