package jp.ralrerel.zescape;

import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface-backed game view that also runs as a Runnable. Game state lives in the fixed-size flags
 * and counters arrays, indexed by constant positions.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private boolean[] flags = new boolean[64];
    private int[] counters = new int[32];
    private int currentScene;
    /**
     * Eight inventory slots, one per 30-pixel cell in drawInventory2. -1 marks an empty slot.
     */
    private int[] slotItems2 = new int[8];
    Sprite spriteI;
    Sprite spriteJ;
    Sprite auxImageH0;
    Sprite spriteK;
    Sprite centipedeImage;
    Sprite spriteL;
    Sprite spriteL2;
    Sprite blankIcon;
    Sprite fallImage;
    Sprite numberImage;
    Sprite spriteO;
    Sprite frameImage2;
    Sprite bottomImage;
    Sprite deskSprite2;
    Sprite daiSprite;
    Sprite selectImage;
    Sprite spriteT;
    Sprite emptySlotImage;
    Sprite backSprite3;
    Sprite dollImage2;
    Sprite daiSprite2;
    Sprite spriteZ;
    Sprite spriteG;
    Sprite spriteS;
    Sprite spriteR;
    Sprite spriteE;
    Sprite hintSprite2;
    Sprite iconS0;
    Sprite spriteI2;
    Sprite spriteG2;
    Sprite[] overlaySprites = new Sprite[3];
    private int selectedSlot;
    private boolean choosing;
    private int cursorSlot;
    private boolean flagA;
    private boolean flagB3;
    private boolean cursorMoved;
    private boolean paused;
    private int endingStep;
    private Renderer renderer2;
    private boolean envelopeOpened;
    private boolean writingShown;
    private boolean flagS1;
    private boolean flagG3;
    private boolean needsRedraw2;
    private boolean flagF1;
    private boolean flagG1;
    private boolean flagI1;
    /**
     * Wall-clock times in milliseconds, read and written only by filterKey.
     */
    private long lastCenterTouchTime;
    private long lastFrameTime;
    private boolean clampToScreen;
    private boolean inZone;

    /**
     * Draws one page of the ending. flags[60] picks which of the two ending texts is used, and
     * endingStep picks the page. Any step other than 0 or 1 leaves msg empty, so only the black
     * panel and an empty fading message are drawn.
     */
    private void drawEnding5(boolean animate) {
        String msg = "";
        setTextBox(1, "");
        setTextBox(2, "");
        processQueuedActions();
        drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));

        if ((flags[60])) {
            if ((endingStep == 0)) {
                msg = "やったわ！ 脱出できたわ！\n\nかなり疲れたけど、気分は最高！\n\n家に帰って、風呂に入ろっと！";
                if ((animate)) {
                    drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                } else {
                    // The vertical position comes from centerTextX of the same text as msg,
                    // shifted up 40. If that text is edited, both literals must change together or
                    // the overlay will drift.
                    renderer2.drawSprite(overlaySprites[0], 12, -40 + centerTextX("やったわ！ 脱出できたわ！\n\nかなり疲れたけど、気分は最高！\n\n家に帰って、風呂に入ろっと！"));
                }
            } else if ((endingStep == 1)) {
                msg = "脱出までプレーしていただき\nありがとうございます。やりました！\nおばちゃんは、その後無事家に帰り、\n風呂に入って、さっぱりしました！\n\n今回はハッピーエンドでした！";
            }
        } else {
            if ((endingStep == 0)) {
                msg = "やったわ！ 脱出できたわ！\n\nあれ？ でもなんだか後ろめたい…\n\n気分が悪くなってきた…";
                if ((animate)) {
                    drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                } else {
                    renderer2.drawSprite(overlaySprites[0], 12, -40 + centerTextX("やったわ！ 脱出できたわ！\n\nあれ？ でもなんだか後ろめたい…\n\n気分が悪くなってきた…"));
                    renderer2.drawSprite(fallImage, 72, 162);
                }
            } else if ((endingStep == 1)) {
                msg = "脱出までプレーしていただき\nありがとうございます。残念ながら、\nおばちゃんは、その後気分が悪くなり\nしばらく寝込みました…\n\n今回はノーマルエンドでした！";
            }
        }
        // All branches end here, so the message is always drawn on top of the black panel and any
        // sprites.
        drawFadingMessage(msg, 64, animate);
    }

    /**
     * With preload true, decodes the current scene's zoom images into their fields and returns -1.
     * Each image is decoded only while its field is still null, so repeated calls cost nothing.
     * With preload false, returns a fixed number per scene instead, for example 24 gives 22 and 23
     * gives 2.
     */
    private int loadStageImage2(boolean preload) {
        int n = -1;
        try {
            switch (currentScene) {
                case 14:
                    if (preload) {
                        if (dollImage2 == null) {
                            GifDecoder localGifDecoder2 = ResourceLoader.loadGif("KYZoomNingyo.gif");
                            localGifDecoder2.decode();
                            dollImage2 = localGifDecoder2.getSprite();
                        }
                        if (daiSprite2 == null) {
                            GifDecoder localGifDecoder3 = ResourceLoader.loadGif("KYZoomRNingyo.gif");
                            localGifDecoder3.decode();
                            daiSprite2 = localGifDecoder3.getSprite();
                        }
                        return -1;
                    }
                    return 1;
                case 13:
                    if (preload) {
                        if (centipedeImage == null) {
                            GifDecoder localGifDecoder4 = ResourceLoader.loadGif("KYZoomRMukade.gif");
                            localGifDecoder4.decode();
                            centipedeImage = localGifDecoder4.getSprite();
                        }
                        return -1;
                    }
                    return 1;
                case 12:
                    if (preload) {
                        if (spriteK == null) {
                            GifDecoder localGifDecoder5 = ResourceLoader.loadGif("KYZoom9Keta.gif");
                            localGifDecoder5.decode();
                            spriteK = localGifDecoder5.getSprite();
                        }
                        return -1;
                    }
                    return 1;
                case 24:
                    if (preload) {
                        if (deskSprite2 == null) {
                            GifDecoder localGifDecoder6 = ResourceLoader.loadGif("KYZoomAkuma.gif");
                            localGifDecoder6.decode();
                            deskSprite2 = localGifDecoder6.getSprite();
                        }
                        return -1;
                    }
                    return 22;
                case 23:
                    if (preload) {
                        if (frameImage2 == null) {
                            GifDecoder localGifDecoder7 = ResourceLoader.loadGif("KYZoomHint.gif");
                            localGifDecoder7.decode();
                            frameImage2 = localGifDecoder7.getSprite();
                        }
                        return -1;
                    }
                    return 2;
                case 22:
                    if (preload) {
                        if (numberImage == null) {
                            GifDecoder localGifDecoder8 = ResourceLoader.loadGif("KYZoomKoshi.gif");
                            localGifDecoder8.decode();
                            numberImage = localGifDecoder8.getSprite();
                        }
                        if (spriteO == null) {
                            GifDecoder localGifDecoder9 = ResourceLoader.loadGif("KYZoomKoshiW.gif");
                            localGifDecoder9.decode();
                            spriteO = localGifDecoder9.getSprite();
                        }
                        return -1;
                    }
                    return 2;
                case 25:
                    if (preload) {
                        if (bottomImage == null) {
                            GifDecoder localGifDecoder10 = ResourceLoader.loadGif("KYZoomRKaiko.gif");
                            localGifDecoder10.decode();
                            bottomImage = localGifDecoder10.getSprite();
                        }
                        return -1;
                    }
                    return 2;
                case 16:
                    if (preload) {
                        // Scenes 6, 7, 8, 15 and 16 all share this image in spriteI. The null
                        // check stops whichever scene runs second from decoding it again.
                        if (spriteI == null) {
                            GifDecoder gifDecoder20 = ResourceLoader.loadGif("KYZoomHikidashi.gif");
                            gifDecoder20.decode();
                            spriteI = gifDecoder20.getSprite();
                        }
                        if (spriteJ == null) {
                            GifDecoder gifDecoder21 = ResourceLoader.loadGif("KYZoomHikidashiH.gif");
                            gifDecoder21.decode();
                            spriteJ = gifDecoder21.getSprite();
                        }
                        if (blankIcon == null) {
                            GifDecoder gifDecoder22 = ResourceLoader.loadGif("KYZoomRHebi.gif");
                            gifDecoder22.decode();
                            blankIcon = gifDecoder22.getSprite();
                        }
                    } else {
                        return 1;
                    }
                    break;
                case 8:
                    if (preload) {
                        if (spriteI != null) {
                            break;
                        }
                        GifDecoder spriteIGifDecoder = ResourceLoader.loadGif("KYZoomHikidashi.gif");
                        spriteIGifDecoder.decode();
                        spriteI = spriteIGifDecoder.getSprite();
                    } else {
                        return 0;
                    }
                    break;
                case 27:
                    if (preload) {
                        if (daiSprite == null) {
                            GifDecoder localGifDecoder1 = ResourceLoader.loadGif("KYZoomDai.gif");
                            localGifDecoder1.decode();
                            daiSprite = localGifDecoder1.getSprite();
                        }
                    } else {
                        return 3;
                    }
                    break;
                case 28:
                    if (preload) {
                        if (selectImage == null) {
                            GifDecoder localGifDecoder11 = ResourceLoader.loadGif("KYZoomDaiDown.gif");
                            localGifDecoder11.decode();
                            selectImage = localGifDecoder11.getSprite();
                        }
                    } else {
                        return 3;
                    }
                    break;
                case 29:
                    if (preload) {
                        if (backSprite3 == null) {
                            GifDecoder localGifDecoder12 = ResourceLoader.loadGif("KYZoomRHachi.gif");
                            localGifDecoder12.decode();
                            backSprite3 = localGifDecoder12.getSprite();
                        }
                    } else {
                        return 3;
                    }
                    break;
                case 7:
                    if (preload) {
                        if (spriteI == null) {
                            GifDecoder gifDecoder18 = ResourceLoader.loadGif("KYZoomHikidashi.gif");
                            gifDecoder18.decode();
                            spriteI = gifDecoder18.getSprite();
                        }
                        if (spriteJ == null) {
                            GifDecoder gifDecoder53 = ResourceLoader.loadGif("KYZoomHikidashiH.gif");
                            gifDecoder53.decode();
                            spriteJ = gifDecoder53.getSprite();
                        }
                        if (blankIcon == null) {
                            GifDecoder gifDecoder19 = ResourceLoader.loadGif("KYZoomRHebi.gif");
                            gifDecoder19.decode();
                            blankIcon = gifDecoder19.getSprite();
                        }
                    } else {
                        return 0;
                    }
                    break;
                case 15:
                    if (preload) {
                        if (spriteI == null) {
                            GifDecoder gifDecoder4 = ResourceLoader.loadGif("KYZoomHikidashi.gif");
                            gifDecoder4.decode();
                            spriteI = gifDecoder4.getSprite();
                        }

                    } else {
                        return 1;
                    }
                    break;
                case 1025:
                    if (preload) {
                        if (spriteT == null) {
                            GifDecoder gifDecoder16 = ResourceLoader.loadGif("KYZoomTakara.gif");
                            gifDecoder16.decode();
                            spriteT = gifDecoder16.getSprite();
                        }
                    } else {
                        return 3;
                    }
                    break;
                case 5:
                    if (preload) {
                        if (hintSprite2 == null) {
                            GifDecoder gifDecoder11 = ResourceLoader.loadGif("KYZoomNihonto.gif");
                            gifDecoder11.decode();
                            hintSprite2 = gifDecoder11.getSprite();
                        }
                    } else {
                        return 0;
                    }
                    break;
                case 6:
                    if (preload) {
                        if (spriteI != null) {
                            break;
                        }
                        GifDecoder spriteIGifDecoder = ResourceLoader.loadGif("KYZoomHikidashi.gif");
                        spriteIGifDecoder.decode();
                        spriteI = spriteIGifDecoder.getSprite();
                    } else {
                        return 0;
                    }
                    break;
                // Scenes 0 to 3 release sprites whether or not preload is set, then fall out with
                // -1.
                case 0:
                case 1:
                case 2:
                case 3:
                    releaseSprites2(false);
                    break;
                case 17:
                    if (preload) {
                        if (spriteL == null) {
                            GifDecoder localGifDecoder25 = ResourceLoader.loadGif("KYZoomTansuUra.gif");
                            localGifDecoder25.decode();
                            spriteL = localGifDecoder25.getSprite();
                        }
                    } else {
                        return 1;
                    }
                    break;
            }
        } catch (Exception localException1) {
        }
        return n;
    }

    /**
     * Remaps touch keys only while clampToScreen is set, filtering is not disabled and isActive()
     * is false. Otherwise the key passes through unchanged.
     */
    private int filterKey(int key) {
        if ((isActive()))
            return key;
        if ((!clampToScreen) || (ZEscape.filterDisabled))
            return key;
        long now = System.currentTimeMillis();
        // For 1200 ms after a key in 24..215, every key passes unchanged. lastFrameTime and inZone
        // are not touched during that time.
        if (now - lastCenterTouchTime < 1200L) {
            return key;
        }
        // Consecutive keys less than 600 ms apart form a chain. A longer gap breaks it and clears
        // inZone.
        if (now - lastFrameTime < 600L) {
            // a quick follow-up press just below the centre band is treated as a centre press
            if (inZone) {
                if ((key >= 220) && (key < 240)) {
                    key = 248;
                }
            }
            boolean isCenterKey = (key >= 240) && (key <= 263);
            // This test runs after the remap. A remapped key (248) keeps inZone true, so a run of
            // quick presses at 220..239 after one at 240..263 all become 248. For example, 250 at
            // t=0, 230 at t=400 and 225 at t=900 give 250, 248, 248.
            inZone = isCenterKey;
        } else {
            inZone = false;
        }
        lastFrameTime = now;
        // Only this band opens the 1200 ms pass-through window checked above.
        if ((key >= 24) && (key < 216)) {
            lastCenterTouchTime = now;
        }
        return key;
    }

    /**
     * Draws the eight 30-pixel slots, the red cursor box, and the description of the selected item
     * while choosing.
     */
    private void drawInventory2() {
        int l = 0;
        while (true) {
            if (l < 8) {
                if ((slotItems2[l] != -1)) {
                    if (slotItems2[l] != 25) {
                        Sprite itemSprite = getSpriteBySlot(slotItems2[l]);
                        // Centres the sprite in its 30x30 cell. A 20-pixel-wide sprite in slot 2
                        // is drawn at x = 60 + 5 = 65.
                        renderer2.drawSprite(itemSprite, l * 30 + (30 - itemSprite.getWidth()) / 2, 0 + (30 - itemSprite.getHeight()) / 2);
                    } else {
                        // Item 25 uses emptySlotImage drawn at the cell's corner instead of a
                        // centred item sprite.
                        renderer2.drawSprite(emptySlotImage, l * 30, 0);
                    }
                }
                if ((cursorSlot == l)) {
                    // The cursor box is 29x29, one pixel short of the 30-pixel pitch. This leaves
                    // a gap between neighbouring cells.
                    fillRect(0 + cursorSlot * 30, 0, 29, 29, Color.rgb(255, 0, 0));
                }
                l++;
                continue;
            }
            // Runs once, after all eight slots are drawn.
            layoutForState(currentScene);
            break;
        }
        if ((choosing)) {
            // Item values outside 0..8 match no case, so nothing is described for them.
            switch (slotItems2[selectedSlot]) {
                case 8:
                    drawMenuItem(8, true);
                    showMessage("ティッシュ");
                    break;
                case 7:
                    drawMenuItem(7, true);
                    showMessage("扉の鍵");
                    break;
                case 6:
                    drawMenuItem(6, true);
                    showMessage("普通の鍵");
                    break;
                case 5:
                    drawMenuItem(5, true);
                    // The envelope's text depends on two flags. Until envelopeOpened is set,
                    // writingShown has no effect.
                    if (envelopeOpened) {
                        if (writingShown)
                            showMessage("\u4f55\u304b\u66f8\u3044\u3066\u3042\u308b");
                        else
                            showMessage("何も書いていない紙切れだ");
                    } else {
                        showMessage("封筒のようだ");
                    }
                    break;
                case 4:
                    drawMenuItem(4, true);
                    showMessage("メモだ、何か書いてある");
                    break;
                case 3:
                    drawMenuItem(3, true);
                    showMessage("先が折れ曲がった鉄の棒だ");
                    break;
                case 2:
                    drawMenuItem(2, true);
                    showMessage("細い鉄の棒だ");
                    break;
                case 1:
                    drawMenuItem(1, true);
                    showMessageEither("テニスボールだ、何か書いてある", "ラグビーボールだ、何か書いてある");
                    break;
                case 0:
                drawMenuItem(0, true);
                showMessage("カッターナイフだ");
                break;
            }
        }
    }

    /**
     * Counts counters[3] down by one per call. A value of 0 means idle, and the expiry actions run
     * only on the call that brings it from 1 to 0.
     */
    private void tickTimers() {
        if (this.counters[3] > 0) {
            this.counters[3]--;
            if (this.counters[3] == 0) {
                this.flags[28] = false;
                // flags[27] is set only when counters[1] is also zero at that moment. It is never
                // cleared here.
                if (this.counters[1] == 0) {
                    this.flags[27] = true;
                }
                this.cursorMoved = true;
                this.needsRedraw2 = false;
            }
        }
    }
}
