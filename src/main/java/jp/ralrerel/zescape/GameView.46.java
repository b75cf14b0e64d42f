package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.lang.reflect.Array;

/**
 * Game screen drawn on a SurfaceView into a 240x240 area. Scene sprites, puzzle state and
 * per-pointer touch state for four pointers are all kept as fields.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    Sprite menuImage7;
    Sprite menuImage8;
    private int regionCount;
    Sprite menuImage9;
    Sprite menuImage10;
    Sprite layerImage1;
    Sprite menuImage11;
    Sprite layerImage2;
    private boolean itemSelected;
    Sprite layerImage3;
    private boolean overlayActive;
    Sprite layerImage4;
    Sprite layerImage5;
    Sprite layerImage6;
    Sprite layerImage7;
    Sprite layerImage8;
    Sprite layerImage9;
    Sprite layerImage10;
    private boolean clampX;
    private boolean item2Variant2;
    Sprite layerImage11;
    private int currentRoom;
    Sprite layerImage12;
    private boolean item4Variant1;
    Sprite layerImage13;
    private boolean item2Variant1;
    Sprite layerImage14;
    Sprite layerImage15;
    Sprite layerImage16;
    Sprite layerImage17;
    Sprite layerImage18;
    private int eventState;
    Sprite layerImage19;
    Sprite layerImage20;
    private int selectedSlot;
    SceneLoader sceneLoader;
    private boolean stateFlag1;
    Sprite loadedImage1;
    private int stateValue;
    private boolean stateFlag2;
    private boolean stateFlag3;
    private boolean stateFlag4;
    private int endingPage;
    Sprite loadedImage2;
    private boolean stateFlag5;
    Sprite loadedImage3;
    private boolean item3Variant1;
    Sprite loadedImage4;
    private boolean stateFlag6;
    Sprite loadedImage5;
    private boolean item3Variant2;
    Sprite loadedImage6;
    Sprite loadedImage7;
    Sprite itemImage1;
    private boolean stateFlag7;
    Sprite loadedImage8;
    private boolean stateFlag8;
    Sprite itemImage2;
    private int itemCount;
    private String message;
    Sprite itemImage2Variant1;
    Sprite loadedImage9;
    private boolean stateFlag9;
    Sprite itemImage2Variant2;
    Sprite itemImage0;
    Sprite itemImage5;
    Sprite itemImage6;
    private boolean hitTestMode;
    Sprite itemImage4;
    private int heldSlot;
    Sprite itemImage4Variant1;
    private int altItemCount;
    Sprite itemImage3;
    Sprite loadedImage10;
    Sprite itemImage3Variant1;
    Sprite itemImage3Variant2;
    Sprite menuImage1;
    Sprite itemImage7;
    private int roomItemCount;
    Sprite menuImage2;
    Sprite itemImage8;
    Sprite menuImage3;
    Sprite itemImage9;
    Sprite menuImage4;
    private Renderer renderer;
    Sprite loadedImage11;
    Sprite menuImage5;
    private boolean modalActive;
    Sprite menuImage6;
    private boolean popupActive;

    private boolean[] flags = new boolean[64];

    private int[] counters = new int[32];

    private int[] slotIds = new int[24];

    private int[] slotScenes = new int[24];

    private String[] itemNames = new String[24];

    private int[] altItemIds = new int[8];

    private int[] altItemFlags = new int[8];

    private String[] itemStrings = new String[8];

    private Sprite[] imageArray = new Sprite[8];

    private int[] roomIds = new int[8];

    private int[] slotValues = new int[8];

    /**
     * Each row is {left, top, width, height} and is paired by index with regionRooms. Only the
     * first regionCount rows are searched.
     */
    private int[][] regionRects = (int[][]) Array.newInstance(int.class, 96, 4);

    private int[] regionRooms = new int[96];

    private int[] slotItems2 = new int[8];

    /**
     * Starts below 101, so checkKeyAction returns -1 for key 4 until a larger value is stored.
     */
    private int lastKey = -10341;

    Sprite[] endingImages = new Sprite[3];

    private boolean[] touched = new boolean[4];

    private boolean[] didTouch = new boolean[4];

    private int[] choiceState = new int[4];

    private int[] keyX = new int[4];

    private int[] keyY = new int[4];

    private int[] padSpeed = new int[4];

    private int[] padRepeat = new int[4];

    /**
     * With keepSprites true the references are only dropped, not disposed, so sprites still held
     * elsewhere stay usable. With false, each non-null sprite is disposed once and nulled, so a
     * repeat call disposes nothing twice.
     */
    private void releaseLayerSprites(boolean keepSprites) {
        if (!keepSprites) {
            if (layerImage1 != null) {
                layerImage1.dispose();
                layerImage1 = null;
            }
        } else {
            layerImage1 = null;
        }
        if (!keepSprites) {
            if (layerImage2 != null) {
                layerImage2.dispose();
                layerImage2 = null;
            }
        } else {
            layerImage2 = null;
        }
        if (!keepSprites) {
            if (layerImage3 != null) {
                layerImage3.dispose();
                layerImage3 = null;
            }
        } else {
            layerImage3 = null;
        }
        if (!keepSprites) {
            if (layerImage4 != null) {
                layerImage4.dispose();
                layerImage4 = null;
            }
        } else {
            layerImage4 = null;
        }
        if (!keepSprites) {
            if (layerImage5 != null) {
                layerImage5.dispose();
                layerImage5 = null;
            }
        } else {
            layerImage5 = null;
        }
        if (!keepSprites) {
            if (layerImage6 != null) {
                layerImage6.dispose();
                layerImage6 = null;
            }
        } else {
            layerImage6 = null;
        }
        if (!keepSprites) {
            if (layerImage7 != null) {
                layerImage7.dispose();
                layerImage7 = null;
            }
        } else {
            layerImage7 = null;
        }
        if (!keepSprites) {
            if (layerImage8 != null) {
                layerImage8.dispose();
                layerImage8 = null;
            }
        } else {
            layerImage8 = null;
        }
        if (!keepSprites) {
            if (layerImage9 != null) {
                layerImage9.dispose();
                layerImage9 = null;
            }
        } else {
            layerImage9 = null;
        }
        if (!keepSprites) {
            if (layerImage10 != null) {
                layerImage10.dispose();
                layerImage10 = null;
            }
        } else {
            layerImage10 = null;
        }
        if (!keepSprites) {
            if (layerImage11 != null) {
                layerImage11.dispose();
                layerImage11 = null;
            }
        } else {
            layerImage11 = null;
        }
        if (!keepSprites) {
            if (layerImage12 != null) {
                layerImage12.dispose();
                layerImage12 = null;
            }
        } else {
            layerImage12 = null;
        }
        if (!keepSprites) {
            if (layerImage13 != null) {
                layerImage13.dispose();
                layerImage13 = null;
            }
        } else {
            layerImage13 = null;
        }
        if (!keepSprites) {
            if (layerImage14 != null) {
                layerImage14.dispose();
                layerImage14 = null;
            }
        } else {
            layerImage14 = null;
        }
        if (!keepSprites) {
            if (layerImage15 != null) {
                layerImage15.dispose();
                layerImage15 = null;
            }
        } else {
            layerImage15 = null;
        }
        if (!keepSprites) {
            if (layerImage16 != null) {
                layerImage16.dispose();
                layerImage16 = null;
            }
        } else {
            layerImage16 = null;
        }
        if (!keepSprites) {
            if (layerImage17 != null) {
                layerImage17.dispose();
                layerImage17 = null;
            }
        } else {
            layerImage17 = null;
        }
        if (!keepSprites) {
            if (layerImage18 != null) {
                layerImage18.dispose();
                layerImage18 = null;
            }
        } else {
            layerImage18 = null;
        }
        if (!keepSprites) {
            if (layerImage19 != null) {
                layerImage19.dispose();
                layerImage19 = null;
            }
        } else {
            layerImage19 = null;
        }
        if (!keepSprites) {
            if (layerImage20 != null) {
                layerImage20.dispose();
                layerImage20 = null;
            }
        } else {
            layerImage20 = null;
        }
    }

    private void loadSceneResource() {
        // read() is called before the reader is handed to load. Every call replaces the
        // sceneLoader reference with a new one.
        ResourceReader reader = ResourceLoader.open("Hakken.mld");
        reader.read();
        sceneLoader = SceneLoader.create(1);
        sceneLoader.load(reader);
    }

    private void moveSlotItem(int index) {
        // Index 66 addresses counters[1] and slotItems2[0]. Index 70 gives d2 4 and counters[5],
        // and index 74 reaches counters[9], the last cell the solved check reads.
        int d2 = index - 66;
        if (counters[d2 + 1] == -1) {
            // Only held slots 0-5 can be placed into a cell. A heldSlot of -1 means nothing is
            // held.
            if (heldSlot < 6) {
                if (heldSlot == -1) {
                    return;
                }
                counters[d2 + 1] = slotItems2[heldSlot];
                slotItems2[heldSlot] = -1;
                // Solved arrangement of the slot puzzle
                if (counters[1] == 0 && counters[2] == 4 && counters[3] == 5 && counters[4] == 2 && counters[5] == -1 && counters[6] == -1 && counters[7] == 1 && counters[8] == -1 && counters[9] == 3) {
                    // The check runs after every placement. flags[26] is not cleared here, so
                    // taking an item out afterwards leaves it set.
                    eventState = -2;
                    message = "あれ？\nどこかで音がした気がするわ！";
                    flags[26] = true;
                    return;
                }
                return;
            }
            return;
        }
        // Return the item to its home slot
        switch (counters[d2 + 1]) {
            // Items 0-5 have fixed homes whichever cell they came from: 0 goes to slot 2, 1 to 5,
            // 2 to 0, 3 to 4, 4 to 1 and 5 to 3.
            case 0:
                slotItems2[2] = counters[d2 + 1];
                counters[d2 + 1] = -1;
                return;
            case 1:
                slotItems2[5] = counters[d2 + 1];
                counters[d2 + 1] = -1;
                return;
            case 2:
                slotItems2[0] = counters[d2 + 1];
                counters[d2 + 1] = -1;
                return;
            case 3:
                slotItems2[4] = counters[d2 + 1];
                counters[d2 + 1] = -1;
                return;
            case 4:
                slotItems2[1] = counters[d2 + 1];
                counters[d2 + 1] = -1;
                return;
            case 5:
                slotItems2[3] = counters[d2 + 1];
                counters[d2 + 1] = -1;
                return;
            // Any other value goes back to slotItems2[d2], the slot with the same offset as this
            // cell.
            default:
                slotItems2[d2] = counters[d2 + 1];
                counters[d2 + 1] = -1;
                return;
        }
    }

    private void showEndingMessage() {
        showMessage(10, 41, "PlayerKZ", "何か、変身したって感じよね。");
    }

    private int checkKeyAction(int key) {
        if (key == 4 && lastKey >= 101) {
            return 20;
        }
        return -1;
    }

    private int findTouchedRegion(int x, int y) {
        for (int index = 0; index < regionCount; index++) {
            // Edges are inclusive: a rect {10, 20, 30, 40} matches x 10-40 and y 20-60, so regions
            // that share an edge both hit and the lower index wins. Regions of other rooms are
            // skipped.
            if (regionRooms[index] != currentRoom || (regionRects[index][0] > x || x > regionRects[index][0] + regionRects[index][2] || regionRects[index][1] > y || y > regionRects[index][1] + regionRects[index][3])) {
                continue;
            }
            // Of regions 29-32 only the one matching counters[2] is active
            boolean flag = false;
            switch (counters[2]) {
                case 0:
                    switch (index) {
                        case 30:
                        case 31:
                        case 32:
                            break;
                        default:
                            flag = true;
                            break;
                    }
                    break;
                case 1:
                    if (index != 29 && index != 31 && index != 32) {
                        flag = true;
                    }
                    break;
                case 2:
                    if (index != 29 && index != 30 && index != 32) {
                        flag = true;
                    }
                    break;
                case 3:
                    switch (index) {
                        case 29:
                        case 30:
                        case 31:
                            break;
                        default:
                            flag = true;
                            break;
                    }
                    break;
                // Any other counters[2] value, -1 included, leaves all of regions 29-32 active.
                default:
                    flag = true;
                    break;
            }
            // While flags[40] is clear, region 33 ends the search with -1, so a later region
            // overlapping it is never reached.
            if (!flags[40] && index == 33) {
                return -1;
            }
            if (flag) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Returns the width of the widest '\n'-separated line. A trailing newline measures an empty
     * last line, and "" returns stringWidth("").
     */
    private int measureTextWidth(String text) {
        int result = 0;
        int start = 0;
        while (true) {
            int pos = text.indexOf(10, start);
            if (pos == -1) {
                break;
            }
            int temp = renderer.stringWidth(text.substring(start, pos));
            if (temp >= result) {
                result = temp;
            }
            start = pos + 1;
        }
        int remainder = renderer.stringWidth(text.substring(start));
        if (remainder >= result) {
            return remainder;
        }
        return result;
    }

    private void updatePointerState(int x, int y, int pointer) {
        keyX[pointer] = x;
        int adjX = debounceInput(keyX[pointer]);
        keyX[pointer] = adjX;
        keyY[pointer] = y;
        int adjY = filterKey(keyY[pointer]);
        keyY[pointer] = adjY;
        // Clamping keeps x within 0-239 for the 240-pixel-wide area; y is never clamped.
        if (clampX) {
            if (keyX[pointer] >= 239) {
                keyX[pointer] = 239;
            }
            if (keyX[pointer] <= 0) {
                keyX[pointer] = 0;
            }
        }
        // A pointer that moves more than 12 pixels from padSpeed/padRepeat on either axis is
        // marked in didTouch. For example, going from (100, 100) to (113, 100) gives dx 13. This
        // method sets didTouch but never clears it.
        int dx = padSpeed[pointer] - keyX[pointer];
        if (dx < 0) {
            dx = -dx;
        }
        if (dx <= 12) {
            int dy = padRepeat[pointer] - keyY[pointer];
            if (dy < 0) {
                dy = -dy;
            }
            if (dy > 12) {
                didTouch[pointer] = true;
            }
        } else {
            didTouch[pointer] = true;
        }
        // Touch timing follows pointer 0 only.
        if (pointer == 0) {
            updateTouchTiming();
        }
        // Scene touches go only to pointer 0, and only when no modal, popup or overlay is showing.
        // If handleTouchInput consumes the touch and choiceState[0] is -1, the pointer is not
        // marked in touched and slot hover is skipped.
        if (!modalActive && !popupActive && !overlayActive && pointer == 0 && handleTouchInput(keyX[pointer], keyY[pointer], hitTestMode) && choiceState[pointer] == -1) {
            return;
        }
        touched[pointer] = true;
        updateSlotHover(keyX[pointer], keyY[pointer], pointer);
    }

    private void drawMultilineText2(String text, int left, int top) {
        // The first baseline is top + fontHeight - descent, and each later line sits fontHeight +
        // 2 lower. With height 16, descent 4 and top 10, the baselines are 22, 40, 58.
        int posY = top + (renderer.getFontHeight() - renderer.getFontDescent());
        int start = 0;
        while (true) {
            int pos = text.indexOf(10, start);
            if (pos == -1) {
                renderer.drawString(text.substring(start), left, posY);
                return;
            } else {
                renderer.drawString(text.substring(start, pos), left, posY);
                start = pos + 1;
                posY += renderer.getFontHeight() + 2;
            }
        }
    }

    private void showTextBox(String text, boolean bottomAlign) {
        // bottomAlign raises the box from y 198 to 179. The text gets three trailing spaces before
        // drawNameBox, and runIntroAnimation runs only after endText.
        int top = 198;
        if (bottomAlign) {
            top = 179;
        }
        renderer.beginText();
        drawNameBox(text + "   ", top);
        renderer.endText();
        runIntroAnimation();
    }

    private void drawEndingScreen(boolean drawMode) {
        String endingText = "";
        // Both text boxes are cleared and queued actions processed before the black 240x240
        // background is drawn.
        setTextBox(1, "");
        setTextBox(2, "");
        processQueuedActions();
        drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
        // flags[60] selects which set of three ending pages is shown. An endingPage outside 0-2
        // leaves endingText empty.
        if (flags[60]) {
            switch (endingPage) {
                case 0:
                    endingText = "やったわ！ 脱出できたわ！\n\n\n階段で、下の階へ降りるわね！\n\u2026\u2026\u2026\n\u2026\u2026\u2026\nじゃあ、家に向かおうかしら！\n";
                    // In drawMode, page 0 clears the screen again instead of drawing the image.
                    if (drawMode) {
                        drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                        break;
                    } else {
                        // centerTextX is given its own copy of the page-0 literal, not endingText,
                        // so the two strings must be edited together or the image is placed from
                        // different text than the one shown. The image goes at x 12 and 40 pixels
                        // above the value centerTextX returns.
                        renderer.drawImage(endingImages[0], 12, centerTextX("やったわ！ 脱出できたわ！\n\n\n階段で、下の階へ降りるわね！\n\u2026\u2026\u2026\n\u2026\u2026\u2026\nじゃあ、家に向かおうかしら！\n") - 40);
                        break;
                    }
                case 1:
                    endingText = "脱出までプレーしていただき\nありがとうございます。\n\nクリップをヒューズから外したのは\n正解でした。外さないと、過電流が\n流れ続けて、火事になる可能性が\nありました。";
                    break;
                case 2:
                    endingText = "ヒューズの代わりに、針金などを\n使うことは、緊急の手段としては\n有効ですが、そのまま使い続ける\nことは非常に危険です。\n\n今回はハッピーエンドでした。";
                    break;
            }
        } else {
            switch (endingPage) {
                case 0:
                    endingText = "やったわ！ 脱出できたわ！\n\n\n階段で、下の階へ降りるわね！\n\u2026\u2026\u2026\n\u2026\u2026\u2026\nあれ\u2026 意識が\u2026\u2026\u2026\n";
                    if (drawMode) {
                        drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                        break;
                    } else {
                        // This literal must stay identical to the endingText above it, for the
                        // same reason as on the other ending.
                        renderer.drawImage(endingImages[0], 12, centerTextX("やったわ！ 脱出できたわ！\n\n\n階段で、下の階へ降りるわね！\n\u2026\u2026\u2026\n\u2026\u2026\u2026\nあれ\u2026 意識が\u2026\u2026\u2026\n") - 40);
                        break;
                    }
                case 1:
                    endingText = "脱出までプレーしていただき\nありがとうございます。\n\nしかし残念ながら、おばちゃんは\n脱出後、一酸化炭素中毒で、病院に\n運ばれました…";
                    break;
                case 2:
                    endingText = "デパートからの出火が原因でした。\n\n幸いにも命は取りとめましたが、\nおばちゃんはとても大きな、誤りを\n犯してしまっていたようです。\n\n今回はバッドエンドでした。";
                    break;
            }
        }
        drawFadingMessage(endingText, 64, drawMode);
    }

    /**
     * Variant2 takes precedence over Variant1, which takes precedence over the base image. Indexes
     * outside 0-9 return null.
     */
    private Sprite getSpriteByIndex2(int index) {
        Sprite sprite = null;
        switch (index) {
            case 0:
                return itemImage0;
            case 1:
                return itemImage1;
            case 2:
                if (item2Variant2) {
                    return itemImage2Variant2;
                }
                if (item2Variant1) {
                    return itemImage2Variant1;
                }
                return itemImage2;
            case 3:
                if (item3Variant2) {
                    return itemImage3Variant2;
                }
                if (item3Variant1) {
                    return itemImage3Variant1;
                }
                return itemImage3;
            case 4:
                if (item4Variant1) {
                    return itemImage4Variant1;
                }
                return itemImage4;
            case 5:
                return itemImage5;
            case 6:
                return itemImage6;
            case 7:
                return itemImage7;
            case 8:
                return itemImage8;
            case 9:
                return itemImage9;
            default:
                return sprite;
        }
    }

    /**
     * The background is drawn first: the first item slot whose scene matches currentRoom, else the
     * first roomIds match, else drawIcon for the room. After that, if itemSelected is set, the
     * selected slot's item is drawn and its text shown.
     */
    private void updateSelectedItem() {
        boolean bVisible = false;
        int i2 = 0;
        while (i2 < itemCount) {
            if (slotScenes[i2] == currentRoom) {
                drawMenuItem(slotIds[i2], false);
                bVisible = true;
                break;
            }
            i2++;
        }
        if (!bVisible) {
            int i22 = 0;
            while (true) {
                if (i22 >= roomItemCount) {
                    drawIcon(currentRoom);
                    break;
                } else if (roomIds[i22] == currentRoom) {
                    drawMenuItem(slotValues[i22], false);
                    break;
                } else {
                    i22++;
                }
            }
        }
        if (itemSelected) {
            int selectedItem = slotItems2[selectedSlot];
            int i32 = 0;
            while (true) {
                if (i32 < itemCount) {
                    if (slotIds[i32] == selectedItem) {
                        String text;
                        int i5 = 0;
                        while (true) {
                            if (i5 >= altItemCount) {
                                drawMenuItem(slotIds[i32], true);
                                text = itemNames[i32];
                                break;
                            } else if (slotIds[i32] != altItemIds[i5] || !flags[altItemFlags[i5]] || imageArray[i5] == null) {
                                i5++;
                            } else {
                                drawMenuItem(slotIds[i32], true);
                                text = itemStrings[i5];
                                break;
                            }
                        }
                        showItemText(text);
                        return;
                    }
                    i32++;
                } else {
                    // If the selected item is not among the first itemCount slotIds, nothing is
                    // drawn for it and no text is shown.
                    return;
                }
            }
        }
    }

    /**
     * Same rules as releaseLayerSprites, applied to menuImage1-11.
     */
    private void releaseMenuSprites(boolean keepSprites) {
        if (!keepSprites) {
            if (menuImage1 != null) {
                menuImage1.dispose();
                menuImage1 = null;
            }
        } else {
            menuImage1 = null;
        }
        if (!keepSprites) {
            if (menuImage2 != null) {
                menuImage2.dispose();
                menuImage2 = null;
            }
        } else {
            menuImage2 = null;
        }
        if (!keepSprites) {
            if (menuImage3 != null) {
                menuImage3.dispose();
                menuImage3 = null;
            }
        } else {
            menuImage3 = null;
        }
        if (!keepSprites) {
            if (menuImage4 != null) {
                menuImage4.dispose();
                menuImage4 = null;
            }
        } else {
            menuImage4 = null;
        }
        if (!keepSprites) {
            if (menuImage5 != null) {
                menuImage5.dispose();
                menuImage5 = null;
            }
        } else {
            menuImage5 = null;
        }
        if (!keepSprites) {
            if (menuImage6 != null) {
                menuImage6.dispose();
                menuImage6 = null;
            }
        } else {
            menuImage6 = null;
        }
        if (!keepSprites) {
            if (menuImage7 != null) {
                menuImage7.dispose();
                menuImage7 = null;
            }
        } else {
            menuImage7 = null;
        }
        if (!keepSprites) {
            if (menuImage8 != null) {
                menuImage8.dispose();
                menuImage8 = null;
            }
        } else {
            menuImage8 = null;
        }
        if (!keepSprites) {
            if (menuImage9 != null) {
                menuImage9.dispose();
                menuImage9 = null;
            }
        } else {
            menuImage9 = null;
        }
        if (!keepSprites) {
            if (menuImage10 != null) {
                menuImage10.dispose();
                menuImage10 = null;
            }
        } else {
            menuImage10 = null;
        }
        if (!keepSprites) {
            if (menuImage11 != null) {
                menuImage11.dispose();
                menuImage11 = null;
            }
        } else {
            menuImage11 = null;
        }
    }
}
