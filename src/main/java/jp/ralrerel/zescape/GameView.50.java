package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.DataInputStream;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    public static Renderer renderer;
    private int bonusTotal;
    private int spriteCount;
    private int frameIndex;
    private boolean flagH4;
    private int gameState;
    private boolean flagI4;
    private boolean flagJ4;
    private boolean flagK4;
    private boolean flagL4;
    private boolean dirtyFlag;
    Sprite menuSprite3;
    private boolean deskHidden;
    private boolean flagM4;
    private int currentIndex;
    private byte saveByteA;
    private boolean dirty;
    private boolean flagN4;
    private int currentScene;
    private byte saveByteB;
    private boolean O2Flag;
    private boolean flagO4;
    private boolean animated;
    private byte saveByteC;
    private boolean fifthLayerSelected;
    private boolean flagP4;
    private boolean dirty2;
    private boolean flagQ4;
    private boolean flagR2;
    private boolean flagR4;
    private boolean flagS2;
    private boolean flagS4;
    private boolean cleared;
    private boolean flagT4;
    private boolean deskItemHidden;
    private boolean flagU4;
    private boolean flagV2;
    private boolean flagV4;
    private boolean bedHidden;
    private boolean flagW4;
    private boolean flagX2;
    private boolean flagX4;
    private boolean flagY2;
    private boolean flagY4;
    private boolean flagZ2;
    private boolean flagZ4;
    private boolean flagZ6;
    private boolean flagA;
    private boolean flagA3;
    private boolean flagA5;
    private boolean flagA7;
    private int frameCounter;
    private boolean flagB3;
    private boolean flagB5;
    private boolean flagB7;
    private int menuIndex;
    private boolean flagC;
    private boolean flagC3;
    private boolean flagC5;
    private boolean flagC7;
    private String messageTextA;
    private boolean flagD1;
    private boolean flagD3;
    private boolean flagD5;
    private boolean flagD7;
    private int endingPage;
    private String messageTextB;
    Sprite spriteE;
    private boolean flagE1;
    private boolean flagE3;
    private boolean flagE5;
    private boolean flagE7;
    private Sprite buffer;
    private boolean flagF1;
    private boolean flagF3;
    private boolean flagF5;
    private boolean flagF7;
    Sprite spriteG;
    private boolean flagG1;
    private boolean flagG3;
    private boolean flagG5;
    private boolean flagG7;
    private int frameCounter3;
    private boolean drawDone;
    private boolean flagH1;
    private boolean flagH3;
    private boolean flagH5;
    private boolean flagH7;
    private int initLevel;
    private boolean flagI1;
    Sprite spriteI2;
    private boolean flagI3;
    Sprite spriteI4;
    private boolean flagI5;
    Sprite spriteI6;
    private boolean isDirty;
    private boolean flagJ1;
    private boolean flagJ3;
    private boolean flagJ7;
    private boolean flagK1;
    private boolean flagK3;
    private boolean flagK7;
    Sprite blockSprite;
    private boolean flagL1;
    Sprite spriteL22;
    private boolean flagL3;
    private int pendingState;
    private boolean flagL7;
    Sprite menuSprite4;
    Sprite backgroundSprite4;
    private boolean flagM1;
    private boolean flagM3;
    private int comboKind;
    private boolean flagM7;
    private boolean flagN1;
    private boolean flagN7;
    private boolean flagO1;
    private int openCount;
    private boolean flagO7;
    private int keyWaitCounter;
    private boolean flagP1;
    private boolean flagP7;
    private int savedProgress;
    private boolean flagQ1;
    private boolean flagQ7;
    private int savedProgressExtra;
    private boolean flagR1;
    private boolean flagR7;
    private boolean flagS7;
    Sprite spriteT2;
    private boolean flagT1;
    private boolean flagT7;
    private boolean flagU7;
    private int savedStatus;
    private boolean flagV7;
    private int savedStatusExtra;
    private boolean flagW7;
    private Renderer renderer2;
    private Sprite cellSprite;
    private int lastInfoDate;
    private int[] itemCounts = new int[9];
    private boolean[] itemFlags2 = new boolean[9];
    private boolean[] boardFlags = new boolean[3];
    private boolean[] flags = new boolean[64];
    private int[] actionCodes = new int[50];
    private boolean[][] actionFlags = new boolean[50][64];
    private int[][] actionParams = new int[50][32];
    private int[][] actionArgs = new int[50][8];
    private int[] actionTimers = new int[50];
    private int[] actionStarts = new int[50];
    private int[] actionEnds = new int[50];
    private String[] actionLabels = new String[50];
    private int[][] hitBoxes = new int[96][4];
    private int[] itemScenes = new int[96];
    private int lastKey = -10341;
    private int[] clearStatus = new int[50];
    private boolean[] itemPicked = new boolean[50];
    private boolean[] itemSeen = new boolean[50];
    private int[][] slotPairs = new int[100][2];

    Sprite[] overlayImages = new Sprite[3];

    private int[] configXo = new int[3];
    private int[] configYo = new int[3];

    private int[] choiceState = new int[4];
    private int[] choiceResult = new int[4];
    private int[] gridX = new int[9];
    private int[] gridY = new int[9];
    private String[] messages2 = new String[20];

    /** Restores the game state from the stored data stream "0". */
    private void loadState() {

        DataInputStream dataInput = null;
        try {
            dataInput = FileStore.openStream("0", 0);

            saveByteB = dataInput.readByte();
            saveByteC = dataInput.readByte();
            // Two bytes are read and discarded only to keep the stream aligned. Every read in this
            // method must match the writer's order and type exactly, because removing or
            // reordering one shifts every field after it.
            dataInput.readByte();
            dataInput.readByte();
            gameState = dataInput.readInt();
            frameIndex = dataInput.readInt();
            savedStatus = dataInput.readInt();
            savedStatusExtra = dataInput.readInt();
            currentIndex = dataInput.readInt();
            savedProgress = dataInput.readInt();
            savedProgressExtra = dataInput.readInt();
            frameIndex = dataInput.readInt();

            int i;
            int j;
            // Each of the 50 records is 262 bytes plus the UTF label (2-byte length plus its
            // bytes): 8+32+2+1+1+1 ints of 4 bytes, 64+2+4 booleans of 1 byte. Only rows 0-49 of
            // slotPairs are loaded, although it has 100 rows.
            for (i = 0; i < 50; i++) {
                for (j = 0; j < 8; j++) {
                    actionArgs[i][j] = dataInput.readInt();
                }
                for (j = 0; j < 64; j++) {
                    actionFlags[i][j] = dataInput.readBoolean();
                }
                for (j = 0; j < 32; j++) {
                    actionParams[i][j] = dataInput.readInt();
                }
                actionTimers[i] = dataInput.readInt();
                actionStarts[i] = dataInput.readInt();
                actionCodes[i] = dataInput.readInt();
                actionEnds[i] = dataInput.readInt();
                actionLabels[i] = dataInput.readUTF();
                slotPairs[i][0] = dataInput.readInt();
                slotPairs[i][1] = dataInput.readInt();
                clearStatus[i] = dataInput.readInt();
                // frameIndex is read once per record and twice before the loop, and each read
                // overwrites the last. After loading it holds the value from record 49.
                frameIndex = dataInput.readInt();
                itemPicked[i] = dataInput.readBoolean();
                itemSeen[i] = dataInput.readBoolean();
                // These four booleans and the two before lastInfoDate are consumed only to advance
                // the stream; dirtyFlag keeps whichever was read last.
                dirtyFlag = dataInput.readBoolean();
                dirtyFlag = dataInput.readBoolean();
                dirtyFlag = dataInput.readBoolean();
                dirtyFlag = dataInput.readBoolean();
            }
            flagD1 = dataInput.readBoolean();
            flagE1 = dataInput.readBoolean();
            flagF1 = dataInput.readBoolean();
            flagG1 = dataInput.readBoolean();
            flagH1 = dataInput.readBoolean();
            flagI1 = dataInput.readBoolean();
            flagJ1 = dataInput.readBoolean();
            flagK1 = dataInput.readBoolean();
            flagL1 = dataInput.readBoolean();
            flagM1 = dataInput.readBoolean();
            flagN1 = dataInput.readBoolean();
            flagO1 = dataInput.readBoolean();
            // The stream order is Q1, R1 and then P1, not alphabetical. The same holds for the
            // later groups, so keep the order of the reads as it is.
            flagQ1 = dataInput.readBoolean();
            flagR1 = dataInput.readBoolean();
            flagP1 = dataInput.readBoolean();
            flagT1 = dataInput.readBoolean();
            openCount = dataInput.readInt();
            for (j = 0; j < 9; j++) {
                itemCounts[j] = dataInput.readInt();
            }
            deskHidden = dataInput.readBoolean();
            dirty = dataInput.readBoolean();
            O2Flag = dataInput.readBoolean();
            fifthLayerSelected = dataInput.readBoolean();
            dirty2 = dataInput.readBoolean();
            flagR2 = dataInput.readBoolean();
            flagS2 = dataInput.readBoolean();
            cleared = dataInput.readBoolean();
            deskItemHidden = dataInput.readBoolean();
            flagV2 = dataInput.readBoolean();
            bedHidden = dataInput.readBoolean();
            flagX2 = dataInput.readBoolean();
            flagY2 = dataInput.readBoolean();
            flagZ2 = dataInput.readBoolean();
            flagA3 = dataInput.readBoolean();
            flagC3 = dataInput.readBoolean();
            flagD3 = dataInput.readBoolean();
            flagE3 = dataInput.readBoolean();
            flagB3 = dataInput.readBoolean();
            flagF3 = dataInput.readBoolean();
            flagG3 = dataInput.readBoolean();
            flagH3 = dataInput.readBoolean();
            flagI3 = dataInput.readBoolean();
            flagJ3 = dataInput.readBoolean();
            flagK3 = dataInput.readBoolean();
            flagL3 = dataInput.readBoolean();
            flagM3 = dataInput.readBoolean();
            pendingState = dataInput.readInt();
            comboKind = dataInput.readInt();
            frameCounter3 = dataInput.readInt();
            for (j = 0; j < 9; j++) {
                itemFlags2[j] = dataInput.readBoolean();
            }
            for (j = 0; j < 3; j++) {
                boardFlags[j] = dataInput.readBoolean();
            }
            flagH4 = dataInput.readBoolean();
            flagI4 = dataInput.readBoolean();
            flagJ4 = dataInput.readBoolean();
            flagK4 = dataInput.readBoolean();
            flagL4 = dataInput.readBoolean();
            flagM4 = dataInput.readBoolean();
            flagN4 = dataInput.readBoolean();
            flagO4 = dataInput.readBoolean();
            flagQ4 = dataInput.readBoolean();
            flagR4 = dataInput.readBoolean();
            flagP4 = dataInput.readBoolean();
            flagS4 = dataInput.readBoolean();
            flagT4 = dataInput.readBoolean();
            flagV4 = dataInput.readBoolean();
            flagW4 = dataInput.readBoolean();
            flagX4 = dataInput.readBoolean();
            flagU4 = dataInput.readBoolean();
            flagY4 = dataInput.readBoolean();
            flagZ4 = dataInput.readBoolean();
            flagA5 = dataInput.readBoolean();
            flagB5 = dataInput.readBoolean();
            flagC5 = dataInput.readBoolean();
            flagD5 = dataInput.readBoolean();
            flagE5 = dataInput.readBoolean();
            flagF5 = dataInput.readBoolean();
            flagG5 = dataInput.readBoolean();
            flagH5 = dataInput.readBoolean();
            flagZ6 = dataInput.readBoolean();
            flagA7 = dataInput.readBoolean();
            flagB7 = dataInput.readBoolean();
            flagC7 = dataInput.readBoolean();
            flagD7 = dataInput.readBoolean();
            flagE7 = dataInput.readBoolean();
            flagF7 = dataInput.readBoolean();
            flagG7 = dataInput.readBoolean();
            flagH7 = dataInput.readBoolean();
            isDirty = dataInput.readBoolean();
            flagJ7 = dataInput.readBoolean();
            flagK7 = dataInput.readBoolean();
            flagM7 = dataInput.readBoolean();
            flagN7 = dataInput.readBoolean();
            flagL7 = dataInput.readBoolean();
            flagO7 = dataInput.readBoolean();
            flagR7 = dataInput.readBoolean();
            flagS7 = dataInput.readBoolean();
            flagT7 = dataInput.readBoolean();
            flagP7 = dataInput.readBoolean();
            flagQ7 = dataInput.readBoolean();
            flagU7 = dataInput.readBoolean();
            flagV7 = dataInput.readBoolean();
            flagW7 = dataInput.readBoolean();
            saveByteA = dataInput.readByte();
            animated = dataInput.readBoolean();
            dirtyFlag = dataInput.readBoolean();
            dirtyFlag = dataInput.readBoolean();
            lastInfoDate = dataInput.readInt();
            bonusTotal = dataInput.readInt();
            for (j = 0; j < 20; j++) {
                messages2[j] = dataInput.readUTF();
            }
            dataInput.close();
        } catch (Exception e) {
            try {
                dataInput.close();
            } catch (Exception dummy) {
            }
        }
    }

    /**
     * Handles the codes 6 and 7; code 6 first averages the grid into the
     * configuration offsets, clamped to -16..16.
     */
    private void handleInput3(int keyCode) {
        // Reset on every call; it is true only after the level-0 reset, and any other code leaves
        // it false.
        drawDone = false;
        boolean drawable = false;
        switch (keyCode) {
        case 6:
            // Level 0 resets and saves the offsets but leaves drawable false, so no redraw
            // follows. Levels 1-8 do nothing at all.
            if (initLevel == 0) {
                drawDone = true;
                for (int i = 0; i < 3; i++) {
                    configXo[i] = 0;
                    configYo[i] = 0;
                }
                saveConfig();
            } else if (initLevel >= 9) {
                // Entries 0,3,6 form column 0 of a 3x3 grid stored row by row, and 0,1,2 form row
                // 0. Integer division truncates toward zero: x values 10,11,12 give 11, and
                // -5,-5,-6 give -5.
                configXo[0] = (gridX[0] + gridX[3] + gridX[6]) / 3;
                configYo[0] = (gridY[0] + gridY[1] + gridY[2]) / 3;
                configXo[1] = (gridX[1] + gridX[4] + gridX[7]) / 3;
                configYo[1] = (gridY[3] + gridY[4] + gridY[5]) / 3;
                configXo[2] = (gridX[2] + gridX[5] + gridX[8]) / 3;
                configYo[2] = (gridY[6] + gridY[7] + gridY[8]) / 3;
                // Each offset is clamped to -16..16; for example 20 becomes 16 and -20 becomes
                // -16.
                for (int i = 0; i < 3; i++) {
                    configXo[i] = configXo[i] < 16 ? configXo[i] : 16;
                    configYo[i] = configYo[i] < 16 ? configYo[i] : 16;
                    configXo[i] = configXo[i] > -16 ? configXo[i] : -16;
                    configYo[i] = configYo[i] > -16 ? configYo[i] : -16;
                }
                saveConfig();
                drawable = true;
            }
            break;
        case 7:
            drawable = true;
            break;
        }
        if (drawable) {
            // The cell buffer is redrawn and the state set to 3 before the text boxes are filled.
            // Queued actions are processed last, once both texts are in place.
            lastKey = menuIndex;
            resetVisited();
            keyWaitCounter = 3;
            new Renderer(cellSprite).draw(buffer, 0, 0);
            renderer.setState(3);
            setTextBox(1, messageTextA);
            setTextBox(2, messageTextB);
            processQueuedActions();
        }
    }

    private void registerCharacters() {
        // Characters are registered in listed order, not id order; id 5 comes between 1 and 2.
        addCharacter(0, 6, 5, 0, "Bee", null);
        addCharacter(1, 35, 28, 0, "Bee", null);
        addCharacter(5, 7, 0, 0, "Bee", null);
        addCharacter(2, 15, 8, 0, "Bee", null);
        addCharacter(3, 26, 20, 0, "Bee", null);
        addCharacter(4, 36, 29, 0, "Bee", null);
        addCharacter(6, 22, 18, 1, "Joro", null);
        addCharacter(7, 23, 2, 1, "JoroM", null);
        addCharacter(8, 32, 31, 2, "Eiyo", null);
        addCharacter(9, 12, 9, 3, "Handle", null);
        addCharacter(10, 24, 16, 4, "MemoT", null);
        addCharacter(11, 25, 16, 4, "BarRed", null);
        addCharacter(12, 14, 11, 5, "Key", null);
        addCharacter(13, 33, 27, 5, "BarBlue", null);
        addCharacter(14, 34, 3, 6, "BarYellow", null);
        addCharacter(15, 13, 10, 7, "Memo", null);
    }

    /**
     * Always returns 1.
     */
    private int getDefaultValue() {
        return 1;
    }

    /**
     * The argument is ignored; always returns 1.
     */
    private int getDefaultValueFor(int scaled) {
        return 1;
    }

    /**
     * Returns the index of a hit target sprite otherwise -1.
     */
    private int findHitTarget(int x, int y) {
        int result = -1;
        for (int i = 0; i < spriteCount; i++) {
            // Boxes include both edges, so a width of w covers w+1 pixels. Only sprites of the
            // current scene are tested, and the lowest matching index wins. spriteCount must not
            // exceed 96, the size of itemScenes and hitBoxes.
            if (itemScenes[i] == currentScene && hitBoxes[i][0] <= x
                    && hitBoxes[i][0] + hitBoxes[i][2] >= x
                    && hitBoxes[i][1] <= y
                    && hitBoxes[i][1] + hitBoxes[i][3] >= y) {
                // A hidden sprite does not block the point; the search goes on to later indexes.
                // Sprites 7 and 20 are never shown together, since one needs flags[33] clear and
                // the other needs it set.
                boolean visible = true;
                if (i == 6) {
                    if (flags[30]) {
                        visible = false;
                    }
                } else if (i == 22) {
                    if (!(flags[36] && hasItem(13))) {
                        visible = false;
                    }
                } else if (i == 28) {
                    if (flags[30]) {
                        visible = false;
                    }
                } else if (i == 7) {
                    if (flags[33]) {
                        visible = false;
                    }
                } else if (i == 20) {
                    if (!flags[33]) {
                        visible = false;
                    }
                } else if (i == 4) {
                    if (!flags[25]) {
                        visible = false;
                    }
                } else if (i == 5) {
                    if (!flags[26]) {
                        visible = false;
                    }
                }
                if (visible) {
                    result = i;
                    break;
                }
            }
        }
        // -1 when nothing matches, including when spriteCount is 0.
        return result;
    }

    private void showEnding3(boolean nullEntry) {
        String textA = "";
        setTextBox(1, "");
        setTextBox(2, "");
        // The text boxes are emptied and the queue flushed before the screen is blacked out.
        processQueuedActions();
        drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
        if (flags[60]) { // Happy ending
            // Only pages 0 and 1 have text; any other page passes an empty string to
            // drawFadingMessage.
            switch (endingPage) {
            case 0:
                textA =
                        "やったわ！ 脱出できたわ！\nあのね、あの数の子、こりこりして\nとてもおいしかったのよ！\n\n"
                                + "あ！ かごごと持って帰るわ！ 他にも\n"
                                + "数の子入りのおにぎりがあるかもね♪\n";
                // When nullEntry is true the overlay is skipped and the panel is blacked out
                // again.
                if (nullEntry == false) {
                    renderer2.draw(overlayImages[0],
                            12, centerTextX(textA) - 40);
                } else {
                    drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                }
                break;
            case 1:
                textA =
                        "脱出までプレーしていただき\nありがとうございます。どうやら\n"
                                + "おばちゃんは非常にご機嫌のようです！\n\n"
                                + "今回はハッピーエンドでした！";
                break;
            }
        } else { // Normal ending
            switch (endingPage) {
            case 0:
                // On the normal ending, flags[26] selects which page-0 text is shown.
                textA = flags[26]
                        ? "やったわ！ 脱出できたわ！\n"
                                + "でもね、なんかあごが痛いの…\n"
                                + "なんでだろう？ あぁ！ あごが痛い！\n"
                                + "明日は、病院行かないと駄目ね…\n"
                        : "やったわ！ 脱出できたわ！\n"
                                + "でもね、なんか物足りないのよね…\n"
                                + "なんでだろう？ まぁいいわ！\n"
                                + "疲れたし、今日は外食にする！\n"
                                + "また、お金が減るわ！\n";
                if (nullEntry == false) {
                    renderer2.draw(overlayImages[0],
                            12, centerTextX(textA) - 40);
                } else {
                    drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                }
                break;
            case 1:
                textA =
                        "脱出までプレーしていただき\nありがとうございます。\n\n"
                                + "残念ながら、おばちゃんは、\n脱出できても不機嫌のようです。\n\n"
                                + "今回はノーマルエンドでした！";
                break;
            }
        }
        drawFadingMessage(textA, 64, nullEntry);
    }

    // Slots 0-3 clear an item flag, slots 29-32 set one, depending on the slot chosen before.
    private boolean tryUseItem(final int keyCode, final int x, final int y) {
        int slot = hitTestSlot(keyCode, x, y);
        // choiceState has four entries, so y must be 0-3. Here y selects the choice row, not a
        // screen position.
        int current = choiceState[y];
        int i = -1;
        int j = -1;
        int interactJ = -1;
        // Only one of i and j can be set, because the slot picks a single case. For example, slot
        // 0 after 29 clears flag 2, and slot 29 after 2 sets flag 0. Any other pairing leaves both
        // at -1 and changes nothing.
        switch (slot) {
        case 0:
            i = current == 29 ? 2 : current == 30 ? 3 : -1;
            break;
        case 1:
            i = current == 31 ? 2 : current == 32 ? 3 : -1;
            break;
        case 2:
            i = current == 29 ? 0 : current == 31 ? 1 : -1;
            break;
        case 3:
            i = current == 30 ? 0 : current == 32 ? 1 : -1;
            break;
        case 29:
            j = current == 0 ? 2 : current == 2 ? 0 : -1;
            interactJ = 2;
            break;
        case 30:
            j = current == 0 ? 3 : current == 3 ? 0 : -1;
            interactJ = 2;
            break;
        case 31:
            j = current == 1 ? 2 : current == 2 ? 1 : -1;
            interactJ = 3;
            break;
        case 32:
            j = current == 1 ? 3 : current == 3 ? 1 : -1;
            interactJ = 3;
            break;
        default:
            break;
        }
        if (i != -1) {
            choiceState[y] = slot;
            // A clear records the mapped index of the new slot, while a set records interactJ (2
            // or 3).
            choiceResult[y] = mapItemIndex(slot);
            renderer.begin();
            setItemFlag(i, false);
            renderer.end();
            releaseKey(mapItemIndex(i));
        }
        if (j != -1) {
            choiceState[y] = slot;
            choiceResult[y] = interactJ;
            renderer.begin();
            setItemFlag(j, true);
            renderer.end();
            markFlag(mapItemIndex(j));
        }
        // Returns true only when a move was accepted; otherwise choiceState and choiceResult are
        // left untouched.
        return (i != -1 || j != -1);
    }

    private int mapKeyToIndex(int keyCode) {
        // Codes 8-17 map to keyCode - 8, so 12 gives 4; every other code gives -1.
        switch (keyCode) {
        case 8:
            return 0;
        case 9:
            return 1;
        case 10:
            return 2;
        case 11:
            return 3;
        case 12:
            return 4;
        case 13:
            return 5;
        case 14:
            return 6;
        case 15:
            return 7;
        case 16:
            return 8;
        case 17:
            return 9;
        default:
            return -1;
        }
    }
}
