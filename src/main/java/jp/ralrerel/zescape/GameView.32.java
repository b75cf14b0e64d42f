package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private int scrollY;
    Sprite doorRackSprite;
    Sprite hikidashiDImage;
    Sprite buttonSprite;
    Sprite primarySprite;
    Sprite drawerSprite2;
    private Sprite backgroundImage2;
    Sprite keySprite2;
    Sprite keySprite4;
    Sprite deskSprite;
    private int currentIndex;
    Sprite backgroundSprite2;
    Sprite enemySprite;
    private boolean animated;
    Sprite bottleSprite;
    Sprite deskDownImage;
    private int charCount;
    private int currentCharCode;
    private int lastKey2;
    Sprite overlaySprite;
    Sprite backdropSprite;
    private boolean enabled;
    private boolean active;
    private int subStep;
    Sprite effectSprite;
    private boolean started;
    private String codeInput;
    Sprite itemSprite;
    Sprite frameSprite;
    Sprite panelSprite;
    Sprite layerSprite;
    Sprite sceneSprite2;
    Sprite sceneSprite3;
    Sprite sceneSprite4;
    Sprite sceneSprite5;
    Sprite sceneSprite6;
    private int saveFlag;
    private Renderer renderer2;
    Sprite markerSprite;
    private int choiceIndex;
    private boolean[] flags = new boolean[64];
    private int lastKey = -10341;
    /**
     * clearFlags and itemPicked are indexed by currentIndex, so currentIndex must stay below 50.
     */
    private int[] clearFlags = new int[50];
    private boolean[] itemPicked = new boolean[50];

    private void drawHelpPage() {
        this.renderer2.setFontSize(12);
        fillBackground();
        resetScreen();

        drawItemFrame(40, 17, Color.rgb(255, 255, 0), 0);
        drawItemFrame(200, 17, Color.rgb(255, 255, 0), 1);
        // The "/8" total must match the number of cases below. A choiceIndex outside 1 to 8 leaves
        // content empty, so only the header and frames are drawn.
        drawCentered("遊び方 " + this.choiceIndex + "/8", 12, Color.rgb(255, 255, 255));

        String content = "";
        switch (this.choiceIndex) {
        case 1:
            content += "■脱出ゲーム大集合について\n";
            content += "このゲームは、Lumoソフトでリリースしていた全ての脱出ゲームを1本にまとめたものです。\n\n";
            content += "ガラケー時代に人気を博した全ての脱出ゲームが遊べます。セーブデータは脱出ゲーム毎に個別に保存可能です。\n\n";
            content += "全ての脱出ゲームで、完全攻略チャート（掲示板より閲覧可能）も新たに設けたので、クリアできなくてもやもやすることもありません。\n\n";
            break;
        case 2:
            content += "■注意点\n";
            content += "金庫などのパスワードは、例えあっていてもそれに関するヒントを見ていない場合は、正解になりません。\n\n";
            content += "■操作方法 - 基本\n";
            content += "画面タッチでその場所を調べます。怪しそうな箇所を調べてください。タッチ位置微調整を行いたい場合、押し続けてドラッグすると便利です。\n\n";
            break;
        case 3:
            content += "■操作方法 - アイテム\n";
            content += "アイテム欄にタップすると、そのアイテムを選択 (赤枠状態) します。\n\n";
            content += "さらに、選択しているアイテム欄をタップすると、そのアイテム自身を調査します。\n\n";
            content += "このときに、違うアイテムを選択し、さらに調査状態のアイテムに対して用いたい場所をタップすることより、アイテムに対してアイテムを使用可能です。\n\n";
            break;
        case 4:
            content += "■操作方法 - 移動\n";
            content += "オレンジの矢印ボタンが出ている場合、タッチすることによりそちらの方向に移動または引く動作が可能です。\n\n";
            break;
        case 5:
            content += "■操作方法 - メモ\n";
            content += "「メモ書く」ボタンによりメモを書くことが可能です。暗号のメモなどに利用してください。\n\n";
            content += "「メモ見る」ボタンで書いたメモの内容を表示可能です。\n\n";
            content += "※脱出ゲームを開始時、その脱出ゲームでメモ書きがある場合、消去するかの選択が可能です。\n\n";
            break;
        case 6:
            content += "■音量について\n";
            content += "タイトル画面での音量の設定は、効果音量の設定になります。\n\n";
            content += "■ハッピーエンドについて\n";
            content += "多くの脱出ゲームではハッピーエンドが用意されています。また、ノーマルエンドでなくバッドエンドが用意され、ハッピーエンドが目的の脱出ゲームもあります。\n\n";
            break;
        case 7:
            content += "■星マークについて\n";
            content += "脱出ゲーム一覧画面での星マークは、以下の通りです。\n\n";
            // The leading spaces leave room for the star icons drawn below.
            content += "\u3000  セーブデータ有り（プレイ途中）\n";
            content += "\u3000  クリア済み\n";
            content += "\u3000  完全クリア済み\n";
            content += "\u3000  新着（アナザー版含む）\n\n";
            content += "完全クリア済みは、ハッピーエンドを含めクリア済み、アナザー版がある場合はそれもクリア済みを意味します。\n\n";
            // star icons drawn in front of the legend lines above
            drawIcon(0, 14, 88);
            drawIcon(1, 14, 102);
            drawIcon(3, 14, 116);
            drawIcon(2, 14, 130);
            break;
        case 8:
            content += "■アナザー版について\n";
            content += "謎解き内容が変わったアナザー版を順次作成中です。アナザー版にはハッピーエンドはありません（予定）。\n\n";
            content += "■バージョン情報\n";
            content += " (C)Lumo-Soft Ver.2.9";
            break;
        }

        drawCentered2(content, 36, 216);
    }

    // When disposeOnly is set the references are dropped without releasing the sprites.
    private void releaseSprites(boolean disposeOnly) {
        if (!disposeOnly) {
            if (this.doorRackSprite != null) {
                doorRackSprite.release();
                doorRackSprite = null;
            }
        } else {
            doorRackSprite = null;
        }

        if (!disposeOnly) {
            if (this.hikidashiDImage != null) {
                hikidashiDImage.release();
                hikidashiDImage = null;
            }
        } else {
            hikidashiDImage = null;
        }

        if (!disposeOnly) {
            if (this.buttonSprite != null) {
                buttonSprite.release();
                buttonSprite = null;
            }
        } else {
            buttonSprite = null;
        }

        if (!disposeOnly) {
            if (this.drawerSprite2 != null) {
                drawerSprite2.release();
                drawerSprite2 = null;
            }
        } else {
            drawerSprite2 = null;
        }

        if (!disposeOnly) {
            if (this.keySprite2 != null) {
                keySprite2.release();
                keySprite2 = null;
            }
        } else {
            keySprite2 = null;
        }

        if (!disposeOnly) {
            if (this.keySprite4 != null) {
                keySprite4.release();
                keySprite4 = null;
            }
        } else {
            keySprite4 = null;
        }

        if (!disposeOnly) {
            if (this.deskSprite != null) {
                deskSprite.release();
                deskSprite = null;
            }
        } else {
            deskSprite = null;
        }

        if (!disposeOnly) {
            if (this.backgroundSprite2 != null) {
                backgroundSprite2.release();
                backgroundSprite2 = null;
            }
        } else {
            backgroundSprite2 = null;
        }

        if (!disposeOnly) {
            if (this.enemySprite != null) {
                enemySprite.release();
                enemySprite = null;
            }
        } else {
            enemySprite = null;
        }

        if (!disposeOnly) {
            if (this.bottleSprite != null) {
                bottleSprite.release();
                bottleSprite = null;
            }
        } else {
            bottleSprite = null;
        }

        if (!disposeOnly) {
            if (this.deskDownImage != null) {
                deskDownImage.release();
                deskDownImage = null;
            }
        } else {
            deskDownImage = null;
        }
    }
    
    private void drawStage() {
        // record how the current game was cleared
        if (flagTable[currentIndex][4] >= 1 && flags[60]) {
            clearFlags[currentIndex] |= 2;
        } else if (animated) {
            clearFlags[currentIndex] |= 4;
        } else {
            clearFlags[currentIndex] |= 1;
        }
        itemPicked[currentIndex] = false;
        restoreState();
        saveFlag = 0;
        lastKey = 104;
        subStep = 0;
        renderer2.beginFrame();
        renderer2.drawImage(backgroundImage2, 0, 240, 0, 0, 240, scrollY);
        drawPanel(0, 240, 240, 48, Color.rgb(0, 0, 0));
        renderer2.endFrame();
    }
    
    // Keypad-style letter entry: repeated presses of one key cycle through its letters,
    // pressing another key confirms the pending letter.
    private void handleNameInput(int keyCode) {
        if (!flags[33]) {
            return;
        }
        switch (keyCode) {
        case 36:
            // Nothing is left pending, so the rebuild below yields an empty string.
            charCount = 0;
            currentCharCode = -1;
            codeInput = "";
            lastKey2 = -1;
            break;
        case 37:
            if (codeInput.length() >= 6) {
                return;
            }
            // Key 37 commits the pending letter without starting a new one. It is refused once six
            // characters, counting the pending one, are shown.
            if (currentCharCode != -1 && lastKey2 != keyCode) {
                charCount++;
                currentCharCode = -1;
            }
            lastKey2 = -1;
            break;
        default:
            // Pressing a different key commits the pending letter first, so a new group always
            // starts from its first letter. Repeating the same key skips this and keeps cycling,
            // so at the six-character limit the last letter can still be changed.
            if (currentCharCode != -1 && lastKey2 != keyCode) {
                if (codeInput.length() >= 6) {
                    return;
                }
                charCount++;
                currentCharCode = -1;
            }
            lastKey2 = keyCode;
            break;
        }
        switch (keyCode) {
        case 38:
            // Keys 38 to 45 follow phone-keypad letter groups: key 38 cycles 'A'(65) to 'C'(67),
            // key 43 'P'(80) to 'S'(83), key 45 'W'(87) to 'Z'(90). From -1 or the group's last
            // letter it wraps to the group's first letter, so four presses of 38 give A, B, C,
            // then A again.
            currentCharCode = currentCharCode != 67 && currentCharCode != -1 ? currentCharCode + 1 : 65;
            break;
        case 39:
            currentCharCode = currentCharCode != 70 && currentCharCode != -1 ? currentCharCode + 1 : 68;
            break;
        case 40:
            currentCharCode = currentCharCode != 73 && currentCharCode != -1 ? currentCharCode + 1 : 71;
            break;
        case 41:
            currentCharCode = currentCharCode != 76 && currentCharCode != -1 ? currentCharCode + 1 : 74;
            break;
        case 42:
            currentCharCode = currentCharCode != 79 && currentCharCode != -1 ? currentCharCode + 1 : 77;
            break;
        case 43:
            currentCharCode = currentCharCode != 83 && currentCharCode != -1 ? currentCharCode + 1 : 80;
            break;
        case 44:
            currentCharCode = currentCharCode != 86 && currentCharCode != -1 ? currentCharCode + 1 : 84;
            break;
        case 45:
            currentCharCode = currentCharCode != 90 && currentCharCode != -1 ? currentCharCode + 1 : 87;
            break;
        default:
            break;
        }
        // Rebuild from the committed prefix plus the pending letter. previousInput always holds at
        // least charCount characters, because charCount only grows when a pending letter is
        // committed, and that letter was already appended on the previous call.
        String previousInput = codeInput;
        codeInput = "";
        for (int i = 0; i < charCount; ++i) {
            codeInput += previousInput.charAt(i);
        }
        if (currentCharCode != -1) {
            codeInput += (char) currentCharCode;
        } else if (charCount == 0) {
            codeInput = "";
        }
    }
}
