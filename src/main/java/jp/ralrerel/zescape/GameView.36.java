package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * 86,400,000 ms.
     */
    private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;
    private static final int STREAK_COUNT = 3;

    Sprite layerSecondAlt;
    private int lastPlayDay;
    Sprite enemy;
    private int bonusLevel;
    Sprite imgLock;
    Sprite imageHelp;
    private boolean streakReset;
    Sprite boxSprite;
    Sprite helpSprite;
    Sprite layerSixthDefault;
    Sprite hintSprite2;
    Sprite iconSprite;
    Sprite spriteI;
    Sprite layerSixthSelected;
    Sprite spriteJ;
    Sprite frameImage;
    Sprite spriteK;
    Sprite bookSprite2;
    Sprite spriteL;
    Sprite layerNinth;
    Sprite dollImage2;
    Sprite numberImage;
    private boolean dirty;
    Sprite backgroundSprite2;
    Sprite spriteO;
    Sprite frameImage2;
    private boolean fifthLayerSelected;
    Sprite deskSprite2;
    private boolean dirty2;
    Sprite spriteR;
    private int charCount;
    Sprite selectImage;
    private int currentCharCode;
    Sprite spriteT;
    private int lastKey2;
    Sprite blankIcon;
    Sprite bottomImage;
    Sprite scoreSprite;
    Sprite centipedeImage;
    Sprite levelOneSprite;
    private boolean firstLayerSelected;
    Sprite levelTwoSprite;
    Sprite extraSprite;
    Sprite hudSprite;
    private boolean flagZ;
    Sprite backSprite3;
    private boolean flagA;
    Sprite backSprite4;
    private boolean flagB;
    Sprite auxSprite;
    private boolean flagC;
    private boolean flagD;
    Sprite backgroundSprite;
    private boolean flagE;
    private boolean secondLayerSelected;
    private boolean flagF;
    private boolean thirdLayerSelected;
    private boolean dirty15;
    private boolean flagG;
    private int progressCount;
    private boolean dirty14;
    private boolean flagH;
    private String inputCode2;
    private boolean fourthLayerSelected;
    private boolean flagI;
    private String displayCode;
    private boolean flagJ;
    private boolean flagK;
    private int pendingState;
    private boolean flagL;
    private int pendingStep;
    private boolean flagM;
    private boolean flagN;
    private boolean flagO;
    private boolean flagP;
    private boolean flagQ;
    private boolean flagR;
    private boolean flagS;
    private boolean flagT;
    public int orientation;
    private boolean flagU;
    public int currentStep;
    private boolean flagV;
    private boolean flagW;
    Sprite finalSprite2;
    Sprite cupSprite;
    private Renderer renderer2;
    Sprite arrow2Sprite;
    Sprite layerSecondDefault;
    public int playCount;
    private boolean[] itemFlags2 = new boolean[9];
    private boolean[] boardFlags = new boolean[3];
    private int[] clueNumbers = new int[5];
    private boolean[] flags = new boolean[64];
    private int[] counters = new int[32];
    private int[] slotItems2 = new int[8];

    /**
     * Resets item, board and puzzle flags and the pending progress. The flags, counters,
     * slotItems2 and clueNumbers arrays are left untouched.
     */
    private void resetFlags4() {
        // The loop bounds match the sizes of itemFlags2 and boardFlags.
        for (int i = 0; i < 9; i++)
            itemFlags2[i] = false;
        for (int i = 0; i < 3; i++)
            boardFlags[i] = false;
        flagS = false;
        flagT = false;
        flagZ = false;
        flagA = false;
        flagB = false;
        flagC = false;
        flagD = false;
        flagE = false;
        flagF = false;
        flagK = false;
        flagG = false;
        flagH = false;
        flagI = false;
        flagJ = false;
        flagL = false;
        flagM = false;
        flagN = false;
        flagO = false;
        flagP = false;
        flagW = false;
        flagQ = false;
        flagR = false;
        flagU = false;
        flagV = false;
        pendingState = 0;
        pendingStep = 0;
        progressCount = 0;
    }

    /**
     * Layers 0 to 9 map to sprites. Any other index yields null.
     */
    private Sprite layerAt(int layer) {
        switch (layer) {
            case 0: return cupSprite;
            case 1: return arrow2Sprite;
            // dirty takes priority over dirty2.
            case 2: return dirty ? enemy : dirty2 ? layerSecondAlt : layerSecondDefault;
            // dirty14 takes priority over dirty15.
            case 3: return dirty14 ? layerSixthSelected : dirty15 ? iconSprite : layerSixthDefault;
            case 4: return fifthLayerSelected ? helpSprite : boxSprite;
            case 5: return imgLock;
            case 6: return imageHelp;
            case 7: return frameImage;
            case 8: return bookSprite2;
            case 9: return layerNinth;
            default: return null;
        }
    }

    /**
     * The background is drawn first, and everything after paints over it in call order.
     */
    private void drawStatus() {
        renderer2.drawSprite(backgroundSprite2, 0x00, 0x00);
        // Any of these three conditions shows the same HUD sprite at the same spot.
        if (isUnlocked()) {
            renderer2.drawSprite(hudSprite, 168, 18);
        }
        if (counters[1] == 3 && slotItems2[3] == 6) {
            renderer2.drawSprite(hudSprite, 168, 18);
        }
        if (slotItems2[1] == 1) {
            renderer2.drawSprite(hudSprite, 168, 18);
        }
        // If flags 28 and 29 are both set, the yellow panel is drawn later and covers the "OK"
        // panel.
        if (flags[29]) {
            drawPanel(22, 19, 125, 38, Color.rgb(0x00, 0xff, 0x00));
            drawScore("OK", 0x28, 0x1c);
        }
        // flags[30] takes precedence over the whole flags[28] display.
        if (flags[30]) {
            renderer2.drawSprite(finalSprite2, 0x14, 66);
        } else if (flags[28]) {
            drawPanel(22, 19, 125, 38, Color.rgb(0xff, 0xff, 0x00));
            drawScore(displayCode, 0x3c, 0x1c);

            // Values other than 0 to 3 leave just the panel and code text.
            switch (counters[1]) {
                case 0:
                case 3:
                    renderer2.drawSprite(scoreSprite, 0x14, 66);
                    drawScore("" + clueNumbers[0], 0x32, 100);
                    drawScore("" + clueNumbers[1], 0x82, 120);
                    drawScore("" + clueNumbers[2], 180, 110);
                    drawScore("" + clueNumbers[3], 0xa0, 160);
                    drawScore("" + clueNumbers[4], 0x50, 140);
                    break;
                case 1:
                    renderer2.drawSprite(levelOneSprite, 0x14, 66);
                    break;
                case 2:
                    renderer2.drawSprite(levelTwoSprite, 0x14, 66);
                    break;
            }
        }
    }

    /**
     * With true, references are dropped without calling release. With false, each non-null sprite
     * is released first. Either way, every sprite handled here ends up null.
     */
    private void releaseSprites2(boolean keepBaseSprites) {
        if (!keepBaseSprites) {
            if (hintSprite2 != null) { hintSprite2.release(); hintSprite2 = null; }
        } else hintSprite2 = null;

        if (!keepBaseSprites) {
            if (spriteI != null) { spriteI.release(); spriteI = null; }
        } else spriteI = null;

        if (!keepBaseSprites) {
            if (spriteJ != null) { spriteJ.release(); spriteJ = null; }
        } else spriteJ = null;

        if (!keepBaseSprites) {
            if (spriteK != null) { spriteK.release(); spriteK = null; }
        } else spriteK = null;

        if (!keepBaseSprites) {
            if (spriteL != null) { spriteL.release(); spriteL = null; }
        } else spriteL = null;

        if (!keepBaseSprites) {
            if (dollImage2 != null) { dollImage2.release(); dollImage2 = null; }
        } else dollImage2 = null;

        if (!keepBaseSprites) {
            if (numberImage != null) { numberImage.release(); numberImage = null; }
        } else numberImage = null;

        if (!keepBaseSprites) {
            if (spriteO != null) { spriteO.release(); spriteO = null; }
        } else spriteO = null;

        if (!keepBaseSprites) {
            if (frameImage2 != null) { frameImage2.release(); frameImage2 = null; }
        } else frameImage2 = null;

        if (!keepBaseSprites) {
            if (deskSprite2 != null) { deskSprite2.release(); deskSprite2 = null; }
        } else deskSprite2 = null;

        if (!keepBaseSprites) {
            if (spriteR != null) { spriteR.release(); spriteR = null; }
        } else spriteR = null;

        if (!keepBaseSprites) {
            if (selectImage != null) { selectImage.release(); selectImage = null; }
        } else selectImage = null;

        if (!keepBaseSprites) {
            if (spriteT != null) { spriteT.release(); spriteT = null; }
        } else spriteT = null;

        if (!keepBaseSprites) {
            if (blankIcon != null) { blankIcon.release(); blankIcon = null; }
        } else blankIcon = null;

        if (!keepBaseSprites) {
            if (bottomImage != null) { bottomImage.release(); bottomImage = null; }
        } else bottomImage = null;

        if (!keepBaseSprites) {
            if (centipedeImage != null) { centipedeImage.release(); centipedeImage = null; }
        } else centipedeImage = null;

        if (!keepBaseSprites) {
            if (backSprite3 != null) { backSprite3.release(); backSprite3 = null; }
        } else backSprite3 = null;

        if (!keepBaseSprites) {
            if (backSprite4 != null) { backSprite4.release(); backSprite4 = null; }
        } else backSprite4 = null;
    }

    /**
     * A day is a whole day since the epoch in UTC. lastPlayDay is compared before it is
     * overwritten, so the gap is measured from the previous run.
     */
    private void updateDailyStreak() {
        loadConfig();
        currentStep = orientation;
        // The day number is about 20,000, well within int range.
        int today = (int) (System.currentTimeMillis() / DAY_MILLIS);
        playCount++;
        if (playCount > STREAK_COUNT) {
            bonusLevel++;
            // A gap of five or more days clears the bonus. With lastPlayDay still 0, the gap is
            // always large enough.
            if (today - lastPlayDay >= STREAK_COUNT + 2) {
                bonusLevel = 0;
                streakReset = true;
            }
        } else {
            // For the first three plays this gives -2, -1, then 0. Only from the fourth play does
            // bonusLevel count up.
            bonusLevel = playCount - STREAK_COUNT;
        }
        // Zero means no earlier play day was stored.
        if (lastPlayDay == 0) {
            streakReset = true;
        }
        lastPlayDay = today;
        saveConfig();
    }

    /**
     * Builds a name of up to six letters with multi-tap input. Repeating a key cycles its pending
     * letter, and a different key commits it first. For example, with "AB" shown and B pending
     * (charCount 1), key 25 commits B (charCount 2) and starts D, giving "ABD". inputCode2 must be
     * non-null before key 23 arrives.
     */
    private void onNameKey(int keyCode) {
        switch (keyCode) {
            case 22: // clears the input
                charCount = 0;
                currentCharCode = -1;
                inputCode2 = "";
                lastKey2 = -1;
                break;
            case 23: // commits the pending letter
                // The length includes the pending letter, so at six characters key 23 changes
                // nothing.
                if (inputCode2.length() >= 6) return;
                // lastKey2 is never 23 here, so any pending letter is committed.
                if (currentCharCode != -1 && lastKey2 != keyCode) {
                    charCount++;
                    currentCharCode = -1;
                }
                lastKey2 = -1;
                break;
            default:
                // Only committing is capped. Pressing the same key again still cycles the last
                // letter when the input is full.
                if (currentCharCode != -1 && lastKey2 != keyCode) {
                    if (inputCode2.length() >= 6) return;
                    charCount++;
                    currentCharCode = -1;
                }
                // Keys other than 22 and 23 commit the pending letter and become the key to
                // repeat. Only keys 24 to 31 start a new letter.
                lastKey2 = keyCode;
        }
        // keys 24-31 cycle through letter groups, like a phone keypad
        switch (keyCode) {
            case 24:
                // After 'C' the cycle wraps back to 'A'. A fresh press (-1) starts at the group's
                // first letter.
                currentCharCode = currentCharCode == 67 || currentCharCode == -1 ? 65 : currentCharCode + 1;
                break;
            case 25:
                currentCharCode = currentCharCode == 70 || currentCharCode == -1 ? 68 : currentCharCode + 1;
                break;
            case 26:
                currentCharCode = currentCharCode == 73 || currentCharCode == -1 ? 71 : currentCharCode + 1;
                break;
            case 27:
                currentCharCode = currentCharCode == 76 || currentCharCode == -1 ? 74 : currentCharCode + 1;
                break;
            case 28:
                currentCharCode = currentCharCode == 79 || currentCharCode == -1 ? 77 : currentCharCode + 1;
                break;
            case 29:
                currentCharCode = currentCharCode == 83 || currentCharCode == -1 ? 80 : currentCharCode + 1;
                break;
            case 30:
                currentCharCode = currentCharCode == 86 || currentCharCode == -1 ? 84 : currentCharCode + 1;
                break;
            case 31:
                currentCharCode = currentCharCode == 90 || currentCharCode == -1 ? 87 : currentCharCode + 1;
                break;
        }
        // Keeps only the first charCount committed characters, then appends the pending one. This
        // drops the old copy of a letter that has just been replaced or committed.
        String copy = inputCode2;
        inputCode2 = "";
        for (int i = 0; i < charCount; i++) inputCode2 = inputCode2 + copy.charAt(i);
        if (currentCharCode != -1) inputCode2 = inputCode2 + (char) currentCharCode;
        else if (charCount == 0) inputCode2 = "";
    }
}
