/*
 * Tests a Processing sketch by starting it once, stopping its draw loop, then stepping it one
 * frame at a time and posting synthetic key events. Assertions check the frog's position, lives,
 * score, car positions and screen pixels. The sketch instance is static and shared by every test.
 * The method run before each test resets only the game fields, so car positions and the frame
 * count carry over from test to test. The tests read results right after posting keys, so they
 * assume keys take effect without a frame while the loop is stopped.
 */
import static org.junit.Assert.*;
import static processing.core.PConstants.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PApplet;
import processing.event.KeyEvent;

/** Runs the real sketch (under Xvfb, with the ALSA stand-in), one frame at a time, and presses keys. */
public class frogger_infinityTest {

    /**
     * One sketch for the whole class; anything a test changes outside the fields reset before each
     * test stays changed for the next.
     */
    static frogger_infinity s;
    /**
     * Read once, right after setup, before any test moves the frog.
     */
    static int startX, startY;

    @BeforeClass
    public static void start() throws Exception {
        s = new frogger_infinity();
        PApplet.runSketch(new String[] {"frogger_infinity"}, s);
        while (s.frameCount < 2) Thread.sleep(20); // setup() and the first draw() have run
        // From here on, draw() runs only when frame() asks for it.
        s.noLoop();
        Thread.sleep(300);
        startX = s.Frog.phx;
        startY = s.Frog.phy;
    }

    @Before
    public void play() {
        // Car positions are deliberately not reset here.
        s.gameOver = false;
        s.life = 3;
        s.score = 0;
        s.Frog.phx = 350;
        s.Frog.phy = 550;
    }

    static void frame() throws InterruptedException {
        // Waits until the frame count moves past its value from before the redraw request, so at
        // least one draw() has finished on return.
        int f = s.frameCount;
        s.redraw();
        while (s.frameCount == f) Thread.sleep(5);
    }

    static void key(int action, int key, int keyCode) {
        // The native event is null and the time and modifiers are 0; the int key is cast to char
        // because KeyEvent stores it that way.
        s.postEvent(new KeyEvent(null, 0, action, 0, (char) key, keyCode));
    }

    static void press(int key, int keyCode) {
        // The release matters: a second press without one does not step the frog (see the held-key
        // test).
        key(KeyEvent.PRESS, key, keyCode);
        key(KeyEvent.RELEASE, key, keyCode);
    }

    static void press(int arrow) {
        // Arrow keys arrive with key CODED and the arrow in keyCode.
        press(CODED, arrow);
    }

    /** Moves the car onto the frog's square: it lands on the frog's corner with its next step. */
    static void hit(frogger_infinity.Voiture car) throws InterruptedException {
        // One draw adds vitesse to px, so the car ends on the frog: with vitesse 3 the frog sits
        // at 403 and the car moves 400 to 403; with -4 it is 396.
        car.px = 400;
        s.Frog.phx = 400 + car.vitesse;
        s.Frog.phy = car.py;
        frame();
    }

    /**
     * Scans the half-open rectangle for an opaque white pixel, which is how the tests detect drawn
     * text.
     */
    static boolean white(int x0, int y0, int x1, int y1) {
        for (int x = x0; x < x1; x++)
            for (int y = y0; y < y1; y++)
                if (s.get(x, y) == 0xFFFFFFFF) return true;
        return false;
    }

    @Test
    public void startDrawsMapTextFrogAndEightCars() throws Exception {
        assertEquals(800, s.width);
        assertEquals(600, s.height);
        assertEquals(350, startX);
        assertEquals(550, startY);
        frame();
        assertEquals(s.imageFond.get(790, 590), s.get(790, 590));
        // The frog image's centre (25,25), offset by the start square (350,550), lands at
        // (375,575).
        assertEquals(s.imageFrog.get(25, 25), s.get(375, 575));
        assertTrue(white(11, 10, 100, 40));  // LIFE
        assertTrue(white(580, 10, 700, 40)); // SCORE
        for (int i = 0; i < 4; i++) {
            // Paris rows are at y 100, 150, 200 and 250, and Marseille rows at 350 through 500.
            assertEquals(100 + i * 50, s.tab_vehicules_paris[i].py);
            assertEquals(350 + i * 50, s.tab_vehicules_marseille[i].py);
            // Paris cars move right and Marseille cars move left.
            assertTrue(s.tab_vehicules_paris[i].vitesse > 0 && s.tab_vehicules_marseille[i].vitesse < 0);
        }
    }

    @Test
    public void arrowKeysMoveOneStep() {
        press(UP);
        assertEquals(500, s.Frog.phy);
        press(LEFT);
        assertEquals(300, s.Frog.phx);
        press(RIGHT);
        assertEquals(350, s.Frog.phx);
        press(DOWN);
        assertEquals(550, s.Frog.phy);
    }

    @Test
    public void reachingTheTopScoresAndSendsTheFrogBack() throws Exception {
        s.Frog.phy = 100;
        press(UP);
        // UP takes the frog from 100 to 50; the frame that follows counts the point and sends the
        // frog back.
        frame();
        assertEquals(1, s.score);
        assertEquals(550, s.Frog.phy);
    }

    @Test
    public void aHitOnEitherRoadCostsOneLife() throws Exception {
        int life = 3;
        for (frogger_infinity.Voiture car : new frogger_infinity.Voiture[] {s.tab_vehicules_paris[1], s.tab_vehicules_marseille[2]}) {
            hit(car);
            assertEquals(--life, s.life);
            // A hit sends the car back to x 0 and the frog to its start square.
            assertEquals(0, car.px);
            assertEquals(350, s.Frog.phx);
            assertEquals(550, s.Frog.phy);
        }
    }

    @Test
    public void gameOverStopsCarsAndKeys() throws Exception {
        s.life = 1;
        hit(s.tab_vehicules_paris[0]);
        assertTrue(s.gameOver);
        assertTrue(white(275, 10, 500, 40));   // GAME OVER
        assertTrue(white(170, 305, 500, 335)); // press r to Restart
        int px = s.tab_vehicules_marseille[3].px;
        frame();
        assertEquals(px, s.tab_vehicules_marseille[3].px);
        press(UP);
        press(LEFT);
        assertEquals(350, s.Frog.phx);
        assertEquals(550, s.Frog.phy);
    }

    @Test
    public void restartResetsLifeAndScoreOnlyAtGameOver() {
        s.life = 2;
        // Ignored because the game is not over.
        press('r', 0);
        assertEquals(2, s.life);
        for (char r : new char[] {'r', 'R'}) {
            s.gameOver = true;
            s.life = 0;
            s.score = 4;
            s.Frog.phx = 100;
            int px = s.tab_vehicules_paris[2].px;
            press(r, 0);
            assertFalse(s.gameOver);
            assertEquals(3, s.life);
            assertEquals(0, s.score);
            // Restart leaves the frog and the cars where they were.
            assertEquals(100, s.Frog.phx);
            assertEquals(px, s.tab_vehicules_paris[2].px);
        }
    }

    // The rules the jobs rest on

    @Test
    public void aHeldKeyStepsOnceUntilReleased() {
        key(KeyEvent.PRESS, CODED, UP);
        // A repeated PRESS with no RELEASE between is ignored.
        key(KeyEvent.PRESS, CODED, UP);
        assertEquals(500, s.Frog.phy);
        key(KeyEvent.RELEASE, CODED, UP);
        press(UP);
        assertEquals(450, s.Frog.phy);
    }

    @Test
    public void theFrogStaysInside() throws Exception {
        s.Frog.phx = 0;
        press(LEFT);
        // Both moves would leave the board, so neither happens.
        press(DOWN);
        frame();
        assertEquals(0, s.Frog.phx);
        assertEquals(550, s.Frog.phy);
        s.Frog.phx = 750;
        press(RIGHT);
        frame();
        assertEquals(750, s.Frog.phx);
    }

    @Test
    public void carsWrapRoundOnBothRoads() throws Exception {
        s.tab_vehicules_paris[3].px = 800;
        s.tab_vehicules_marseille[0].px = 0;
        frame();
        // After one frame, a Paris car past the right edge is at 0, and a Marseille car at 0 is at
        // 800.
        assertEquals(0, s.tab_vehicules_paris[3].px);
        assertEquals(800, s.tab_vehicules_marseille[0].px);
    }
}
