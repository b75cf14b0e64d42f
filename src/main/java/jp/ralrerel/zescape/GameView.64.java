package jp.ralrerel.zescape;
import android.graphics.Color;
import android.media.SoundPool;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.lang.reflect.Array;

/**
 * The game's drawing surface. Shared state is indexed by slot (0..95, only below spriteCount) and
 * by scene number.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    Sprite ningyoZoomImage;
    Sprite shihouZoomImage;
    private int spriteCount;
    Sprite sharedSprite;
    Sprite scene8Image;
    Sprite takaraZoomImage;
    Sprite scene9Image;
    Sprite tansuUpZoomImage;
    Sprite scene30Image;
    Sprite tansuDownZoomImage;
    private boolean choosing;
    Sprite scene29Image;
    Sprite treeDownZoomImage;
    Sprite scene27Image;
    Sprite treeUpZoomImage;
    Sprite scene31Image;
    Sprite yomichiZoomImage;
    Sprite scene18Image;
    Sprite backgroundSprite;
    Sprite extraSprite;
    Sprite scene17Image;
    Sprite scene16Image;
    Sprite scene19Image;
    Sprite scene21Image;
    Sprite spareSprite;
    private boolean dirty;
    Sprite codePanelImage;
    private int currentScene;
    Sprite scene11Image;
    private boolean fifthLayerSelected;
    Sprite scene20Image;
    private boolean dirty2;
    private int selectedSlot;
    private boolean activeFlag;
    Sprite scene1Overlay;
    private int stepCount;
    private boolean readyFlag;
    private boolean busyFlag;
    Sprite auxSprite;
    private boolean doneFlag;
    Sprite switchOffImage;
    Sprite altSprite;
    private boolean openFlag;
    private boolean paperWritten;
    Sprite switchOnImage;
    private boolean paperCut;
    Sprite scene3Overlay;
    Sprite backupSprite;
    private boolean lockedFlag;
    Sprite reserveSprite;
    private boolean shownFlag;
    Sprite secondarySprite;
    private boolean hiddenFlag;
    Sprite tertiarySprite;
    private boolean pausedFlag;
    Sprite curtainImage;
    private String inputCode2;
    Sprite curtainOpenImage;
    Sprite emptySlotImage;
    private boolean enabledFlag;
    Sprite additionalSprite;
    private boolean markedFlag;
    Sprite scene17FirstOverlay;
    Sprite scene17SecondOverlay;
    Sprite scene3ClosedImage;
    private int highlightedSlot;
    Sprite scene3OpenImage;
    private boolean needsRedraw2;
    Sprite scene3FinalImage;
    Sprite bedDownZoomImage;
    private int cursorX;
    private SoundPool soundPool;
    Sprite otherSprite;
    Sprite pendingSprite;
    Sprite bedSideZoomImage;
    private int cursorY;
    Sprite cachedSprite;
    Sprite standbySprite;
    private boolean pendingFlag;
    Sprite scene2Overlay;
    Sprite bedUpZoomImage;
    Sprite scene16Overlay;
    Sprite beraHintZoomImage;
    Sprite berandaZoomImage;
    Sprite book1ZoomImage;
    Sprite book2ZoomImage;
    private Renderer renderer2;
    Sprite book3ZoomImage;
    Sprite scene11Overlay;
    Sprite book4ZoomImage;
    /**
     * Indices used in this file run up to 60.
     */
    private boolean[] flags = new boolean[64]; // フラグ用
    private int[] counters = new int[32]; // カウンタ用
    /**
     * Each row is {x, y, width, height}, in scene coordinates before the 30-pixel offset.
     */
    private int[][] hitBoxes = (int[][]) Array.newInstance(int.class, 96, 4); // スプライトの座標と大きさ
    private int[] itemScenes = new int[96]; // スプライト表示シーン格納
    /**
     * -1 marks a slot with no hide condition.
     */
    private int[] slotTargets = new int[96]; // 非表示条件のフラグ番号
    private Sprite[] slotSprites2 = new Sprite[96]; // スプライト
    /**
     * Holds eight inventory slots, each an item number or -1 for empty.
     */
    private int[] slotItems2 = new int[8]; // 所持アイテム
    private boolean[] keyDownFlags = new boolean[26];
    private boolean[] achievedFlags = new boolean[26];

    /**
     * Fills inventory entries 0..9.
     */
    private void initItemTable() {
        addItemEntry(0, 11, 9, 0, "PetBotol", "ペットボトルよ。重たいし疲れてくるわ！");
        addItemEntry(1, 17, 14, 1, "CutterN", "カッターよ！ でも刃がないみたいだから役にたたないわね…");
        addItemEntry(2, 25, 24, 2, "Bar", "変な棒ね。\n何の役に立つのかしら。");
        addItemEntry(3, 19, 2, 3, "Ball", "ダイエットボールね！\nダイエットしろってことかしら？");
        addItemEntry(4, 20, 2, 3, "Ha", "カッターの歯ね。取り扱い注意よ！");
        addItemEntry(5, 21, 2, 4, "Matatabi", "変な草だわ！ なんか難しい字を書いてあるわね。");
        addItemEntry(6, 12, 10, 5, "Card", "カードよねこれ？\nどこに使うのかしら？");
        addItemEntry(7, 26, 23, 5, "Key", "鍵よ！ これできっと扉が開くわ！");
        addItemEntry(8, 16, 1, 6, "KamiKey2", "何これ？\nきっと意味があるのよね…");
        addItemEntry(9, 13, 10, 7, "KamiJunjo", "ややしいこと書いてあるわね…\nこういうの苦手なのよ！");
    }

    /**
     * Returns the lowest slot index in the current scene whose box holds (x, y), or -1. Edges
     * count as inside: box {10, 20, 30, 40} accepts x 10..40 and y 20..60. Since lower indices are
     * tested first, they win where boxes overlap.
     */
    private int hitTestItem(int x, int y) {
        for (int i = 0; i < spriteCount; i++) {
            if (itemScenes[i] == currentScene) {
                // Slot 39 becomes clickable only after flag 26 is set, and slot 0 only while
                // isSelected(7) holds.
                if (i == 39 && !flags[26]) {
                    continue;
                }
                if (i == 0 && !isSelected(7)) {
                    continue;
                }
                // Flag 31 swaps targets: slots 64 and 65 answer only while it is clear, and slot
                // 62 only once it is set.
                if (i == 64 && flags[31]) {
                    continue;
                }
                if (i == 62 && !flags[31]) {
                    continue;
                }
                if (i == 65 && flags[31]) {
                    continue;
                }
                if (hitBoxes[i][0] <= x && x <= hitBoxes[i][0] + hitBoxes[i][2]) {
                    if (hitBoxes[i][1] <= y && y <= hitBoxes[i][1] + hitBoxes[i][3]) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Index 0 is deliberately left untouched; only entries 1..25 are cleared.
     */
    private void resetVisited() {
        for (int i = 1; i < 26; i++) {
            keyDownFlags[i] = false;
            achievedFlags[i] = false;
        }
    }

    private void drawScene6(int scene) {
        // When a partial redraw is requested, drawing is limited to a 13x21 box starting one pixel
        // above and left of the cursor.
        if (needsRedraw2) {
            renderer2.clipRect(cursorX - 1, cursorY - 1, 13, 21);
        }
        // The scene is drawn 30 pixels lower, below the 30-pixel item bar drawn by
        // drawSelectedItem.
        renderer2.translate(0, 30);
        // このフラグ番号を条件に持つスプライトは描画しない
        int partI = -1;

        switch (scene) {
            case 0:
                renderer2.drawImage(backgroundSprite, 0, 0);
                renderer2.drawImage((flags[27] ? curtainOpenImage : curtainImage), 154, 46);
                if (!flags[27]) {
                    partI = 5;
                }
                break;
            case 1:
                renderer2.drawImage(backgroundSprite, 0, 0);
                if (flags[49]) {
                    renderer2.drawImage(scene1Overlay, 65, 115);
                }
                break;
            case 2:
                renderer2.drawImage(backgroundSprite, 0, 0);
                if (flags[51]) {
                    renderer2.drawImage(scene2Overlay, 70, 106);
                }
                break;
            case 3:
                renderer2.drawImage(backgroundSprite, 0, 0);
                if (flags[50]) {
                    renderer2.drawImage(scene3Overlay, 34, 52);
                }
                // Flag 60 takes precedence over flag 39. While 39 is clear, flag-14 sprites are
                // also suppressed.
                if (flags[60]) {
                    renderer2.drawImage(scene3FinalImage, 103, 24);
                } else if (!flags[39]) {
                    renderer2.drawImage(scene3ClosedImage, 170, 115);
                } else {
                    renderer2.drawImage(scene3OpenImage, 103, 24);
                }
                if (!flags[39]) {
                    partI = 14;
                }
                break;
            case 5: // パネル
                renderer2.drawImage(codePanelImage, 0, 0);
                // Once flag 25 is set, the panel shows "OK" in place of the typed code.
                drawScore((flags[25] ? "OK" : inputCode2), 60, 49);
                // There are six cells in a 3x2 grid: x = 142 + column*25 and y = 40 + row*23, so
                // cell 4 sits at (167, 63). Each cell's colour comes from counters[2..7].
                for (int i = 0; i < 6; i++) {
                    int x = i % 3 * 25 + 142;
                    int y = i / 3 * 23 + 40;
                    int fillColor = 0;
                    switch (counters[i + 2]) {
                        case 11:
                            fillColor = Color.rgb(255, 0, 0);
                            break;
                        case 13:
                            fillColor = Color.rgb(0, 0, 255);
                            break;
                        case 14:
                            fillColor = Color.rgb(255, 255, 0);
                            break;
                        default:
                            // Any value other than 11, 13 or 14 leaves the cell unfilled, because
                            // continue skips the fillRect below.
                            continue;
                    }
                    fillRect(x, y, 16, 16, fillColor);
                }
                break;
            case 8:
                renderer2.drawImage(scene8Image, 0, 0);
                break;
            case 9:
            // Scenes 9 and 10 share one image, as do 27 and 28.
            case 10:
                renderer2.drawImage(scene9Image, 0, 0);
                break;
            case 11:
                renderer2.drawImage(scene11Image, 0, 0);
                if (flags[40]) {
                    renderer2.drawImage(scene11Overlay, 23, 46);
                }
                break;
            case 16:
                renderer2.drawImage(scene16Image, 0, 0);
                for (int i = 0; i < 6; i++) {
                    // Six switches sit at x = 28, 58, ... 178, showing flags 28..33.
                    renderer2.drawImage((flags[i + 28] ? switchOnImage : switchOffImage), i * 30 + 28, 20);
                }
                if (flags[37]) {
                    renderer2.drawImage(scene16Overlay, 0, 70);
                } else {
                    partI = 11;
                }
                break;
            case 17:
                renderer2.drawImage(scene17Image, 0, 0);
                // Flag 35's overlay replaces flag 34's when both are set.
                if (flags[35]) {
                    renderer2.drawImage(scene17SecondOverlay, 60, 41);
                } else if (flags[34]) {
                    renderer2.drawImage(scene17FirstOverlay, 60, 41);
                }
                break;
            case 18:
                renderer2.drawImage(scene18Image, 0, 0);
                break;
            case 19:
                renderer2.drawImage(scene19Image, 0, 0);
                break;
            case 20:
                renderer2.drawImage(scene20Image, 0, 0);
                break;
            case 21:
                renderer2.drawImage(scene21Image, 0, 0);
                // Shows the first digit whose flag (49, 50, 51) is still clear. When all three are
                // set, an empty string is drawn.
                String str = "";
                if (!flags[49]) {
                    str = "1";
                } else if (!flags[50]) {
                    str = "3";
                } else if (!flags[51]) {
                    str = "5";
                }
                drawCenteredTextAt(str, 80, Color.rgb(255, 255, 0), Color.rgb(0, 0, 0));
                break;
            case 27:
            case 28:
                renderer2.drawImage(scene27Image, 0, 0);
                break;
            case 29:
                renderer2.drawImage(scene29Image, 0, 0);
                break;
            case 30:
                renderer2.drawImage(scene30Image, 0, 0);
                break;
            case 31:
                renderer2.drawImage(scene31Image, 0, 0);
                break;
            default:
                break;
        }

        // スプライトの数だけ繰り返し
        for (int i = 0; i < spriteCount; i++) {
            // 現在のシーンのスプライトだけを描画する
            if (currentScene != itemScenes[i]) {
                continue;
            }
            if (slotTargets[i] != -1) {
                // A slot with a hide flag is drawn only while that flag is still clear, and never
                // when the flag equals partI. For example, in scene 0 with the curtain closed,
                // sprites tied to flag 5 stay hidden.
                if (partI != slotTargets[i] && -1 != slotTargets[i] && -1 != slotTargets[i] && !flags[slotTargets[i]]) {
                    renderer2.drawImage(slotSprites2[i], hitBoxes[i][0], hitBoxes[i][1]);
                }
            } else if (currentScene == itemScenes[i]) {
                Sprite z = findZoomSprite(i);
                if (z == null) {
                    z = slotSprites2[i];
                }
                if (z != null) {
                    renderer2.drawImage(z, hitBoxes[i][0], hitBoxes[i][1]);
                }
            }
        }
        // This undoes the translate of 30 above. The two calls must stay paired, or every later
        // draw (the item bar at y 0..29 included) shifts.
        renderer2.translate(0, -30);
        // The clip applies to one frame only. The flag is cleared and the clip reset, so the next
        // frame redraws the whole area.
        if (needsRedraw2) {
            needsRedraw2 = false;
            renderer2.resetClip();
        }
    }

    private void drawEnding6(boolean flag) {
        // Both text boxes are emptied before the queued actions run and before the 240x240 screen
        // is blacked out.
        setTextBox(1, "");
        setTextBox(2, "");
        processQueuedActions();
        fillRect(0, 0, 240, 240, Color.rgb(0, 0, 0));
        drawFadingMessage("ついに抜け出したぞ！\n" +
                "ん？誰かの声がする…\n" +
                "一体誰なんだ！\n" +
                "\n" +
                "「脱出ゲームは開始したばかり\n" +
                "次は簡単には抜け出せない…」\n" +
                "     by 脱出ゲーム仕掛け人", 64, flag);
    }

    /**
     * Returns the next value in the order that is not 4 or 6, wrapping around, so only 1 and 2
     * ever come back. For example, 2 steps past 4 and 6 and wraps to 1. A value not in the order
     * starts from index -1 and yields 1.
     */
    private int nextCycleItem(int item) {
        // 次の値へ巡回する（4と6は飛ばす）
        int[] order = new int[] {1, 2, 4, 6};
        int index = -1;
        for (int i = 0; i < 4; i++) {
            if (order[i] == item) {
                index = i;
                break;
            }
        }

        do {
            index += 1;
            if (index >= 4) {
                index = 0;
            }
        } while (order[index] == 4 || order[index] == 6);
        return order[index];
    }

    /**
     * With load true, this decodes the current scene's zoom image once and caches it in its field,
     * returning -1. With load false, it returns the scene to go back to: 7..14 go to 1, 20 to 2,
     * 21 and 22 to 20, 24..27 to 3, 28 to 27, and 1025 to 0. Other scenes return -1.
     */
    private int loadZoomImage2(boolean load) {
        try {
            switch (currentScene) {
                case 0:
                case 1:
                case 2:
                case 3:
                    // Scenes 0..3 release sprites whatever load is, and then return -1.
                    releaseSprites3(false);
                    break;
                case 7:
                    if (load) {
                        if (treeUpZoomImage == null) {
                            GifDecoder decoder = ResourceLoader.open("KY2ZoomTreeUp.gif");
                            decoder.decode();
                            treeUpZoomImage = decoder.getSprite();
                        }
                    } else {
                        return 1;
                    }
                    break;
                case 8:
                    if (load) {
                        if (treeDownZoomImage == null) {
                            GifDecoder decoder = ResourceLoader.open("KY2ZoomTreeDown.gif");
                            decoder.decode();
                            treeDownZoomImage = decoder.getSprite();
                        }
                    } else {
                        return 1;
                    }
                    break;
                case 9:
                    if (load) {
                        if (book1ZoomImage == null) {
                            GifDecoder decoder = ResourceLoader.open("KY2ZoomBook1.gif");
                            decoder.decode();
                            book1ZoomImage = decoder.getSprite();
                        }
                    } else {
                        return 1;
                    }
                    break;
                case 10:
                    if (load) {
                        if (book2ZoomImage == null) {
                            GifDecoder decoder = ResourceLoader.open("KY2ZoomBook2.gif");
                            decoder.decode();
                            book2ZoomImage = decoder.getSprite();
                        }
                    } else {
                        return 1;
                    }
                    break;
                case 11:
                    if (load) {
                        if (book3ZoomImage == null) {
                            GifDecoder decoder = ResourceLoader.open("KY2ZoomBook3.gif");
                            decoder.decode();
                            book3ZoomImage = decoder.getSprite();
                        }
                    } else {
                        return 1;
                    }
                    break;
                case 12:
                    if (load) {
                        if (book4ZoomImage == null) {
                            GifDecoder decoder = ResourceLoader.open("KY2ZoomBook4.gif");
                            decoder.decode();
                            book4ZoomImage = decoder.getSprite();
                        }
                    } else {
                        return 1;
                    }
                    break;
                case 13:
                    if (load) {
                        if (tansuUpZoomImage == null) {
                            GifDecoder decoder = ResourceLoader.open("KY2ZoomTansuUp.gif");
                            decoder.decode();
                            tansuUpZoomImage = decoder.getSprite();
                        }
                    } else {
                        return 1;
                    }
                    break;
                case 14:
                    if (load) {
                        if (tansuDownZoomImage == null) {
                            GifDecoder decoder = ResourceLoader.open("KY2ZoomTansuDown.gif");
                            decoder.decode();
                            tansuDownZoomImage = decoder.getSprite();
                        }
                    } else {
                        return 1;
                    }
                    break;
                case 20:
                    if (load) {
                        if (berandaZoomImage == null) {
                            GifDecoder decoder = ResourceLoader.open("KY2ZoomBeranda.gif");
                            decoder.decode();
                            berandaZoomImage = decoder.getSprite();
                        }
                    } else {
                        return 2;
                    }
                    break;
                case 21:
                    if (load) {
                        if (beraHintZoomImage == null) {
                            GifDecoder decoder = ResourceLoader.open("KY2ZoomBeraHint.gif");
                            decoder.decode();
                            beraHintZoomImage = decoder.getSprite();
                        }
                    } else {
                        return 20;
                    }
                    break;
                case 22:
                    if (load) {
                        if (yomichiZoomImage == null) {
                            GifDecoder decoder = ResourceLoader.open("KY2ZoomYomichi.gif");
                            decoder.decode();
                            yomichiZoomImage = decoder.getSprite();
                        }
                    } else {
                        return 20;
                    }
                    break;
                case 24:
                    if (load) {
                        if (shihouZoomImage == null) {
                            GifDecoder decoder = ResourceLoader.open("KY2ZoomShihou.gif");
                            decoder.decode();
                            shihouZoomImage = decoder.getSprite();
                        }
                    } else {
                        return 3;
                    }
                    break;
                case 25:
                    if (load) {
                        if (bedUpZoomImage == null) {
                            GifDecoder decoder = ResourceLoader.open("KY2ZoomBedUp.gif");
                            decoder.decode();
                            bedUpZoomImage = decoder.getSprite();
                        }
                    } else {
                        return 3;
                    }
                    break;
                case 26:
                    if (load) {
                        if (bedDownZoomImage == null) {
                            GifDecoder decoder = ResourceLoader.open("KY2ZoomBedDown.gif");
                            decoder.decode();
                            bedDownZoomImage = decoder.getSprite();
                        }
                    } else {
                        return 3;
                    }
                    break;
                case 27:
                    if (load) {
                        if (bedSideZoomImage == null) {
                            GifDecoder decoder = ResourceLoader.open("KY2ZoomBedSide.gif");
                            decoder.decode();
                            bedSideZoomImage = decoder.getSprite();
                        }
                    } else {
                        return 3;
                    }
                    break;
                case 28:
                    if (load) {
                        if (ningyoZoomImage == null) {
                            GifDecoder decoder = ResourceLoader.open("KY2ZoomNingyo.gif");
                            decoder.decode();
                            ningyoZoomImage = decoder.getSprite();
                        }
                    } else {
                        return 27;
                    }
                    break;
                case 1025: // 宝箱
                    if (load) {
                        if (takaraZoomImage == null) {
                            GifDecoder decoder = ResourceLoader.open("KY2ZoomTakara.gif");
                            decoder.decode();
                            takaraZoomImage = decoder.getSprite();
                        }
                    } else {
                        return 0;
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Slots are 30 pixels wide, and each item is centred in its slot: a 20-pixel-wide sprite in
     * slot 2 lands at x = 60 + 5 = 65. -1 leaves a slot blank.
     */
    private void drawSelectedItem() {
        // 所持アイテムを描画
        for (int i = 0; i < 8; i++) {
            if (slotItems2[i] != -1) {
                // Item 25 is drawn from the slot's top-left corner, not centred.
                if (slotItems2[i] != 25) {
                    Sprite z = getSpriteByIndex2(slotItems2[i]);
                    renderer2.drawImage(z, i * 30 + (30 - z.getWidth()) / 2, 0 + (30 - z.getHeight()) / 2);
                } else {
                    renderer2.drawImage(emptySlotImage, i * 30, 0);
                }
            }
            if (highlightedSlot == i) {
                drawRect(0 + highlightedSlot * 30, 0, 29, 29, Color.rgb(255, 0, 0));
            }
        }

        drawCommands(currentScene);
        // selectedSlot must be 0..7 here. Items outside 0..9 return without logging anything.
        if (choosing) {
            String s;
            switch (slotItems2[selectedSlot]) {
                case 0:
                    drawMenuItem(0, true);
                    s = "普通の定規だ";
                    break;
                case 1:
                    drawMenuItem(1, true);
                    s = "カッターナイフだ";
                    break;
                case 2:
                    drawMenuItem(2, true);
                    // dirty is checked before dirty2, so the liquid text wins when both are set.
                    s = dirty ? "怪しそうな液体だ" : dirty2 ? "水が入っている" : "空のコップだ";
                    break;
                case 3:
                    drawMenuItem(3, true);
                    // paperCut is checked before paperWritten.
                    s = paperCut ? "一部を切り抜いた" : paperWritten ? "何か書かれている" : "何も書いていない";
                    break;
                case 4:
                    drawMenuItem(4, true);
                    s = fifthLayerSelected ? "白い色をした粉末だ" : "H3PO4って化学式だろうか？";
                    break;
                case 5:
                    drawMenuItem(5, true);
                    s = "普通の鍵";
                    break;
                case 6:
                    drawMenuItem(6, true);
                    s = "棚の鍵";
                    break;
                case 7:
                    drawMenuItem(7, true);
                    s = "赤い玉";
                    break;
                case 8:
                    drawMenuItem(8, true);
                    s = "緑の玉";
                    break;
                case 9:
                    drawMenuItem(9, true);
                    s = "青い玉";
                    break;
                default:
                    return;
            }
            logIfEnabled(s);
        }
    }

    private void releaseSound() {
        // The guard covers a null field; the field is not nulled after release.
        if (soundPool != null) {
            soundPool.release();
        }
    }
}
