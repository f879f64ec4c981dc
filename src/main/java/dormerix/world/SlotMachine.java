package dormerix.world;

import dormerix.core.Game;
import dormerix.core.RandomUtil;
import dormerix.graphics.Draw;
import dormerix.graphics.Texture;
import dormerix.graphics.TextureLoader;
import dormerix.system.Resources;

import javax.microedition.lcdui.Graphics;

/**
 * Slot machine logic and rendering.
 * Implements a 3-reel slot machine with various win combinations.
 */
public final class SlotMachine {

    /** Last win amount */
    private static int winAmount;

    /** Whether last win was the top prize (shown longer) */
    private static boolean bigWin;

    /** Current symbol positions for each of the 3 reels */
    private static int[] reels = new int[3];

    /** Timer for current animation state */
    private static int spinTimer;

    /** Animation state: 0=idle, 1=starting, 2=stopping, 3=result shown */
    private static int state;

    /** Reel stripe textures (2 per symbol) */
    private static Texture[] stripeFrames = new Texture[12];

    /** Blur effect frames for spinning animation */
    private static Texture[] blurFrames = new Texture[5];

    /** Background texture */
    private static Texture background = null;

    /** Slot machine body texture */
    private static Texture slotBackground = null;

    /** Help table overlay texture */
    public static Texture helpTable = null;

    /**
     * Loads all slot machine textures.
     * Loads background, slot body, reel stripes, and blur frames.
     */
    public static void load() {
        background = Resources.backgroundTexture;
        slotBackground = TextureLoader.load("/gameplay/" + GameScreen.themeId + "/slot_bg_1.png");
        helpTable = TextureLoader.load("/gameplay/" + GameScreen.themeId + "/help_table.png");

        // Even indices hold the plain stripe for symbol i/2 and odd indices its "a" variant, so 12
        // frames cover symbols 0 to 5.
        for (int i = 0; i < stripeFrames.length; i += 2) {
            stripeFrames[i] = TextureLoader.load("/gameplay/" + GameScreen.themeId + "/slot_stripe_" + (i / 2) + ".png");
            stripeFrames[i + 1] = TextureLoader.load("/gameplay/" + GameScreen.themeId + "/slot_stripe_" + (i / 2) + "a.png");
        }

        for (int i = 0; i < blurFrames.length; i++) {
            blurFrames[i] = TextureLoader.load("/gameplay/" + GameScreen.themeId + "/slot_stripeblur_" + i + ".png");
        }
    }

    /**
     * Advances to the next frame of animation.
     * @param delta Time since last frame
     */
    public static void advance(int delta) {
        // Each state ends on the first advance after its timer passes the limit, so it can overrun
        // the limit by up to one delta.
        if (state == 3) {
            // Result shown - reset after the display time
            int displayTime = winAmount > 0 ? (bigWin ? 6000 : 2500) : 0;
            // With no win the limit is 0, so the result is cleared on the second advance after
            // entering state 3.
            if (spinTimer > displayTime) {
                reset();
            } else {
                spinTimer += delta;
            }
        } else if (state == 2) {
            // Reels stopping one after another
            if (spinTimer > 3000) {
                // Add win to balance
                if (winAmount > 0) {
                    // The win is credited only once the reels finish stopping, although spin
                    // already computed it and took the bet.
                    CareerSave.balance += winAmount;
                }
                spinTimer = 0;
                state = 3;
            } else {
                spinTimer += delta;
            }
        } else if (state == 1) {
            // Starting - all reels spinning
            if (spinTimer > 2000) {
                spinTimer = 0;
                state = 2;
            } else {
                spinTimer += delta;
            }
        }
    }

    /**
     * Resets the slot machine to idle state.
     */
    public static void reset() {
        state = 0;
        winAmount = 0;
        bigWin = false;
        spinTimer = 0;
    }

    /**
     * Draws the slot machine to screen.
     */
    public static void draw() {
        Draw.drawTexture(background, Game.screenWidth / 2,
                Game.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

        // While paused, only the background is drawn; the reels and the body are hidden.
        if (GameScreen.paused) {
            return;
        }

        // Draw each reel
        for (int i = 0; i < 3; i++) {
            // Blur frames change every 50 timer units, and each reel is two frames ahead of the
            // previous one. Reel centers are (i - 1) * 128 + 240: 112, 240 and 368.
            if (state == 1) {
                // Starting animation
                Painter.drawSprite(blurFrames[(spinTimer / 50 + i * 2) % blurFrames.length],
                        (i - 1.5f + 0.5f) * 128 + 240, 400, 128, 192);
            } else if (state == 2) {
                // Stopping - some reels stopped
                if (spinTimer / 1000 >= i) {
                    // Reel has stopped
                    int bounce = (spinTimer - i * 1000) / 25;
                    // Reel i stops at i * 1000 into state 2. The bounce step advances every 25:
                    // step 0 gives -3, step 1 gives 0, step 2 stays 2, and from step 3 on it is 3.
                    if (bounce == 0) {
                        bounce = -3;
                    } else if (bounce == 1) {
                        bounce = 0;
                    } else if (bounce > 3) {
                        bounce = 3;
                    }
                    // Adding the array length keeps the index non-negative before the modulo when
                    // bounce is -3.
                    int frameBase = bounce + stripeFrames.length;

                    // Values -6 to -1 stand for symbol value + 6 shown with its odd-indexed
                    // variant frame.
                    if (reels[i] < 0) {
                        // Negative values use the alternate stripe variant
                        Painter.drawSprite(stripeFrames[((reels[i] + 6 << 1) + 1 - 3 + frameBase) % stripeFrames.length],
                                (i - 1.5f + 0.5f) * 128 + 240, 400, 128, 192);
                    } else {
                        // Example for symbol 2: bounce -3, 0, 2 and 3 give frames 10, 1, 3 and 4;
                        // bounce 3 cancels the -3 and leaves the resting frame.
                        Painter.drawSprite(stripeFrames[((reels[i] << 1) - 3 + frameBase) % stripeFrames.length],
                                (i - 1.5f + 0.5f) * 128 + 240, 400, 128, 192);
                    }
                } else {
                    // Still spinning
                    Painter.drawSprite(blurFrames[(spinTimer / 50 + i * 2) % blurFrames.length],
                            (i - 1.5f + 0.5f) * 128 + 240, 400, 128, 192);
                }
            } else {
                // Idle or result shown
                if (reels[i] < 0) {
                    // Addition binds tighter than the shift, so value -6 gives frame 1 and -1
                    // gives frame 11.
                    Painter.drawSprite(stripeFrames[(reels[i] + 6 << 1) + 1],
                            (i - 1.5f + 0.5f) * 128 + 240, 400, 128, 192);
                } else {
                    Painter.drawSprite(stripeFrames[reels[i] << 1],
                            (i - 1.5f + 0.5f) * 128 + 240, 400, 128, 192);
                }
            }
        }

        // Draw slot machine body on top
        Painter.drawSprite(slotBackground, 240, 400, 480, 480);
    }

    /**
     * Gets the last win amount.
     * @return Win amount (0 if no win)
     */
    public static int getWinAmount() {
        return winAmount;
    }

    /**
     * Checks if the slot machine is idle and ready for a new spin.
     * @return True if ready for new spin
     */
    public static boolean isIdle() {
        return state == 0;
    }

    /**
     * Checks if result is being displayed.
     * @return True if result is shown
     */
    public static boolean isResultShown() {
        return state == 3;
    }

    /**
     * Starts a new spin with the given bet multiplier.
     * Determines reel symbols and calculates win amount.
     * @param betMultiplier Bet multiplier
     */
    public static void spin(int betMultiplier) {
        // Randomize each reel
        for (int i = 0; i < 3; i++) {
            // One time in three a reel gets a variant value from -6 to -1. Every win rule below
            // compares only against 0 to 5, so such a reel never takes part in a win.
            if (RandomUtil.nextInt(3) == 0) {
                // Alternate stripe variant (negative values)
                reels[i] = RandomUtil.nextInt(6) - 6;
            } else {
                reels[i] = RandomUtil.nextInt(6);
            }
        }

        // Calculate win based on matching symbols
        winAmount = 0;
        // Rules are tested in order and only the first match pays; three 2s pay 2500 times the bet
        // and are the only big win.
        if (allReelsMatch(2)) {
            winAmount = betMultiplier * 2500;
            bigWin = true;
        } else if (allReelsMatch(0)) {
            winAmount = betMultiplier * 50;
        } else if (allReelsMatch(1)) {
            winAmount = betMultiplier * 30;
        } else if (allReelsMatch(3)) {
            winAmount = betMultiplier * 20;
        } else if (allReelsMatch(5) || allReelsMatch(4)) {
            winAmount = betMultiplier * 10;
        } else {
            // Check whether every reel shows symbol 1, 3 or 5
            boolean allSpecial = true;
            // Three equal symbols are caught above, so this pays only mixes of 1, 3 and 5.
            for (int i = 0; i < 3; i++) {
                if (reels[i] != 5 && reels[i] != 3 && reels[i] != 1) {
                    allSpecial = false;
                    break;
                }
            }
            // The count must be exact: two 4s pay 5x and one pays 2x, while three 4s already paid
            // 10x above.
            if (allSpecial || countOfSymbol(4, 2)) {
                winAmount = betMultiplier * 5;
            } else if (countOfSymbol(4, 1)) {
                winAmount = betMultiplier * 2;
            }
        }

        // Deduct bet from balance
        CareerSave.balance -= betMultiplier;
        // The bet taken is betMultiplier itself, the same value that scales the payouts. spin
        // checks neither state nor balance; canAfford covers both.
        state = 1;
    }

    /**
     * Checks if all three reels have the same symbol.
     * @param symbol Symbol ID to check for
     * @return True if all reels match
     */
    private static boolean allReelsMatch(int symbol) {
        for (int i = 0; i < 3; i++) {
            if (reels[i] != symbol) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks whether exactly the given number of reels show symbol 4.
     * @param symbol Not used; symbol 4 is always counted
     * @param requiredCount Exact number of reels required
     * @return True if the count matches
     */
    private static boolean countOfSymbol(int symbol, int requiredCount) {
        int count = 0;
        for (int i = 0; i < 3; i++) {
            if (reels[i] == 4) {
                count++;
            }
        }
        return count == requiredCount;
    }

    /**
     * Checks if player can afford the bet.
     * @param bet Bet amount to check
     * @return True if player can afford and machine is idle
     */
    public static boolean canAfford(int bet) {
        // A bet equal to the whole balance is allowed and leaves it at 0.
        return isIdle() && CareerSave.balance >= bet;
    }
}
