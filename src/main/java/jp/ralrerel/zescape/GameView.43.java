package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.lang.reflect.Array;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    public static Renderer screenRenderer;
    Sprite backdropImage;
    private int spriteCount;
    private int buttonCount;
    private int cursorCol;
    private int bottomPad;
    private boolean choosing;
    private int scrollY;
    private boolean drawingTitle;
    private int horizontalOffset;
    Sprite bannerImage;
    private int verticalOffset;
    private Sprite verticalBackground;
    Sprite badgeImage;
    Sprite tileImage;
    Sprite frameSprite;
    private int currentIndex;
    private boolean clampToScreen;
    private int currentScene;
    private boolean sleepOverride;
    private Sprite leftBackground;
    Sprite doorOpen;
    private Sprite rightBackground;
    Sprite doorShut;
    Sprite roomLayerImage;
    Sprite bedA;
    Sprite bedB;
    private int selectedSlot;
    Sprite deskDrawer;
    Sprite boxA;
    Sprite digitSprite;
    Sprite boxB;
    Sprite okImage;
    private boolean started;
    Sprite roomDecorImage;
    private int tickCount;
    private boolean busy;
    Sprite backgroundOverlay;
    private boolean loaded;
    Sprite sofaScene;
    private boolean finished;
    Sprite chairB;
    private int endingType;
    Sprite iconImage;
    private boolean visible;
    Sprite markerImage;
    Sprite closeupImage;
    private boolean muted;
    Sprite zoomImage;
    Sprite overlaySprite;
    Sprite shelfB;
    Sprite shelfC;
    Sprite popupImage;
    private boolean locked;
    Sprite pointerImage;
    private boolean cleared;
    Sprite shadowImage;
    Sprite borderImage;
    Sprite lampItem;
    private String inputCode;
    Sprite buttonImage;
    Sprite panelImage;
    private int itemCount;
    Sprite captionImage;
    Sprite frameImage;
    Sprite cornerImage;
    private boolean shown;
    private boolean waiting;
    Sprite detailImage;
    Sprite dialogImage;
    Sprite accentImage;
    Sprite edgeImage;
    Sprite gaugeImage;
    Sprite glowImage;
    private int dragSlot;
    Sprite headerImage;
    private int slotCount;
    private boolean dragging;
    Sprite labelImage;
    Sprite layerImage;
    Sprite maskImage;
    Sprite patternImage;
    private int sceneSlotCount;
    Sprite previewImage;
    Sprite ribbonImage;
    Sprite stampImage;
    private Renderer renderer;
    Sprite textureImage;
    Sprite thumbImage;
    private boolean[] flags = new boolean[64];
    /**
     * slotIds, slotScenes and itemNames are parallel, and only the first itemCount entries are
     * used.
     */
    private int[] slotIds = new int[24];
    private int[] slotScenes = new int[24];
    private String[] itemNames = new String[24];
    /**
     * altSlotIds, choiceFlags, slotLabels and slotSprites are parallel, and only the first
     * slotCount entries are used.
     */
    private int[] altSlotIds = new int[8];
    private int[] choiceFlags = new int[8];
    private String[] slotLabels = new String[8];
    private Sprite[] slotSprites = new Sprite[8];
    private int[] slotStates = new int[8];
    private int[] slotValues = new int[8];
    /**
     * hotspots, itemScenes, actionScenes, slotTargets and messages are parallel arrays indexed by
     * spriteCount, with a capacity of 96.
     */
    private int[][] hotspots = (int[][]) Array.newInstance(int.class, 96, 4);
    private int[] itemScenes = new int[96];
    private int[] actionScenes = new int[96];
    private int[] slotTargets = new int[96];
    private String[] messages = new String[96];
    private int[] selectableItems = new int[8];
    private int lastKey = -10341;
    Sprite[] overlayImages = new Sprite[3];
    private boolean[] hasSaved = new boolean[4];
    /**
     * entryX, entryY, entryDirty and cellLabels are parallel and share the index returned by
     * indexOfItemType.
     */
    private int[] entryX = new int[29];
    private int[] entryY = new int[29];
    private boolean[] entryDirty = new boolean[29];
    private StringBuffer[] cellLabels = new StringBuffer[29];
    /**
     * The button arrays are parallel, and only the first buttonCount entries are hit-tested.
     */
    private int[] buttonX = new int[16];
    private int[] buttonY = new int[16];
    private int[] buttonWidth = new int[16];
    private int[] buttonHeight = new int[16];
    private int[] buttonKind = new int[16];
    private int[] gaugeValues = new int[6];

    // Wraps text to the given pixel width, keeping punctuation and trailing digits on the same line.
    private String wrapText(String textIn, int maxWidth) {

        String textOut = "";

        int posIn = 0;
        int scanPos = 0;
        do {
            if (scanPos >= textIn.length()) {
                break;
            }
            // Body text drops one leading space on each new line. Title text keeps it.
            if (!drawingTitle && ((Character) textIn.charAt(posIn)).charValue() == ' ') {
                posIn++;
                scanPos++;
            }
            int nextline = textIn.indexOf('\n', posIn);
            int nextbreak = -1;

            // With no newline ahead, or with the text up to it too wide, grow the line one
            // character at a time while it still fits within maxWidth.
            if ((nextline == -1) || (this.renderer.stringWidth(textIn.substring(posIn, nextline)) > maxWidth)) {
                while (scanPos < textIn.length()) {
                    int end = scanPos + 1;
                    if (this.renderer.stringWidth(textIn.substring(posIn, end)) > maxWidth) {
                        break;
                    }
                    scanPos = end;
                }
                nextline = scanPos;
            } else {
                nextbreak = nextline;
            }
            // Keep the ideographic full stop, the ideographic comma and the halfwidth voiced and
            // semi-voiced sound marks on the current line, so a line never starts with one of
            // them.
            if ((nextline < textIn.length())
                    && ((((Character) textIn.charAt(nextline)).charValue() == '\u3002') ||
                            (((Character) textIn.charAt(nextline)).charValue() == '\u3001') ||
                            (((Character) textIn.charAt(nextline)).charValue() == '\uFF9E') ||
                            (((Character) textIn.charAt(nextline)).charValue() == '\uFF9F'))) {
                nextline++;
            } else {
                // When the break lands on a digit, walk back over up to 5 preceding digits so the
                // whole number moves to the next line. For "abc123" with the break at index 5, the
                // cut moves to index 3, giving "abc" and then "123...".
                if (nextline < textIn.length()
                        && Character.isDigit(((Character) textIn.charAt(nextline)).charValue())) {
                    int digitsLeft = 5;
                    int previous = nextline;
                    while (true) {
                        nextline = previous - 1;
                        if (digitsLeft == 0 || !Character.isDigit(((Character) textIn.charAt(nextline))
                                .charValue())) {
                            break;
                        }
                        digitsLeft--;
                        previous = nextline;
                    }
                    nextline++;
                }
            }
            textOut += textIn.substring(posIn, nextline);

            // A break taken at a real newline consumes that newline, so it is not copied into the
            // next line.
            if (nextbreak != -1) {
                nextline++;
            }
            scanPos = nextline;
            posIn = nextline;
            // A line break is appended only while input remains. At the end the loop returns to
            // its top and exits.
            if (scanPos < textIn.length()) {
                int nextPos = scanPos + 1;
                if (nextPos != textIn.length() && ((Character) textIn.charAt(nextPos)).charValue() == '\n') {
                    continue;
                }
                textOut = textOut + '\n';
            } else {
                continue;
            }
        } while (true);
        return textOut;
    }

    private void drawMenuButton(int kind, int y) {
        String labelText = "";

        String valueText = "";

        // gaugeValues[kind] chooses the setting shown in row kind. The label goes at x 28 and the
        // value in an 80x22 marker at x 128.
        switch (gaugeValues[kind]) {
        case 0:
            labelText = "\u6642\u8a08\u8868\u793a"; //時計表示
            valueText = getStatusText();
            break;
        case 1:
            labelText = "\u30b5\u30d6\u30ad\u30fc\u4f4d\u7f6e"; //サブキー位置
            valueText = this.sideName();
            break;
        case 2:
            labelText = "\u753b\u9762\u30b9\u30ea\u30fc\u30d7" //画面スリープ
                    + (sleepOverride ? "(#)" : "");
            valueText = getSleepStatus();
            break;
        case 3:
            labelText = "\uff85\uff8b\uff9e\uff79\uff9e\uff70\uff7c\uff6e\uff9d\uff8a\uff9e\uff70";//ﾅﾋﾞｹﾞｰｼｮﾝﾊﾞｰ
            valueText = getNavBarStatus();
            break;
        case 4:
            labelText = "\u30bf\u30c3\u30c1\u4f4d\u7f6e";//タッチ位置
            valueText = "\u8abf\u6574\u3059\u308b";//調整する
            break;
        case 5:
            labelText = "\uFF8C\uFF9F\uFF97\uFF72\uFF8A\uFF9E\uFF7C\uFF70\uFF8E\uFF9F\uFF98\uFF7C\uFF70";
            valueText = "\u78ba\u8a8d\u3059\u308b";// 確認する
            break;
        }
        drawOutlinedLabel(labelText, 28, y + 6, Color.rgb(0xff, 0xff, 0xff), Color.rgb(0, 0, 0));

        drawMarker(128, y, 80, 22, kind, valueText);
    }

    private void drawGradientBar(int x, int y, int width, int height) {
        drawBar(x, y, width, height);
    }

    private void drawPanel(int x, int y, int width, int height, int color) {
        this.renderer.setColor(color);
        this.renderer.fillRect(x, y, width, height);
    }

    private void addSpriteLayer(int x, int y, int width, int height, int slot, int index, int spriteIdx, String label) {
        // When the sprite exists, its size replaces the width and height passed in.
        if (getLayerSprite(spriteIdx) != null) {
            width = getLayerSprite(spriteIdx).getWidth();
            height = getLayerSprite(spriteIdx).getHeight();
        }
        // spriteCount must stay below 96, the length of the hotspot arrays. Each call fills the
        // same index in all of them.
        hotspots[spriteCount][0] = x;
        hotspots[spriteCount][1] = y;
        hotspots[spriteCount][2] = width;
        hotspots[spriteCount][3] = height;
        itemScenes[spriteCount] = slot;
        actionScenes[spriteCount] = index;
        slotTargets[spriteCount] = spriteIdx;
        messages[spriteCount] = label;
        spriteCount++;
    }

    private void setPendingMode(int kind, int value, boolean flag) {
        if (flag) {
            // Only kinds 0 to 3 and 29 to 32 start a drag. Any other kind leaves dragging
            // unchanged, while flag false always ends it.
            if (!(kind == 0 || kind == 1 || kind == 2 || kind == 3 ||
                    kind == 29 || kind == 30 || kind == 31 || kind == 32))
                return;
            this.dragging = true;
            this.dragSlot = value;
        } else
            this.dragging = false;
    }

    private void setEntryDirty(int id, boolean dirty) {
        int slot = indexOfItemType(id);
        // Ids without an entry are ignored.
        if (slot >= 0)
            entryDirty[slot] = dirty;
    }

    private void drawTextLine(String text, int x, int y) {
        drawText(text, x, y, true);
    }

    private void drawTextCentered(String text, int y, int color, int width) {
        // Centres on the 240 px screen, so a width of 200 starts at x 20.
        drawTextAt(text, (240 - width) / 2, y, color, width);
    }

    private void drawTextAt(String text, int x, int y, int color, int maxWidth) {
        this.renderer.setColor(color);
        drawTextBlock(text, x, y, maxWidth);
    }

    private void showMessage(String text, boolean scrollFromRight) {
        // The name box's right edge is 179 or 198. Three spaces are added after the text.
        int labelRight = scrollFromRight ? 179 : 198;
        this.renderer.beginText();
        drawNameBox(text + "   ", labelRight);
        this.renderer.endText();
        runIntroAnimation();
    }

    private void showEnding(boolean simpleEnding) {
        String message = "";

        // Both text boxes are cleared and queued actions run before the screen is blanked, so
        // nothing is drawn over the ending.
        setTextBox(1, "");
        setTextBox(2, "");
        processQueuedActions();
        drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
        // Flag 0x3c chooses the happy text over the normal one. An endingType other than 0 or 1
        // leaves the message empty.
        if (flags[0x3c]) {
            switch (endingType) {
            case 0:
                message = message + "やった！ 脱出できたわ！\n\n";
                message = message + "綺麗な花も見れたし満足よ！\n";
                if (simpleEnding) {
                    drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                } else {
                    // The overlay image sits 40 px above the top of the text block. In simple mode
                    // a black panel is drawn instead.
                    renderer.drawImage(overlayImages[0], 12, textBlockTop(message) - 40);
                }
                break;
            case 1:
                message = message + "脱出までプレーしていただき\n";
                message = message + "ありがとうございます。\n";
                message = message + "今回はハッピーエンドでした！";
                break;
            }
        } else {
            switch (endingType) {
            case 0:
                message = message + "やった！ 脱出できたわ！\n\n";
                message = message + "あれ？ 少し心残りあるかも…\n";
                if (simpleEnding) {
                    drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                } else {
                    renderer.drawImage(overlayImages[0], 12, textBlockTop(message) - 40);
                }
                break;
            case 1:
                message = message + "脱出までプレーしていただき\n";
                message = message + "ありがとうございます。\n";
                message = message + "\n";
                message = message + "今回はノーマルエンドでした！\n";
                break;
            }
        }
        drawFadingMessage(message, 64, simpleEnding);
    }

    private boolean updateEntry(int id, String newText) {
        int idx = indexOfItemType(id);
        if (idx >= 0) {
            // Returns whether the entry visibly changed. Non-empty text counts as a change if the
            // entry was not dirty or its text differs. Empty text clears the entry and reports
            // whether it had been dirty. An unknown id returns false.
            if (!newText.equals("")) {
                boolean changed = !entryDirty[idx]
                        || !newText.equals(cellLabels[idx].toString());
                setEntryDirty(id, true);
                setEntryText(id, newText);
                return changed;
            } else {
                boolean dirty = entryDirty[idx];
                setEntryDirty(id, false);
                return dirty;
            }
        } else {
            return false;
        }
    }

    /**
     * The id must have an entry. A missing one gives index -1 and an
     * ArrayIndexOutOfBoundsException.
     */
    private int measureEntry(int id) {
        int idx = indexOfItemType(id);
        int tile[] = getTileFlags(id, entryX[idx], entryY[idx]);
        return tile[1];
    }

    private void updateCursor() {
        int i = 0;
        { // erase
            for (; i < itemCount; i++)
                if (slotScenes[i] == currentScene) {
                    drawMenuItem(slotIds[i], false);
                    break;
                }

            if (i >= itemCount) {
                i = 0;
                for (; i < sceneSlotCount; i++) {
                    if (slotStates[i] != currentScene)
                        continue;

                    drawMenuItem(slotValues[i], false);
                    break;
                }
                if (i >= sceneSlotCount)
                    drawScene(currentScene);
            }
        }

        // Highlight the item matching the selected slot. Its alternate label is used only when the
        // alternate's flag is set and it has a sprite; otherwise the item name is used.
        if (choosing) {
            int choice = 0;
            for (int slot = 0; slot < itemCount; slot++)
                if (slotIds[slot] == selectableItems[selectedSlot]) {
                    String s1;
                    while (true) {
                        if (choice >= slotCount) {
                            drawMenuItem(slotIds[slot], true);
                            s1 = itemNames[slot];
                            break;
                        }
                        if (slotIds[slot] == altSlotIds[choice] && flags[choiceFlags[choice]]
                                && slotSprites[choice] != null) {
                            drawMenuItem(slotIds[slot], true);
                            s1 = slotLabels[choice];
                            break;
                        }
                        choice++;
                    }
                    logIfEnabled(s1);
                    return;
                }
        }

    }

    private void releaseRoomSprites(boolean isEnding) {
        // For an ending the references are only dropped, without release(). Otherwise each sprite
        // is released before it is nulled.
        if (!isEnding) {
            if (doorOpen != null) {
                doorOpen.release();
                doorOpen = null;
            }
        } else
            doorOpen = null;
        if (!isEnding) {
            if (doorShut != null) {
                doorShut.release();
                doorShut = null;
            }
        } else
            doorShut = null;
        if (!isEnding) {
            if (roomLayerImage != null) {
                roomLayerImage.release();
                roomLayerImage = null;
            }
        } else
            roomLayerImage = null;
        if (!isEnding) {
            if (bedA != null) {
                bedA.release();
                bedA = null;
            }
        } else
            bedA = null;
        if (!isEnding) {
            if (bedB != null) {
                bedB.release();
                bedB = null;
            }
        } else
            bedB = null;
        if (!isEnding) {
            if (deskDrawer != null) {
                deskDrawer.release();
                deskDrawer = null;
            }
        } else
            deskDrawer = null;
        if (!isEnding) {
            if (boxA != null) {
                boxA.release();
                boxA = null;
            }
        } else
            boxA = null;
        if (!isEnding) {
            if (boxB != null) {
                boxB.release();
                boxB = null;
            }
        } else
            boxB = null;
        if (!isEnding) {
            if (roomDecorImage != null) {
                roomDecorImage.release();
                roomDecorImage = null;
            }
        } else
            roomDecorImage = null;
        if (!isEnding) {
            if (backgroundOverlay != null) {
                backgroundOverlay.release();
                backgroundOverlay = null;
            }
        } else
            backgroundOverlay = null;
        if (!isEnding) {
            if (sofaScene != null) {
                sofaScene.release();
                sofaScene = null;
            }
        } else
            sofaScene = null;
        if (!isEnding) {
            if (chairB != null) {
                chairB.release();
                chairB = null;
            }
        } else
            chairB = null;
        if (!isEnding) {
            if (closeupImage != null) {
                closeupImage.release();
                closeupImage = null;
            }
        } else
            closeupImage = null;
        if (!isEnding) {
            if (zoomImage != null) {
                zoomImage.release();
                zoomImage = null;
            }
        } else
            zoomImage = null;
        if (!isEnding) {
            if (shelfB != null) {
                shelfB.release();
                shelfB = null;
            }
        } else
            shelfB = null;
        if (!isEnding) {
            if (shelfC != null) {
                shelfC.release();
                shelfC = null;
            }
        } else
            shelfC = null;
        if (!isEnding) {
            if (lampItem != null) {
                lampItem.release();
                lampItem = null;
            }
        } else
            lampItem = null;
        if (!isEnding) {
            if (panelImage != null) {
                panelImage.release();
                panelImage = null;
            }
        } else
            panelImage = null;
        if (!isEnding) {
            if (frameImage != null) {
                frameImage.release();
                frameImage = null;
            }
        } else
            frameImage = null;
        if (!isEnding) {
            if (detailImage != null) {
                detailImage.release();
                detailImage = null;
            }
        } else
            detailImage = null;
        if (!isEnding) {
            if (accentImage != null) {
                accentImage.release();
                accentImage = null;
            }
        } else
            accentImage = null;
    }

    private void appendDigit(int key) {
        int digit = -1;
        switch (key) {
        // Key 4 clears the code without adding a digit.
        case 4: // '\004'
            inputCode = "";
            return;

        case 11: // '\013'
            digit = 5;
            break;

        case 7: // '\007'
            digit = 1;
            break;

        case 8: // '\b'
            digit = 2;
            break;

        case 9: // '\t'
            digit = 3;
            break;

        case 10: // '\n'
            digit = 4;
            break;

        case 12: // '\f'
            digit = 6;
            break;

        case 13: // '\r'
            digit = 7;
            break;

        case 14: // '\016'
            digit = 8;
            break;

        case 5: // '\005'
            digit = 9;
            break;

        // Key 6 and any unlisted key both enter 0.
        case 6: // '\006'
        default:
            digit = 0;
            break;
        }
        // A code holds at most 4 digits, and a fifth key starts a new code. "1234" followed by key
        // 7 gives "1".
        if (inputCode.length() >= 4) {
            inputCode = "";
        }
        inputCode += digit;
    }

    private boolean isLateStage() {
        return currentScene > 4;
    }

    private void placeholderHook() {
    }

    private int dispatchLookup(int value, int value2) {
        // currentIndex 0 to 18 picks the hit test. Any other value returns -1.
        switch (currentIndex) {
        case 0:
            return findRegionAt(value, value2);
        case 1:
            return findHitIndex(value, value2);
        case 2:
            return locateRegion(value, value2);
        case 3:
            return hitTestPart(value, value2);
        case 4:
            return findHotspotAt(value, value2);
        case 5:
            return hitTestRect(value, value2);
        case 6:
            return pickArea(value, value2);
        case 7:
            return probeRegion(value, value2);
        case 8:
            return matchRegion(value, value2);
        case 9:
            return hitTestZone(value, value2);
        case 10:
            return queryRegion(value, value2);
        case 11:
            return hitTestRegion(value, value2);
        case 12:
            return findRegion(value, value2);
        case 13:
            return hitTestItem(value, value2);
        case 14:
            return hitTestObject(value, value2);
        case 15:
            return hitTest(value, value2);
        case 16:
            return findHitRegion(value, value2);
        case 17:
            return findTouchedRegion(value, value2);
        case 18:
            return findHitTarget(value, value2);
        }
        return -1;
    }

    private int findHit(int x, int y, boolean useWideArea) {
        // Buttons are hit-tested only when lastKey equals cursorCol and hasSaved[0] is set.
        // Otherwise the result is always -1.
        if (lastKey == cursorCol) {
            if (hasSaved[0]) {
                // The strict pass checks every button before the wide pass, so one button's tight
                // box wins over a neighbour's padded box. The strict box is 4 px wider on each
                // side and 2 px taller at the bottom.
                for (int i = 0; i < buttonCount; i++) {
                    if (buttonX[i] - 4 <= x && x <= buttonX[i] +
                            buttonWidth[i] + 4 &&
                            buttonY[i] <= y &&
                            y <= buttonY[i] +
                                    buttonHeight[i] + 2) {
                        return buttonKind[i];
                    }
                }
                // The wide pass adds 12 px at each side, 4 px at the top and 6 px at the bottom.
                if (useWideArea) {
                    for (int i = 0; i < buttonCount; i++) {
                        if (buttonX[i] - 12 <= x &&
                                x <= buttonX[i] + buttonWidth[i]
                                        + 12
                                &&
                                buttonY[i] - 4 <= y &&
                                y <= buttonY[i] +
                                        buttonHeight[i] + 6) {
                            return buttonKind[i];
                        }
                    }
                }
            }
        }
        return -1;
    }

    private void unusedHook(int paramInt) {
    }

    private void blitSprite(int x, int y, int w, int h) {
        Renderer target;
        // Redraws the saved background under a rectangle. Rows at y >= 240 read verticalBackground
        // 240 px higher, and only while scrollY > 0. Rows above 240 are drawn only while bottomPad
        // > 0.
        if (clampToScreen) {
            if (y >= 240) {
                if (scrollY <= 0) {
                    return;
                }
                target = screenRenderer;
                target.drawRegion(verticalBackground, x, y - verticalOffset, x, y - verticalOffset
                        - 240, w, h);
            } else {
                if (bottomPad <= 0) {
                    return;
                }
                target = screenRenderer;
                target.drawRegion(verticalBackground, x, y - verticalOffset, x, y, w, h);
            }
        } else {
            // Columns at x >= 240 come from rightBackground with the source x moved left by 240.
            // Both sides subtract horizontalOffset.
            if (x >= 240) {
                target = screenRenderer;
                target.drawRegion(rightBackground, x - horizontalOffset, y, x - horizontalOffset
                        - 240, y, w, h);
            } else {
                target = screenRenderer;
                target.drawRegion(leftBackground, x - horizontalOffset, y, x, y, w, h);
            }
        }
    }

    private void addSpriteSlot(int x, int y, int width, int height, int kind, int value,
            int itemId,
            String text) {
        Sprite sprite = getSpriteByIndex(itemId);
        // When the sprite exists, its size replaces the width and height passed in. spriteCount
        // must stay below 96.
        if (sprite != null) {
            width = getSpriteByIndex(itemId).getWidth();
            height = getSpriteByIndex(itemId).getHeight();
        }
        hotspots[spriteCount][0] = x;
        hotspots[spriteCount][1] = y;
        hotspots[spriteCount][2] = width;
        hotspots[spriteCount][3] = height;
        itemScenes[spriteCount] = kind;
        actionScenes[spriteCount] = value;
        slotTargets[spriteCount] = itemId;
        messages[spriteCount] = text;
        spriteCount++;
    }

    private void setEntryText(int id, String text) {
        int idx = indexOfItemType(id);
        if (idx >= 0)
            cellLabels[idx] = new StringBuffer(text);
    }

    private void drawScore(String text, int x, int y) {
        // The exact text "OK" draws a single image instead of digit cells.
        if (text.equals("OK")) {
            renderer.drawImage(okImage, x, y);
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            // Each character must be a digit. Digit d is the 12x22 cell at source x 2 + d*12, so
            // '3' reads from x 38.
            int idx = text.charAt(i) - 48;
            renderer.drawRegion(digitSprite, x, y, 2 + idx * 12, 0, 12, 22);
            x += 12;
        }
    }

    private void drawTextBlock(String text, int x, int y, int maxWidth) {
        String wrapped = wrapText(text, maxWidth);
        drawMultilineText(wrapped, x, y);
    }

    private void showDialog(String text, boolean sfxOnly) {
        int i;
        // Same layout as showMessage: 179 when sfxOnly, otherwise 198.
        if (sfxOnly)
            i = 179;
        else
            i = 198;
        renderer.beginText();
        drawNameBox(text + "   ", i);
        renderer.endText();
        runIntroAnimation();
    }

}
