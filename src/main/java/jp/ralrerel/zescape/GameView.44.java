package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    Sprite panelSprite;
    private int spriteCount;
    private int buttonCount;
    private int bottomPad;
    private boolean choosing;
    private boolean clampToScreen;
    private int currentScene;
    Sprite overlaySprite;
    private boolean bottomPanel;
    private boolean hasDoor;
    Sprite roomSprite;
    private boolean needsRemoveA;
    Sprite bookSprite1;
    private boolean bottomDirty;
    Sprite book2Sprite;
    Sprite bookShelfSprite;
    Sprite bookUraSprite;
    Sprite deskDownSprite;
    private int selectedSlot;
    private boolean hideFlag;
    Sprite exitSprite2;
    Sprite hikidashiDSprite;
    Sprite deskSprite4;
    private boolean active;
    Sprite abortSprite;
    private int counter;
    private boolean busy;
    Sprite buttonSprite2;
    private boolean visible;
    Sprite cursorSprite4;
    private boolean dirty;
    Sprite doorSprite2;
    private int endingPage;
    Sprite effectSprite;
    Sprite enemySprite2;
    Sprite fadeSprite;
    private boolean finished;
    Sprite floorSprite;
    Sprite frameSprite2;
    Sprite gaugeSprite;
    Sprite goalSprite;
    Sprite gateSprite;
    Sprite hintSprite3;
    Sprite iconSprite;
    private boolean initialized;
    Sprite infoSprite;
    private boolean interrupted;
    Sprite itemSprite;
    private String inputCode2;
    private int itemCount3;
    private boolean loaded;
    private int slotCount;
    Sprite sceneSprite;
    private int slotCount2;
    Sprite viewSprite;
    public int flags2;
    Sprite wallSprite;
    private Renderer renderer;
    Sprite zoomSprite;

    /**
     * The last row holds only -1, so a reader must check element 0 before reading the other four.
     */
    final int[][] layoutTable = {
            { 76, 34, 84, 60, 5 },
            { 196, 154, 20, 20, 24 },
            { -1 }
    };

    Sprite[] digitSprites = new Sprite[10];

    private boolean[] flags = new boolean[64];

    private int[] slotIds = new int[24];
    private int[] slotScenes = new int[24];
    private String[] itemNames = new String[24];
    private Sprite[] itemImages = new Sprite[24];
    private int[] slotIds2 = new int[8];
    private int[] choiceFlags = new int[8];
    private String[] slotLabels = new String[8];
    private Sprite[] slotSprites = new Sprite[8];

    private int[] slotStates = new int[8];
    private int[] slotValues = new int[8];

    /**
     * hitBoxes, itemScenes, actionScenes, slotTargets and messages share one index, assigned by
     * addSprite.
     */
    private int[][] hitBoxes = new int[96][4];
    private int[] itemScenes = new int[96];
    private int[] actionScenes = new int[96];
    private int[] slotTargets = new int[96];
    private String[] messages = new String[96];

    private int[] slotItems2 = new int[8];

    Sprite[] overlayImages = new Sprite[3];
    private boolean[] slotOn = new boolean[7];
    private int[] flagDefaults = new int[7];

    private StringBuffer inputBuffer = new StringBuffer("");

    private StringBuffer altTextBuffer = new StringBuffer("");

    private int[] buttonKind = new int[16];

    /**
     * Flag 60 selects the happy wording, otherwise the normal wording. Both text boxes are cleared
     * and queued actions run before the black fill.
     */
    private void screenExit(boolean z) {
        int i = 0;
        String str = "";
        setTextBox(1, "");
        setTextBox(2, "");
        processQueuedActions();
        drawPanel(i, i, 240, 240, Color.rgb(0, 0, 0));
        if (this.flags[60]) {
            // Page 0 draws overlay 0, placed 40 above the centred text, unless z is set, in which
            // case the panel is blanked again instead. Page 1 shows only text, and any other page
            // shows an empty string.
            switch (this.endingPage) {
                case 0:
                    str = "やった！ 脱出できたわ！\n\n金貨も手に入ったし満足よ！\n";
                    if (z) {
                        drawPanel(i, i, 240, 240, Color.rgb(0, 0, 0));
                        break;
                    } else {
                        // The message has 3 lines here, so the image goes at 99 - 40 = 59.
                        this.renderer.drawImage(this.overlayImages[i], 12, centerTextX(str) - 40);
                        break;
                    }
                case 1:
                    str = "脱出までプレーしていただき\nありがとうございます。\n\n今回はハッピーエンドでした！";
                    break;
            }
        } else {
            switch (this.endingPage) {
                case 0:
                    str = "やった！ 脱出できたわ！\n\nあれ？ まぁ良かったわ…\n";
                    if (z) {
                        drawPanel(i, i, 240, 240, Color.rgb(0, 0, 0));
                        break;
                    } else {
                        this.renderer.drawImage(this.overlayImages[i], 12, centerTextX(str) - 40);
                        break;
                    }
                case 1:
                    str = "脱出までプレーしていただき\nありがとうございます。\n\n今回はノーマルエンドでした！\n";
                    break;
                default:
                    break;
            }
        }
        drawFadingMessage(str, 64, z);
    }

    private byte[] downloadUrl(String str2) {
        // Two legacy http prefixes are rewritten to https before parameters are added. The two
        // patterns cannot match each other's output, so the order of the two calls does not change
        // the result.
        String replaceAll = replaceAll(replaceAll(str2, "http://android.game-site.example/", "https://game-site.example/sp/android/"), "http://game-site.example/", "https://game-site.example/");
        if (replaceAll.indexOf("?") >= 0) {
            replaceAll = replaceAll + "&android=on";
        }
        // nvl is added only when absent, so a value already in the URL is kept.
        if (replaceAll.indexOf("?") >= 0 && replaceAll.indexOf("nvl=") < 0) {
            replaceAll = replaceAll + "&nvl=" + buildKey();
        }
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(replaceAll).openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.connect();
            InputStream inputStream = httpURLConnection.getInputStream();
            byte[] readFully = readFully(inputStream);
            inputStream.close();
            httpURLConnection.disconnect();
            return readFully;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns {0, 0} unless the alternate layout applies without clamping. In that case kinds 7–10
     * at position 4 or 52 get 6 in element 1. -1 always yields zeros.
     */
    private int[] getTileFlags(int i, int i2, int i3) {
        int[] iArr = new int[2];
        if (i == -1) {
            return iArr;
        }
        if (ZEscape.altLayout && !this.clampToScreen) {
            switch (i) {
                case 7:
                case 8:
                case 9:
                case 10:
                    if (i2 == 4 || i2 == 52) {
                        iArr[1] = 6;
                    }
                    break;
                default:
                    break;
            }
        }
        return iArr;
    }

    /**
     * Returns the first button whose kind matches, or -1.
     */
    private int findSlot(int i) {
        for (int i2 = 0; i2 < this.buttonCount; i2++) {
            if (this.buttonKind[i2] == i) {
                return i2;
            }
        }
        return -1;
    }

    /**
     * A scene entry from slotScenes takes precedence over slotStates, and the first match in each
     * array wins. If the selected item is not in slotIds, the choosing step draws nothing.
     */
    private void updateCursor2() {
        boolean found = false;
        int menuItem = 0;
        for (int i = 0; i < this.itemCount3; i++) {
            if (this.slotScenes[i] == this.currentScene) {
                menuItem = this.slotIds[i];
                found = true;
                break;
            }
        }
        if (!found) {
            for (int i = 0; i < this.slotCount2; i++) {
                if (this.slotStates[i] == this.currentScene) {
                    menuItem = this.slotValues[i];
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            drawMenuItem(menuItem, false);
        } else {
            drawNoItem(this.currentScene);
        }
        if (this.choosing) {
            // selectedSlot must be 0..7 to index slotItems2.
            int selectedItem = this.slotItems2[this.selectedSlot];
            for (int i = 0; i < this.itemCount3; i++) {
                if (this.slotIds[i] == selectedItem) {
                    // a choice label overrides the item name when its flag is set
                    int choice = -1;
                    for (int j = 0; j < this.slotCount; j++) {
                        if (this.slotIds[i] == this.slotIds2[j] && this.flags[this.choiceFlags[j]] && this.slotSprites[j] != null) {
                            choice = j;
                            break;
                        }
                    }
                    drawMenuItem(this.slotIds[i], true);
                    logIfEnabled(choice >= 0 ? this.slotLabels[choice] : this.itemNames[i]);
                    return;
                }
            }
        }
    }

    /**
     * With z set, every field is only nulled and release is never called. Otherwise each non-null
     * sprite is released, then nulled. Either way all seventeen fields end null.
     */
    private void releaseSprites5(boolean z) {
        if (!z) {
            Sprite sprite = this.bookSprite1;
            if (sprite != null) {
                sprite.release();
                this.bookSprite1 = null;
            }
        } else {
            this.bookSprite1 = null;
        }
        if (!z) {
            Sprite sprite2 = this.book2Sprite;
            if (sprite2 != null) {
                sprite2.release();
                this.book2Sprite = null;
            }
        } else {
            this.book2Sprite = null;
        }
        if (!z) {
            Sprite sprite3 = this.bookShelfSprite;
            if (sprite3 != null) {
                sprite3.release();
                this.bookShelfSprite = null;
            }
        } else {
            this.bookShelfSprite = null;
        }
        if (!z) {
            Sprite sprite4 = this.bookUraSprite;
            if (sprite4 != null) {
                sprite4.release();
                this.bookUraSprite = null;
            }
        } else {
            this.bookUraSprite = null;
        }
        if (!z) {
            Sprite sprite5 = this.deskDownSprite;
            if (sprite5 != null) {
                sprite5.release();
                this.deskDownSprite = null;
            }
        } else {
            this.deskDownSprite = null;
        }
        if (!z) {
            Sprite sprite6 = this.exitSprite2;
            if (sprite6 != null) {
                sprite6.release();
                this.exitSprite2 = null;
            }
        } else {
            this.exitSprite2 = null;
        }
        if (!z) {
            Sprite sprite7 = this.hikidashiDSprite;
            if (sprite7 != null) {
                sprite7.release();
                this.hikidashiDSprite = null;
            }
        } else {
            this.hikidashiDSprite = null;
        }
        if (!z) {
            Sprite sprite8 = this.deskSprite4;
            if (sprite8 != null) {
                sprite8.release();
                this.deskSprite4 = null;
            }
        } else {
            this.deskSprite4 = null;
        }
        if (!z) {
            Sprite sprite9 = this.abortSprite;
            if (sprite9 != null) {
                sprite9.release();
                this.abortSprite = null;
            }
        } else {
            this.abortSprite = null;
        }
        if (!z) {
            Sprite sprite10 = this.buttonSprite2;
            if (sprite10 != null) {
                sprite10.release();
                this.buttonSprite2 = null;
            }
        } else {
            this.buttonSprite2 = null;
        }
        if (!z) {
            Sprite sprite11 = this.cursorSprite4;
            if (sprite11 != null) {
                sprite11.release();
                this.cursorSprite4 = null;
            }
        } else {
            this.cursorSprite4 = null;
        }
        if (!z) {
            Sprite sprite12 = this.doorSprite2;
            if (sprite12 != null) {
                sprite12.release();
                this.doorSprite2 = null;
            }
        } else {
            this.doorSprite2 = null;
        }
        if (!z) {
            Sprite sprite13 = this.enemySprite2;
            if (sprite13 != null) {
                sprite13.release();
                this.enemySprite2 = null;
            }
        } else {
            this.enemySprite2 = null;
        }
        if (!z) {
            Sprite sprite14 = this.frameSprite2;
            if (sprite14 != null) {
                sprite14.release();
                this.frameSprite2 = null;
            }
        } else {
            this.frameSprite2 = null;
        }
        if (!z) {
            Sprite sprite15 = this.gateSprite;
            if (sprite15 != null) {
                sprite15.release();
                this.gateSprite = null;
            }
        } else {
            this.gateSprite = null;
        }
        if (!z) {
            Sprite sprite16 = this.hintSprite3;
            if (sprite16 != null) {
                sprite16.release();
                this.hintSprite3 = null;
            }
        } else {
            this.hintSprite3 = null;
        }
        if (!z) {
            Sprite sprite17 = this.itemSprite;
            if (sprite17 != null) {
                sprite17.release();
                this.itemSprite = null;
                return;
            }
            return;
        }
        this.itemSprite = null;
    }

    private void resetMode() {
        setMaxPhase(3);
    }

    /**
     * Precondition: inputCode2 is non-null. Key 4 resets it to empty.
     */
    private void appendCode2(int i) {
        if (i == 4) {
            this.inputCode2 = "";
            return;
        }
        String appendCode2 = this.inputCode2;
        // A fifth digit starts a new code: "1234" followed by key 8 gives "2".
        if (appendCode2.length() >= 4) {
            appendCode2 = "";
        }
        // map the pressed key to the digit it stands for
        if (i == 7) {
            i = 1;
        } else if (i == 8) {
            i = 2;
        } else if (i == 9) {
            i = 3;
        } else if (i == 10) {
            i = 4;
        } else if (i == 11) {
            i = 5;
        } else if (i == 12) {
            i = 6;
        } else if (i == 13) {
            i = 7;
        } else if (i == 14) {
            i = 8;
        } else if (i == 5) {
            i = 9;
        } else {
            // Keys 7–14 give 1–8 and key 5 gives 9. Any other key, including 6, appends 0.
            i = 0;
        }
        this.inputCode2 = appendCode2 + i;
    }

    private void loadButtons() {
        addEntry(1, 28, "PetBotolW", null);
        addEntry(13, 35, "Memo2A", null);
    }

    private int noItem(int i) {
        return -1;
    }

    /**
     * Boxes are tested in the order addSprite stored them, and edges are inclusive. A box {10, 20,
     * 30, 40} matches x 10..40 and y 20..60. Gated boxes that return -1 also hide every later box
     * under the same point.
     */
    private int hitTest(int i, int i2) {
        for (int i3 = 0; i3 < this.spriteCount; i3++) {
            if (this.itemScenes[i3] == this.currentScene) {
                int[][] iArr = this.hitBoxes;
                if (iArr[i3][0] <= i && i <= iArr[i3][0] + iArr[i3][2]) {
                    int[] iArr2 = iArr[i3];
                    if (iArr2[1] <= i2 && i2 <= iArr2[1] + iArr2[3]) {
                        // While flag 49 is clear, a tap on boxes 23–25 ends the search with -1.
                        if (!this.flags[49]) {
                            switch (i3) {
                                case 23:
                                case 24:
                                case 25:
                                    return -1;
                            }
                        }
                        if (!this.flags[50]) {
                            switch (i3) {
                                case 53:
                                case 54:
                                case 55:
                                case 56:
                                    return -1;
                            }
                        }
                        // Unlike the gates above, boxes 32–35 with flag 51 clear do not stop the
                        // search; they only mark this candidate to be skipped.
                        boolean z = false;
                        if (!this.flags[51]) {
                            switch (i3) {
                                case 32:
                                case 33:
                                case 34:
                                case 35:
                                    z = true;
                                    break;
                            }
                        }
                        // Box 36 is skipped once flag 51 is set, while 32–35 are skipped until it
                        // is set, so only one of the two groups is active at a time.
                        if (i3 == 36 && this.flags[51]) {
                            continue;
                        }
                        if (!this.flags[37] && i3 == 51) {
                            return -1;
                        }
                        if (!this.flags[39] && i3 == 61) {
                            return -1;
                        }
                        if (!this.flags[27] && i3 == 21) {
                            return -1;
                        }
                        // Box 61 needs both flag 39 and flag 36; either one clear returns -1.
                        if (!this.flags[36] && i3 == 61) {
                            return -1;
                        }
                        // hidden boxes fall through to the next candidate
                        if (!z) {
                            return i3;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * The first block applies only inside the bottom padding (i3 <= bottomPad), with bit 0x20
     * clear and no door. For example, kind 20 at 10 becomes 74.
     */
    private int adjustSpriteIndex(int i, int i2, int i3) {
        if (this.bottomPad > 0 && i3 <= this.bottomPad && (this.flags2 & 0x20) == 0 && !this.hasDoor) {
            if (i == 5 || i == 6) {
                i2 = 4;
            } else if (i == 13) {
                i2 = 8;
            } else if (i == 14 || i == 17) {
                i2 = 186;
            } else if (i == 18) {
                i2 = 132;
            } else if (7 <= i && i <= 10) {
                i2 = scaledOffset(i, i2);
            } else if (19 <= i && i <= 28) {
                i2 += 64;
            }
        }
        // Runs after the padding block and returns absolute positions. This overrides any value
        // that block gave kinds 5 and 6.
        if (!this.hideFlag && this.bottomPanel && (this.flags2 & 0x40) != 0) {
            if (i == 5) {
                return 186;
            }
            if (i == 6) {
                return 8;
            }
        }
        return i2;
    }

    /**
     * Each line is taken as 14 px within a 240 px area. trim() keeps trailing newlines from
     * counting. "A\n\nB" has 3 lines, giving (240 - 42) / 2 = 99.
     */
    private int centerTextX(String str) {
        return (240 - ((countChar(str.trim(), '\n') + 1) * 14)) / 2;
    }

    /**
     * Draws i4 one-pixel rows. A height of zero or less draws nothing.
     */
    private void fillRect(int i, int i2, int i3, int i4) {
        for (int i5 = 0; i5 < i4; i5++) {
            drawPanel(i, i2 + i5, i3, 1, Color.rgb(48, 48, 48));
        }
    }

    /**
     * Entries are appended at spriteCount with no bounds check. The 97th call throws
     * ArrayIndexOutOfBoundsException. Call order sets hit-test priority.
     */
    private void addSprite(int i, int i2, int i3, int i4, int i5, int i6, int i7, String str) {
        // an image, if present, sets the size of the hit box
        if (getStageImage(i7) != null) {
            i3 = getStageImage(i7).getWidth();
            i4 = getStageImage(i7).getHeight();
        }
        int[][] iArr = this.hitBoxes;
        int i9 = this.spriteCount;
        iArr[i9][0] = i;
        iArr[i9][1] = i2;
        iArr[i9][2] = i3;
        iArr[i9][3] = i4;
        this.itemScenes[i9] = i5;
        this.actionScenes[i9] = i6;
        this.slotTargets[i9] = i7;
        this.messages[i9] = str;
        this.spriteCount = i9 + 1;
    }

    /**
     * i must be 0..6, the size of slotOn and flagDefaults.
     */
    private void setSlotState(int i, int i2, boolean z) {
        this.flagDefaults[i] = i2;
        this.slotOn[i] = z;
    }

    /**
     * When the text is unchanged it returns before setting the dirty flags, so repeated calls
     * cause no redraw. needsRemoveA and bottomDirty are set even when no entry of type 5 or 6
     * exists.
     */
    private void setTextBox(int i, String str) {
        passThrough(i, str);
        String localizeLabel = localizeLabel(i, str);
        if (i == 1) {
            if (this.inputBuffer.toString().equals(localizeLabel)) {
                return;
            }
            this.inputBuffer = new StringBuffer(localizeLabel);
            this.needsRemoveA = true;
            if (indexOfItemType(5) < 0) {
                return;
            }
            // Empty text hides the entry instead of setting empty text.
            if (!localizeLabel.equals("")) {
                setEntryDirty(5, true);
                setEntryText(5, localizeLabel);
            } else {
                setEntryDirty(5, false);
            }
        } else if (i == 2) {
            if (this.altTextBuffer.toString().equals(localizeLabel)) {
                return;
            }
            this.altTextBuffer = new StringBuffer(localizeLabel);
            this.bottomDirty = true;
            if (indexOfItemType(6) < 0) {
                return;
            }
            if (!localizeLabel.equals("")) {
                setEntryDirty(6, true);
                setEntryText(6, localizeLabel);
            } else {
                setEntryDirty(6, false);
            }
        }
    }

    /**
     * Only the characters '0'–'9' are allowed. Any other character indexes outside digitSprites
     * and throws. Each glyph advances 12 px, so "305" spans 36 px.
     */
    private void drawText(String str, int i, int i2) {
        for (int i3 = 0; i3 < str.length(); i3++) {
            this.renderer.drawImage(this.digitSprites[str.charAt(i3) - '0'], i, i2);
            i += 12;
        }
    }

    /**
     * z selects 178, otherwise 198. Three spaces are appended to str before drawing.
     */
    private void showMessage2(String str, boolean z) {
        int i;
        if (z) {
            i = 178;
        } else {
            i = 178 + 20;
        }
        this.renderer.beginDraw();
        drawNameBox(str + "   ", i);
        this.renderer.endDraw();
        runIntroAnimation();
    }

    /**
     * Same flow as screenExit with longer page-0 wording. Other pages show an empty string.
     */
    private void screenExit2(boolean z) {
        String str;
        setTextBox(1, "");
        setTextBox(2, "");
        processQueuedActions();
        drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
        if (this.flags[60]) {
            switch (this.endingPage) {
                case 0:
                    str = "やった！ 脱出できたわ！\n\n金貨が8個も手に入ったし\n\n大満足よ！\n";
                    if (z) {
                        drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                        break;
                    } else {
                        // This message has 5 lines: (240 - 70) / 2 = 85, so the image goes at 45.
                        this.renderer.drawImage(this.overlayImages[0], 12, centerTextX(str) - 40);
                        break;
                    }
                case 1:
                    str = "脱出までプレーしていただき\nありがとうございます。\n\n今回はハッピーエンドでした！";
                    break;
                default:
                    str = "";
                    break;
            }
        } else {
            switch (this.endingPage) {
                case 0:
                    str = "やった！ 脱出できたわ！\n\n出してくれて、ありがとう！\n\nそれにしても、疲れたわ…\n";
                    if (!z) {
                        this.renderer.drawImage(this.overlayImages[0], 12, centerTextX(str) - 40);
                        break;
                    } else {
                        drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                        break;
                    }
                case 1:
                    str = "脱出までプレーしていただき\nありがとうございます。\n\n今回はノーマルエンドでした！\n";
                    break;
                default:
                    str = "";
                    break;
            }
        }
        drawFadingMessage(str, 64, z);
    }

    /**
     * A choice sprite whose flag is set takes precedence over the item image. Returns null when
     * neither matches. Each choiceFlags value must be below 64.
     */
    private Sprite findSprite2(int i) {
        for (int i2 = 0; i2 < this.slotCount; i2++) {
            if (i == this.slotIds2[i2] && this.flags[this.choiceFlags[i2]] && this.slotSprites[i2] != null) {
                return this.slotSprites[i2];
            }
        }
        for (int i3 = 0; i3 < this.itemCount3; i3++) {
            if (i == this.slotIds[i3]) {
                return this.itemImages[i3];
            }
        }
        return null;
    }

    /**
     * Same lookup as updateCursor2, except that an empty scene is drawn by drawNoItemAlt.
     */
    private void updateCursorAlt() {
        boolean found = false;
        int menuItem = 0;
        for (int i = 0; i < this.itemCount3; i++) {
            if (this.slotScenes[i] == this.currentScene) {
                menuItem = this.slotIds[i];
                found = true;
                break;
            }
        }
        if (!found) {
            for (int i = 0; i < this.slotCount2; i++) {
                if (this.slotStates[i] == this.currentScene) {
                    menuItem = this.slotValues[i];
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            drawMenuItem(menuItem, false);
        } else {
            drawNoItemAlt(this.currentScene);
        }
        if (this.choosing) {
            int selectedItem = this.slotItems2[this.selectedSlot];
            for (int i = 0; i < this.itemCount3; i++) {
                if (this.slotIds[i] == selectedItem) {
                    // a choice label overrides the item name when its flag is set
                    int choice = -1;
                    for (int j = 0; j < this.slotCount; j++) {
                        if (this.slotIds[i] == this.slotIds2[j] && this.flags[this.choiceFlags[j]] && this.slotSprites[j] != null) {
                            choice = j;
                            break;
                        }
                    }
                    drawMenuItem(this.slotIds[i], true);
                    logIfEnabled(choice >= 0 ? this.slotLabels[choice] : this.itemNames[i]);
                    return;
                }
            }
        }
    }
}
