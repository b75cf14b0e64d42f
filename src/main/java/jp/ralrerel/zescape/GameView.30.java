package jp.ralrerel.zescape;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private static final int ITEM_COUNT = 12;
    private static final int MAX_SPOTS = 24;
    private static final int MAX_SPOTS2 = 8;
    // 入力できる文字数の上限
    private static final int CODE_MAX_LENGTH = 6;

    Sprite altImage;
    Sprite stageImage;
    Sprite backgroundIcon;
    Sprite hikidashiBZoom;
    Sprite hikidashiDZoom;
    Sprite ballIcon;
    Sprite cabinetIcon;
    Sprite drawerIcon;
    Sprite cardIcon;
    Sprite itemEight;
    Sprite itemNine;
    Sprite itemTen;
    private int charCount;
    private boolean optionFlag;
    Sprite cursorImage2;
    private int currentCharCode;
    Sprite overlayImage;
    private boolean modeFlag;
    Sprite cursorAltImage;
    private int lastKey2;
    Sprite panelImage;
    Sprite frameImage;
    Sprite cardBackIcon;
    private boolean stageFlag;
    private String codeInput;
    private boolean viewFlag;
    private boolean eventFlag;
    private int spotCount;
    Sprite screenImage;
    private int slotCount;
    Sprite hintSprite2;
    private Renderer renderer2;
    /**
     * One entry per mark position in drawOverlay.
     */
    private boolean[] itemFlags = new boolean[ITEM_COUNT];
    /**
     * Indexed by literal flag numbers and by choiceFlags values, which must all stay below 64.
     */
    private boolean[] flags = new boolean[64];
    /**
     * slotIds and detailImages are parallel arrays, read together up to spotCount.
     */
    private int[] slotIds = new int[MAX_SPOTS];
    private Sprite[] detailImages = new Sprite[MAX_SPOTS];
    /**
     * slotIds2, choiceFlags and extraDetailImages are parallel arrays, read together up to
     * slotCount.
     */
    private int[] slotIds2 = new int[MAX_SPOTS2];
    private int[] choiceFlags = new int[MAX_SPOTS2];
    private Sprite[] extraDetailImages = new Sprite[MAX_SPOTS2];

    private void initSpots() {
        addSpriteSlot(150, 100, 80, 60, 0, -1, -1, null);
        addSpriteSlot(28, 30, 20, 83, 0, 5, -1, null);
        addSpriteSlot(94, 12, 52, 10, 5, -1, -1, "ん？\n何かここ、怪しい気もするわ…");
        addSpriteSlot(90, 22, 60, 180, 5, -1, -1, "立派な掛け軸ね。");
        addSpriteSlot(150, 1, -1, -1, 5, 15, 2, "これ、取れるわ！");
        addSpriteSlot(26, 113, 20, 35, 0, 6, -1, null);
        addSpriteSlot(68, 140, 20, 30, 6, 7, -1, "あれ？\n何か書いてあるわ！");
        addSpriteSlot(105, 60, -1, -1, 6, 14, 4, "何かあるわ！");
        addSpriteSlot(70, 20, 100, 190, 6, -1, -1, "花瓶だわ。\n花は、薔薇ね！");
        addSpriteSlot(10, 20, 220, 170, 7, -1, -1, "何これ？\nどういう意味かしら？");
        addSpriteSlot(184, 35, 52, 120, 0, 8, -1, null);
        addSpriteSlot(22, 0, 44, 210, 8, 9, -1, null);
        addSpriteSlot(212, 100, 24, 36, 8, 10, -1, "あら？\nこんなところに落書きが！");
        addSpriteSlot(10, 20, 220, 170, 10, -1, -1, "う〜ん…\n何かしら、これは？");
        addSpriteSlot(132, 5, 104, 20, 0, 11, -1, null);
        addSpriteSlot(132, 35, 52, 120, 0, -1, -1, "こっち側の扉は、開かないみたい…");
        addSpriteSlot(114, 160, -1, -1, 8, 17, 10, "メモのようね…");
        addSpriteSlot(114, 180, -1, -1, 9, 16, 3, "もちろん、取るわ！");
        addSpriteSlot(84, 170, -1, -1, 11, 18, 8, "カッターがあるわ！");
        addSpriteSlot(70, 35, 65, 120, 0, 12, -1, "あら？\n金庫が入っているわ…");
        addSpriteSlot(36, 100, 27, 27, 12, 13, -1, "やったわ！ 金庫が開いたわね！");
        addSpriteSlot(78, 100, 96, 30, 12, -1, -1, "英字を入力するのね… 携帯と同じだから入力はなんとか出来そう！");
        addSpriteSlot(65, 134, 40, 15, 12, -1, -1, null);
        addSpriteSlot(145, 134, 40, 15, 12, -1, -1, null);
        addSpriteSlot(105, 149, 40, 15, 12, -1, -1, null);
        addSpriteSlot(145, 149, 40, 15, 12, -1, -1, null);
        addSpriteSlot(65, 164, 40, 15, 12, -1, -1, null);
        addSpriteSlot(105, 164, 40, 15, 12, -1, -1, null);
        addSpriteSlot(145, 164, 40, 15, 12, -1, -1, null);
        addSpriteSlot(65, 179, 40, 15, 12, -1, -1, null);
        addSpriteSlot(105, 179, 40, 15, 12, -1, -1, null);
        addSpriteSlot(145, 179, 40, 15, 12, -1, -1, null);
        addSpriteSlot(87, 164, -1, -1, 13, 19, 9, "やったわ！\nついに鍵を見つけたわ！");
        addSpriteSlot(50, 70, 71, 100, 1, 20, -1, null);
        addSpriteSlot(127, 47, -1, -1, 20, 22, 0, "目のところに棒が入ってたわ！");
        addSpriteSlot(160, 140, 45, 70, 20, 21, -1, null);
        addSpriteSlot(60, 20, 120, 190, 20, -1, -1, "日本人形みたい。\n少し不思議な感じがするわ…");
        addSpriteSlot(20, 95, 100, 28, 21, -1, -1, "何か書いてあるけど…");
        addSpriteSlot(129, 36, -1, -1, 21, 23, 6, "ドライバーがあったわ！");
        addSpriteSlot(118, 38, 88, 120, 2, 24, -1, null);
        addSpriteSlot(197, 112, 10, 10, 2, -1, -1, "鍵がかかっているのしら？\n開かないわ。");
        addSpriteSlot(150, 12, 24, 24, 2, -1, -1, "時計みたい。\n変な針ね…");
        addSpriteSlot(118, 38, 29, 25, 2, 24, -1, null);
        addSpriteSlot(147, 38, 29, 25, 2, 25, -1, null);
        addSpriteSlot(176, 38, 29, 25, 2, 26, -1, null);
        addSpriteSlot(118, 63, 29, 25, 2, 27, -1, null);
        addSpriteSlot(147, 63, 29, 25, 2, 28, -1, null);
        addSpriteSlot(176, 63, 29, 25, 2, 29, -1, null);
        addSpriteSlot(118, 88, 29, 25, 2, 30, -1, null);
        addSpriteSlot(147, 88, 29, 25, 2, 31, -1, null);
        addSpriteSlot(176, 88, 29, 25, 2, 32, -1, null);
        addSpriteSlot(10, 20, 220, 170, 24, -1, -1, "数字が書いてあるけど…\n何なの？ これは？");
        addSpriteSlot(10, 20, 220, 170, 25, -1, -1, "これは林檎じゃないし、\nメロンでもないわね…");
        addSpriteSlot(10, 20, 220, 170, 26, -1, -1, "記号が書いてあるけど…\n何なの？ これは？");
        addSpriteSlot(10, 20, 220, 170, 27, -1, -1, "記号が書いてあるけど…\n何なの？ これは？");
        addSpriteSlot(10, 20, 220, 170, 28, -1, -1, "数字が書いてあるけど…\n何なの？ これは？");
        addSpriteSlot(10, 20, 220, 170, 29, -1, -1, "記号が書いてあるけど…\n何なの？ これは？");
        addSpriteSlot(10, 20, 220, 170, 30, -1, -1, "記号が書いてあるけど…\n何なの？ これは？");
        addSpriteSlot(10, 20, 220, 170, 31, -1, -1, "あら？ おいしそう！\n暖かいのはおいしいよね！");
        addSpriteSlot(10, 20, 220, 170, 32, -1, -1, "数字が書いてあるけど…\n何なの？ これは？");
        addSpriteSlot(118, 130, 88, 45, 2, 33, -1, null);
        addSpriteSlot(48, 128, -1, -1, 33, 34, 5, "何か落ちているわ！\n取っておくわね！");
        addSpriteSlot(98, 170, -1, -1, 35, 39, 1, "こんなとこにも！");
        addSpriteSlot(132, 57, 40, 36, 3, 35, -1, null);
        addSpriteSlot(192, 94, 20, 20, 35, -1, -1, "やった！\n鍵が合ったわ！");
        addSpriteSlot(22, 20, 196, 170, 35, -1, -1, "怪しげな物体ね…");
        addSpriteSlot(48, 47, 30, 30, 35, -1, -1, null);
        addSpriteSlot(87, 47, 30, 30, 35, -1, -1, null);
        addSpriteSlot(126, 47, 30, 30, 35, -1, -1, null);
        addSpriteSlot(48, 88, 30, 30, 35, -1, -1, null);
        addSpriteSlot(87, 88, 30, 30, 35, -1, -1, null);
        addSpriteSlot(126, 88, 30, 30, 35, -1, -1, null);
        addSpriteSlot(48, 129, 30, 30, 35, -1, -1, null);
        addSpriteSlot(87, 129, 30, 30, 35, -1, -1, null);
        addSpriteSlot(126, 129, 30, 30, 35, -1, -1, null);
        addSpriteSlot(164, 90, 40, 20, 35, -1, -1, "何か書いてあるわ。\n矢印かしら？");
        addSpriteSlot(22, 20, 196, 170, 35, -1, -1, "九個の穴が開いているけど…");
        addSpriteSlot(42, 50, 50, 41, 3, 36, -1, null);
        addSpriteSlot(30, 50, 120, 62, 36, -1, -1, "何の絵かしら？\nこれはピアノ？");
        addSpriteSlot(34, 124, 70, 52, 36, -1, -1, "何の絵かしら？ これはかごより\nもっと大きいものよね…？");
        addSpriteSlot(136, 124, 60, 52, 36, -1, -1, "何の絵かしら？\nこれはしっぽ？");
        addSpriteSlot(164, 160, 24, 26, 3, -1, -1, "なんか、ここの畳めくれそうだけど…");
        addSpriteSlot(60, 160, 120, 36, 3, 37, -1, null);
        addSpriteSlot(8, 171, 32, 32, 37, 38, -1, null);
        addSpriteSlot(10, 20, 220, 170, 38, -1, -1, "こんなところにも落書きが…");
        addSpriteSlot(48, 48, -1, -1, 37, 40, 7, "脚立があるわ！");
    }

    private void resetState2() {
        clearInputState();
        showLoadingScreen();
        startStage();
    }

    /**
     * Returns the first alternative image whose flag is set and whose image is present. Otherwise
     * it returns the first base image with a matching id, which may itself be null, or null when
     * no id matches.
     */
    private Sprite findSpot(int espot) {
        // フラグ条件付きの差し替え画像を優先する
        for (int i = 0; i < slotCount; i++) {
            // choiceFlags entries index flags, so they must be 0 to 63, and slotCount must not
            // exceed MAX_SPOTS2.
            if (espot == slotIds2[i] && flags[choiceFlags[i]] && extraDetailImages[i] != null) {
                return extraDetailImages[i];
            }
        }
        // spotCount must not exceed MAX_SPOTS.
        for (int i = 0; i < spotCount; i++) {
            if (espot == slotIds[i]) {
                return detailImages[i];
            }
        }
        return null;
    }

    private void drawOverlay() {
        // 4x4 マスの外周に沿った印の位置
        int[][] positions = {
                {0, 0}, {1, 0}, {2, 0}, {2, 1}, {3, 1},
                {3, 2}, {3, 3}, {2, 3}, {1, 3}, {0, 3},
                {0, 2}, {0, 1},
        };
        renderer2.drawImage(flags[37] ? cursorAltImage : cursorImage2, 0, 0);
        // Flag 38 wins over flag 37; once it is set, only altImage is drawn and no item marks
        // appear.
        if (flags[38]) {
            renderer2.drawImage(altImage, 38, 62);
        } else if (flags[37]) {
            for (int i = 0; i < ITEM_COUNT; i++) {
                if (itemFlags[i]) {
                    // positions[i] belongs to itemFlags[i], so positions needs at least ITEM_COUNT
                    // entries, and reordering it moves the marks. Cells are 26 px apart from (70,
                    // 69); index 4, {3, 1}, lands at (148, 95).
                    renderer2.drawImage(hintSprite2, positions[i][0] * 26 + 70, positions[i][1] * 26 + 69);
                }
            }
        }
    }

    // all が true のときは解放せずに参照だけを外す
    private void releaseImages(boolean all) {
        // Every listed field ends up null whatever the argument; only all == false disposes them.
        // altImage, stageImage, panelImage and the other sprites not listed here keep their
        // references.
        if (!all && backgroundIcon != null) {
            backgroundIcon.dispose();
            backgroundIcon = null;
        } else {
            backgroundIcon = null;
        }
        if (!all && hikidashiBZoom != null) {
            hikidashiBZoom.dispose();
            hikidashiBZoom = null;
        } else {
            hikidashiBZoom = null;
        }
        if (!all && hikidashiDZoom != null) {
            hikidashiDZoom.dispose();
            hikidashiDZoom = null;
        } else {
            hikidashiDZoom = null;
        }
        if (!all && ballIcon != null) {
            ballIcon.dispose();
            ballIcon = null;
        } else {
            ballIcon = null;
        }
        if (!all && cabinetIcon != null) {
            cabinetIcon.dispose();
            cabinetIcon = null;
        } else {
            cabinetIcon = null;
        }
        if (!all && drawerIcon != null) {
            drawerIcon.dispose();
            drawerIcon = null;
        } else {
            drawerIcon = null;
        }
        if (!all && cardIcon != null) {
            cardIcon.dispose();
            cardIcon = null;
        } else {
            cardIcon = null;
        }
        if (!all && itemEight != null) {
            itemEight.dispose();
            itemEight = null;
        } else {
            itemEight = null;
        }
        if (!all && itemNine != null) {
            itemNine.dispose();
            itemNine = null;
        } else {
            itemNine = null;
        }
        if (!all && itemTen != null) {
            itemTen.dispose();
            itemTen = null;
        } else {
            itemTen = null;
        }
        if (!all && cursorImage2 != null) {
            cursorImage2.dispose();
            cursorImage2 = null;
        } else {
            cursorImage2 = null;
        }
        if (!all && cursorAltImage != null) {
            cursorAltImage.dispose();
            cursorAltImage = null;
        } else {
            cursorAltImage = null;
        }
        if (!all && cardBackIcon != null) {
            cardBackIcon.dispose();
        }
        cardBackIcon = null;
    }

    /**
     * Key 29 clears, 30 commits, and 31 to 38 each cycle their own letter range. codeInput must be
     * non-null before any key other than 29 arrives, because its length is read.
     */
    private void handleKey4(int keyCode2) {
        if (keyCode2 == 29) {
            // 入力をすべて消す
            charCount = 0;
            currentCharCode = -1;
            codeInput = "";
            lastKey2 = -1;
        } else if (keyCode2 == 30) {
            // 入力中の文字を確定する
            if (codeInput.length() >= CODE_MAX_LENGTH) {
                return;
            }
            // lastKey2 is set to -1 whenever key 30 is handled, so it never equals 30 here; only a
            // pending letter decides whether a commit happens.
            if (currentCharCode != -1 && lastKey2 != keyCode2) {
                charCount++;
                currentCharCode = -1;
            }
            lastKey2 = -1;
        } else {
            // Keys outside 29 to 38 also land here; they commit any pending letter and add none.
            if (currentCharCode != -1 && lastKey2 != keyCode2) {
                // 別のキーに切り替えたときは、前の文字を確定して次に進む
                if (codeInput.length() >= CODE_MAX_LENGTH) {
                    return;
                }
                charCount++;
                // Clearing the pending letter makes the switch below start the new key at its
                // first letter instead of stepping on from the old key's letter.
                currentCharCode = -1;
            }
            lastKey2 = keyCode2;
        }

        // 同じキーを押すたびに、そのキーに割り当てた文字の範囲を循環させる
        switch (keyCode2) {
            case 31:
                // A〜C
                currentCharCode = (currentCharCode != 67 && currentCharCode != -1) ? currentCharCode + 1 : 65;
                break;
            case 32:
                // D〜F
                currentCharCode = (currentCharCode != 70 && currentCharCode != -1) ? currentCharCode + 1 : 68;
                break;
            case 33:
                // G〜I
                currentCharCode = (currentCharCode != 73 && currentCharCode != -1) ? currentCharCode + 1 : 71;
                break;
            case 34:
                // J〜L
                currentCharCode = (currentCharCode != 76 && currentCharCode != -1) ? currentCharCode + 1 : 74;
                break;
            case 35:
                // M〜O
                currentCharCode = (currentCharCode != 79 && currentCharCode != -1) ? currentCharCode + 1 : 77;
                break;
            case 36:
                // P〜S
                currentCharCode = (currentCharCode != 83 && currentCharCode != -1) ? currentCharCode + 1 : 80;
                break;
            case 37:
                // T〜V
                currentCharCode = (currentCharCode != 86 && currentCharCode != -1) ? currentCharCode + 1 : 84;
                break;
            case 38:
                // W〜Z
                currentCharCode = (currentCharCode != 90 && currentCharCode != -1) ? currentCharCode + 1 : 87;
                break;
            default:
                break;
        }

        // 確定済みの文字に入力中の文字を付け足して codeInput を作り直す
        String newCode = "";
        // codeInput holds charCount committed letters followed by at most one pending letter. When
        // charCount was just incremented, the old pending letter is kept here as committed, so
        // charAt stays in range.
        for (int j = 0; j < charCount; j++) {
            newCode += codeInput.charAt(j);
        }
        codeInput = newCode;
        if (currentCharCode != -1) {
            codeInput += (char) currentCharCode;
        } else if (charCount == 0) {
            codeInput = "";
        }
    }
}
