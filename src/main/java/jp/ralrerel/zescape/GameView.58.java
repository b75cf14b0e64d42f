package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private static final int KEY_CENTER   = 101;

    /**
     * The edge ranges in debounceInput are laid out for this 240-pixel width.
     */
    private static final int SCREEN_W     = 240;
    private static final int SCREEN_H     = 240;

    Sprite scene15ItemImage;
    Sprite boxSprite7;
    private int spriteCount;
    private boolean swipeLeft;
    Sprite picture;
    Sprite cardInSprite;
    private boolean swipeRight;
    Sprite consentSprite;
    Sprite room1SecondItemImage;
    private long lastLeftTouchTime;
    Sprite boxOnSprite;
    Sprite background;
    private long lastRightTouchTime;
    Sprite boxOffSprite;
    Sprite gifSwitch;
    Sprite hintImage;
    private boolean dryerTaken;
    Sprite gifSwitchOpen;
    private long lastCenterTouchTime;
    Sprite btnPushSprite;
    private boolean kamiTaken;
    Sprite gifPicCol;
    Sprite backgroundSprite;
    Sprite btnPullSprite;
    private boolean room1ItemTaken;
    Sprite gifPicThe;
    Sprite lanpSprite;
    private boolean room1SecondItemTaken;
    Sprite gifPicPira;
    Sprite lanpYSprite;
    Sprite gifKinko;
    Sprite panelSprite;
    private boolean rightBoxOn;
    Sprite gifKinkoOpen;
    private boolean clampToScreen;
    Sprite doorSprite;
    private boolean dryerPlugged;
    Sprite gifClock;
    private int currentScene;
    private boolean messageEnabled;
    Sprite doorOpenSprite;
    private boolean scene15ItemTaken;
    Sprite gifChair;
    Sprite room2LowerImage;
    Sprite gifGomibako;
    Sprite room1LeftImage;
    private boolean hintTaken;
    Sprite room2LeftImage;
    private boolean boxTaken;
    Sprite room0UpperImage;
    private boolean codeSolved;
    Sprite slotA;
    private boolean displayRevealed;
    private int messageIndex;
    Sprite slotB;
    Sprite slotC;
    Sprite scene14Image;
    private boolean doorOpen;
    Sprite boxSprite5;
    Sprite slotF;
    private boolean stateFlag;
    Sprite slotG;
    private boolean sceneFlag;
    Sprite slotH;
    private boolean eventFlag;
    Sprite slotI;
    Sprite slotD;
    private int endingPage;
    Sprite icon;
    Sprite slotK;
    Sprite frame;
    Sprite scene11Image;
    private int inputCode;
    Sprite overlay;
    private boolean optionFlag;
    Sprite scene12Image;
    private int frameCounter3;
    Sprite scene13Image;
    Sprite tile;
    private boolean statusFlag;
    Sprite scene15Image;
    private boolean messageVisible;
    Sprite banner;
    private boolean modeFlag;
    Sprite slotP;
    Sprite slotQ;
    Sprite bedSprite4;
    Sprite scene5Image;
    Sprite backdrop;
    Sprite graphic;
    Sprite layer;
    Sprite spriteImage;
    Sprite fukidashiSprite;
    Sprite dryerSprite;
    Sprite dryerToConsentSprite;
    Sprite kamiSprite2;
    Sprite room0LowerImage;
    Sprite room2RightImage;
    private Renderer renderer2;
    Sprite room1RightImage;
    Sprite panelImage;
    Sprite thumbnail;
    Sprite room1ItemImage;

    private boolean[] itemFlags2 = new boolean[9];

    private boolean[] boardFlags = new boolean[3];

    private boolean[] flags = new boolean[64];

    /**
     * Each row is x, y, width, height as read by hitTestSlot; hotspotType holds the scene number a
     * row belongs to.
     */
    private int[][] hotspots = new int[96][4];
    private int[] hotspotType = new int[96];

    /**
     * Starts at a value other than KEY_CENTER, so isActive is false until the center key is
     * recorded.
     */
    private int lastKey = -10341;

    private Sprite[] overlayImages = new Sprite[3];

    private void initItems5() {
        // The first argument takes each value from 0 to 13 once, listed out of order; entry 5
        // passes -1 for all three numeric arguments.
        addItem(0, 26, 2, 0, "Lighter", "見たところ、普通のライターだ。");
        addItem(1, 33, 1025, 1, "Bin", "普通の瓶だ。");
        addItem(2, 11, 0, 1, "BinM", "水が入っている…");
        addItem(3, 34, 27, 1, "BinM", "聖なる雰囲気が漂う…\n聖水が完成したようだ！");
        addItem(4, 18, 1, 2, "Ishi", "そこそこ大きな石だが…");
        addItem(6, 30, 28, 3, "Harigane", "細い針金だ。\n何に使えるだろうか…");
        addItem(7, 31, 27, 4, "Sio", "どうやら、これは塩のようだ…");
        addItem(8, 9, 7, 5, "KeyTansu", "どこの鍵だろう…？");
        addItem(11, 21, 16, 5, "Himo", "頑丈な紐だ。");
        addItem(10, 19, 15, 6, "Yukata", "ぼろぼろだが、浴衣のようだ…");
        addItem(9, 32, 1025, 6, "KeyTana", "どこの鍵だろう…？");
        addItem(12, 10, 8, 6, "Omamori", "神秘的な感じのするお守りだ。");
        addItem(13, 20, 17, 7, "Memo", "一体何を意味しているのだろう？");
        addItem(5, -1, -1, -1, "IshiH", "石に紐をくくりつけたが…");
    }

    /**
     * Bounds are inclusive on both sides, so a hotspot at x=5 with width 10 accepts x from 5 to
     * 15. The first matching index wins, so overlapping hotspots resolve by order. spriteCount
     * must not exceed 96, the size of both hotspot arrays.
     */
    private int hitTestSlot(int x, int y) {
        for (int i = 0; i < spriteCount; i++) {
            if (hotspotType[i] == currentScene &&
                hotspots[i][0] <= x && x <= hotspots[i][0] + hotspots[i][2] &&
                hotspots[i][1] <= y && y <= hotspots[i][1] + hotspots[i][3]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each case draws its background first, so item images drawn after it appear on top. Scene
     * numbers without a case, such as 4, draw nothing.
     */
    private void drawScene5(int scene) {
        switch (scene) {
        case 0:
            renderer2.drawImage(backgroundSprite, 0, 0);
            renderer2.drawImage(room0LowerImage, 60, 128);
            renderer2.drawImage(room0UpperImage, 62, 65);
            break;

        case 1:
            renderer2.drawImage(backgroundSprite, 0, 0);
            renderer2.drawImage(room1LeftImage, 25, 85);
            renderer2.drawImage(room1RightImage, 120, 80);
            if (!room1ItemTaken) renderer2.drawImage(room1ItemImage, 126, 160);
            if (!room1SecondItemTaken) renderer2.drawImage(room1SecondItemImage, 72, 105);
            // A bubble appears only when both flags are set and messageIndex is 18 to 26; any
            // other index draws nothing over the room.
            if (messageEnabled && messageVisible) {
                String message = null;
                switch (messageIndex) {
                case 18:
                    message = "山田さんは、風邪をひいて\n体調を壊したらしい。\nまぁよくあることだ。"; break;
                case 19:
                    message = "鈴木さん、バイト初日に\nいきなり遅刻だ…。\n先が思いやられる。"; break;
                case 20:
                    message = "田口さんは、順風満帆な\n人生を送っている。\n羨ましいものだ。"; break;
                case 21:
                    message = "井上さんは、営業で\n過去最高の売り上げを\n達成した！"; break;
                case 22:
                    message = "久保課長は、部下にとても\n厳しい。まぁ情けは人の為\nならずと言うが。"; break;
                case 23:
                    message = "中村さんは、無断欠勤の\n理由を聞かれて、言葉を\n濁した。"; break;
                case 24:
                    message = "松本くんは、甲子園に\n照準を当てて、一生懸命\n練習している。"; break;
                case 25:
                    message = "和田技師は、技術部でも\n札付きの怠け者だ。\nやれやれ…。"; break;
                case 26:
                    message = "岸田くんは、汚名挽回の\nチャンスを逃した。\nせっかくのチャンスが…。"; break;
                default:
                    break;
                }
                if (message != null) {
                    // speech bubble with the message inside
                    renderer2.drawImage(fukidashiSprite, 32, 10);
                    drawMessageText(message, 48, 28, Color.rgb(0, 0, 0));
                }
            }
            break;

        case 2:
            renderer2.drawImage(backgroundSprite, 0, 0);
            renderer2.drawImage(room2LeftImage, 32, 60);
            renderer2.drawImage(room2LowerImage, 115, 140);
            renderer2.drawImage(room2RightImage, 155, 55);
            break;

        case 3:
            renderer2.drawImage(backgroundSprite, 0, 0);
            renderer2.drawImage(doorOpen ? doorOpenSprite : doorSprite, 140, 53);
            renderer2.drawImage(panelSprite, 50, 53);
            renderer2.drawImage(consentSprite, 30, 133);
            if (dryerPlugged) renderer2.drawImage(dryerToConsentSprite, 31, 141);
            if (!displayRevealed) drawPanel(55, 61, 28, 8, Color.rgb(0, 0, 0));
            break;

        case 5:
            renderer2.drawImage(scene5Image, 0, 0);
            break;

        case 6:
            renderer2.drawImage(slotA, 0, 0);
            if (!dryerTaken) renderer2.drawImage(dryerSprite, 90, 80);
            break;

        case 7:
            renderer2.drawImage(slotB, 0, 0);
            break;

        case 8:
            renderer2.drawImage(slotC, 0, 0);
            if (!kamiTaken) renderer2.drawImage(kamiSprite2, 60, 172);
            break;

        case 9:
            renderer2.drawImage(slotD, 0, 0);
            break;

        case 10:
            renderer2.drawImage(slotK, 0, 0);
            if (!boxTaken) renderer2.drawImage(boxSprite7, 154, 120);
            break;

        case 11:
            renderer2.drawImage(scene11Image, 0, 0);
            break;

        case 12:
            renderer2.drawImage(scene12Image, 0, 0);
            break;

        case 13:
            renderer2.drawImage(scene13Image, 0, 0);
            break;

        case 14:
            renderer2.drawImage(scene14Image, 0, 0);
            break;

        case 15:
            renderer2.drawImage(scene15Image, 0, 0);
            if (!scene15ItemTaken) renderer2.drawImage(scene15ItemImage, 72, 56);
            break;

        case 16:
            renderer2.drawImage(slotP, 0, 0);
            break;

        case 17:
            renderer2.drawImage(slotQ, 0, 0);
            break;

        case 18:
            renderer2.drawImage(bedSprite4, 0, 0);
            break;

        case 19:
            renderer2.drawImage(boxSprite5, 0, 0);
            break;

        case 20:
            renderer2.drawImage(slotF, 0, 0);
            // The left box is always drawn lit; only the right one follows rightBoxOn.
            renderer2.drawImage(boxOnSprite, 70, 70);
            renderer2.drawImage((rightBoxOn ? boxOnSprite : boxOffSprite), 130, 70);
            break;

        case 1024:
            if (!codeSolved) {
                renderer2.drawImage(slotH, 0, 0);
                // The entered code is always shown as six digits, zero-padded.
                drawText(zeroPad(inputCode, 6), 86, 138);
            } else {
                renderer2.drawImage(slotI, 0, 0);
                // Once the hint is taken, only the solved background is drawn.
                if (hintTaken) break;
                renderer2.drawImage(hintImage, 100, 145);
            }
            break;

        case 1025:
            renderer2.drawImage(slotG, 0, 0);
            // Three lamps 27 pixels apart, one per boardFlags entry.
            renderer2.drawImage((boardFlags[0] ? lanpYSprite : lanpSprite), 140, 40);
            renderer2.drawImage((boardFlags[1] ? lanpYSprite : lanpSprite), 167, 40);
            renderer2.drawImage((boardFlags[2] ? lanpYSprite : lanpSprite), 194, 40);
            {
                // 3x3 button grid
                int i1 = 0;
                // Button index runs row by row: index = row*3 + column, drawn at x = 26 +
                // 40*column, y = 64 + 37*row. Example: itemFlags2[5] is row 1, column 2 at (106,
                // 101). itemFlags2 has exactly these 9 entries.
                for (int k1 = 0; k1 < 3; k1++) { for (int l1 = 0; l1 < 3; l1++) { renderer2.drawImage((itemFlags2[i1] ? btnPushSprite : btnPullSprite), 26 + 40 * l1, 64 + 37 * k1); i1++; }}
            }
            drawText(zeroPad(frameCounter3, 4), 56, 36);
            // Until displayRevealed, a black panel covers the counter area and the card image is
            // not drawn; in scene 3 the same flag covers a 28x8 area on the panel.
            if (!displayRevealed) drawPanel(23, 32, 106, 26, Color.rgb(0, 0, 0));
            else renderer2.drawImage(cardInSprite, 155, 164);
            break;

        default:
            break;
        }
    }

    /**
     * Text boxes 1 and 2 are cleared and queued actions processed before the screen is blanked.
     * Any page other than 0 or 1 passes an empty string to drawFadingMessage.
     */
    private void drawEnding4(boolean instant) {
        String endText = "";
        setTextBox(1, "");
        setTextBox(2, "");
        processQueuedActions();
        drawPanel(0, 0, SCREEN_W, SCREEN_H, Color.rgb(0, 0, 0));
        // flags[60] selects between the two ending texts.
        if (flags[60]) {
            switch (endingPage) {
            case 0:
                endText = "やったわ！ 脱出できたわ！\n\nかなり疲れたけど、体は全然元気！\n\n早く家に帰ろっと！\n";
                if (instant) drawPanel(0, 0, SCREEN_W, SCREEN_H, Color.rgb(0, 0, 0));
                else renderer2.drawImage(overlayImages[0], 12, centerTextX(endText) - 40);
                break;
            case 1:
                endText = "脱出までプレーしていただき\nありがとうございます。やりました！\nおばちゃんは、元気に家に帰りました！\n\n今回はハッピーエンドでした！"; break;
            }
        } else {
            switch (endingPage) {
            case 0:
                endText = "やったわ！ 脱出できたわ！\n\nあれ？ でもなんだか頭が痛いわ…\n\nとっても頭が痛い…\n\n女の人の声が聞こえる… 痛い…";
                if (instant) drawPanel(0, 0, SCREEN_W, SCREEN_H, Color.rgb(0, 0, 0));
                else renderer2.drawImage(overlayImages[0], 12, centerTextX(endText) - 40);
                break;
            case 1:
                endText = "脱出までプレーしていただき\nありがとうございます。残念ながら、\nおばちゃんは、その後しばらく入院\nしなければ駄目となりました。\n\n今回はノーマルエンドでした！"; break;
            }
        }
        drawFadingMessage(endText, 64, instant);
    }

    private boolean isActive() {
        return lastKey == KEY_CENTER;
    }

    // Filters touches at the screen edges that quickly follow one another.
    private int debounceInput(int input) {
        if (isActive()) {
            return input;
        }
        if (clampToScreen || ZEscape.touchFilterDisabled) {
            return input;
        }
        long now = System.currentTimeMillis();
        // A touch in the center band within the last 1200 ms turns the filter off entirely; the
        // edge timestamps and swipe flags are left untouched in that case.
        if (now - lastCenterTouchTime < 1200) {
            return input;
        }

        // Read once before either side is updated, so the right-edge check below sees the swipe
        // state as it was before this call's left-edge update.
        boolean skipChange = swipeLeft || swipeRight;
        // Both timestamps are refreshed on every call that gets this far, whatever the input, so
        // the 600 ms windows measure the gap to the previous filtered input, not to the previous
        // edge touch. Example: swipeLeft set by input -20, then input 10 arrives 300 ms later: it
        // becomes -8 and swipeLeft stays true.
        if (now - lastLeftTouchTime < 600) {
            if (skipChange && 0 <= input && input < 20) {
                input = -8;
            }
            swipeLeft = (-128 <= input && input < 0);
        } else {
            swipeLeft = false;
        }
        lastLeftTouchTime = now;

        if (now - lastRightTouchTime < 600) {
            // A touch just inside the right edge (220..239) that follows a swipe within 600 ms is
            // pushed to 248, past SCREEN_W, so it counts as continuing the swipe rather than as a
            // screen touch.
            if (skipChange && 220 <= input && input < 240) {
                input = 248;
            }
            swipeRight = (240 <= input && input < 288);
        } else {
            swipeRight = false;
        }
        lastRightTouchTime = now;

        // Center band is 24..215 on the 240-wide screen; only inputs there start the 1200 ms
        // bypass above.
        if (24 <= input && input < 216) {
            lastCenterTouchTime = now;
        }
        return input;
    }

    /**
     * In setup mode each zoom image is decoded only while its field is still null, then -1 is
     * returned. Outside setup mode a group number is returned instead: scenes 5 and 6 give 0,
     * scene 8 gives 1, scenes 11 to 13 give 2, scenes 15 to 18 give 3. All other scenes give -1.
     */
    private int loadStateImages(boolean setupMode) {
        try {
            switch (currentScene) {
            case 0:
            case 1:
            case 2:
            case 3:
                refreshScene(false);
                break;
            case 5:
                if (setupMode) {
                    if (background == null) {
                    GifDecoder decoder = ResourceLoader.loadGif("EL2ZoomElPanel.gif");
                    decoder.decode();
                    background = decoder.getImage();
                }
                } else { return 0; }
                break;
            case 6:
                if (setupMode) {
                    if (gifSwitch == null) {
                    GifDecoder decoder = ResourceLoader.loadGif("EL2ZoomElSwitch.gif");
                    decoder.decode();
                    gifSwitch = decoder.getImage();
                }
                    if (gifSwitchOpen == null) {
                    GifDecoder decoder = ResourceLoader.loadGif("EL2ZoomElSwitchOpen.gif");
                    decoder.decode();
                    gifSwitchOpen = decoder.getImage();
                }
                } else { return 0; }
                break;
            case 8:
                if (setupMode) {
                    if (gifPicCol == null) {
                    GifDecoder decoder = ResourceLoader.loadGif("EL2ZoomPicCol.gif");
                    decoder.decode();
                    gifPicCol = decoder.getImage();
                }
                } else { return 1; }
                break;
            case 11:
                if (setupMode) {
                    if (gifClock == null) {
                    GifDecoder decoder = ResourceLoader.loadGif("EL2ZoomTokei.gif");
                    decoder.decode();
                    gifClock = decoder.getImage();
                }
                } else { return 2; }
                break;
            case 12:
                if (setupMode) {
                    if (gifChair == null) {
                    GifDecoder decoder = ResourceLoader.loadGif("EL2ZoomChair.gif");
                    decoder.decode();
                    gifChair = decoder.getImage();
                }
                } else { return 2; }
                break;
            case 13:
                if (setupMode) {
                    if (gifPicThe == null) {
                    GifDecoder decoder = ResourceLoader.loadGif("EL2ZoomPicThe.gif");
                    decoder.decode();
                    gifPicThe = decoder.getImage();
                }
                } else { return 2; }
                break;
            case 15:
                if (setupMode) {
                    if (gifPicPira == null) {
                    GifDecoder decoder = ResourceLoader.loadGif("EL2ZoomPicPira.gif");
                    decoder.decode();
                    gifPicPira = decoder.getImage();
                }
                } else { return 3; }
                break;
            case 16:
                if (setupMode) {
                    if (gifKinko == null) {
                    GifDecoder decoder = ResourceLoader.loadGif("EL2ZoomKinko.gif");
                    decoder.decode();
                    gifKinko = decoder.getImage();
                }
                } else { return 3; }
                break;
            case 17:
                if (setupMode) {
                    if (gifKinkoOpen == null) {
                    GifDecoder decoder = ResourceLoader.loadGif("EL2ZoomKinkoOpen.gif");
                    decoder.decode();
                    gifKinkoOpen = decoder.getImage();
                }
                } else { return 3; }
                break;
            case 18:
                if (setupMode) {
                    if (gifGomibako == null) {
                    GifDecoder decoder = ResourceLoader.loadGif("EL2ZoomGomibako.gif");
                    decoder.decode();
                    gifGomibako = decoder.getImage();
                }
                } else { return 3; }
                break;
            default:
                break;
            }
        } catch (Exception ignored) {
        }
        return -1;
    }
}
