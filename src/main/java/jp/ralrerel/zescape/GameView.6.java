package jp.ralrerel.zescape;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    public static Renderer renderer;

    private Renderer renderer2;
    final int[][] layoutTable = {{76, 34, 84, 60, 5}, {196, 154, 20, 20, 24}, {-1}};
    /**
     * One flag per index returned by indexOfItemType. Those indexes must stay below 29.
     */
    private boolean[] slotVisible = new boolean[29];
    private StringBuffer inputBuffer = new StringBuffer("");
    private StringBuffer altTextBuffer = new StringBuffer("");
    private boolean actionPending, dirty2, flagG3, fadeIn, showHint, paused, active, cleared;
    private int cursorOffset, currentScene, frameCounter;
    /**
     * The start value is neither -10399 nor 0, so updateKeyStates keeps the buttons 14..18 hidden
     * until lastKey changes.
     */
    private int lastKey = -10341;
    Sprite ceilingImage, spriteB, backSprite, ceilingSpriteDg, bottomOverlaySprite, drawerSpriteFg, fusumaDownImage, cursorSprite3, chairSpriteIg, bedSpriteJg, fusumaHintImage, lampSprite2, kinkoImage2, arrowImage, clockSpriteMg, auxImageN1, dollImage3, dollUraImage, lockSpritePg, floorSprite, keySpriteRg, boxSpriteSg, boxImage2, boxOpenImage2, bookSprite3, coinSpriteWg, barYellowImage, barBlueImage, barRedImage, barGreenImage, cutterImage, auxImageH0, extraSprite, driverSImage, driverMImage, slotImage14, spriteQ, keyImage2, auxImageR2, key2Image, spriteSg, kyatatsuImage, letterImage, spareSprite;

    private void showMessage(boolean z) {
        drawFadingMessage("私はさち子。おばちゃんとみんなに\n呼ばれているの。\n\nところで、今日デパートで買い物\nしてたら、エレベーターに閉じ込め\nられたの！ もう大変！\n\n早く私をここから出してよね！", 64, z);
    }

    // With z set, loads the zoom images of the current scene; otherwise returns the scene to go back to.
    private int loadStageImages(boolean z) {
        // Any exception leaves the sprite field null and ends in -1. Because each load is guarded
        // by a null check, the next call tries the load again.
        try {
            switch (currentScene) {
                case 0:
                case 1:
                case 2:
                case 3:
                    // Scenes 0..3 release the layer sprites and then return -1 whatever z is.
                    releaseLayerSprites(false);
                    break;

                case 5:
                    if (z) {
                        // Each zoom image is decoded once and then kept in its field for later
                        // visits.
                        if (ceilingSpriteDg == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomKakejiku.gif");
                            source.decode();
                            ceilingSpriteDg = source.getSprite();
                        }
                        break;
                    } else {
                        return 0;
                    }

                case 6:
                    if (z) {
                        if (bottomOverlaySprite == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomKabin.gif");
                            source.decode();
                            bottomOverlaySprite = source.getSprite();
                        }
                        break;
                    } else {
                        return 0;
                    }

                case 7:
                    if (z) {
                        if (drawerSpriteFg == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomKabinHint.gif");
                            source.decode();
                            drawerSpriteFg = source.getSprite();
                        }
                        break;
                    } else {
                        // Nested zooms return to their parent zoom, not a room: 7 goes to 6, 12 to
                        // 9, and 23 to 22.
                        return 6;
                    }

                case 8:
                    if (z) {
                        if (fusumaDownImage == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomFusumaDown.gif");
                            source.decode();
                            fusumaDownImage = source.getSprite();
                        }
                        break;
                    } else {
                        return 0;
                    }

                case 9:
                    if (z) {
                        if (cursorSprite3 == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomFusumaDownL.gif");
                            source.decode();
                            cursorSprite3 = source.getSprite();
                        }
                        break;
                    } else {
                        return 0;
                    }

                case 10:
                    if (z) {
                        if (chairSpriteIg == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomFusumaUp.gif");
                            source.decode();
                            chairSpriteIg = source.getSprite();
                        }
                        break;
                    } else {
                        return 0;
                    }

                case 11:
                    if (z) {
                        if (bedSpriteJg == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomFusumaUpL.gif");
                            source.decode();
                            bedSpriteJg = source.getSprite();
                        }
                        break;
                    } else {
                        return 0;
                    }

                case 12:
                    if (z) {
                        if (fusumaHintImage == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomFusumaHint.gif");
                            source.decode();
                            fusumaHintImage = source.getSprite();
                        }
                        break;
                    } else {
                        return 9;
                    }

                case 13:
                    if (z) {
                        if (kinkoImage2 == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomKinko.gif");
                            source.decode();
                            kinkoImage2 = source.getSprite();
                        }
                        break;
                    } else {
                        return 0;
                    }

                case 14:
                    if (z) {
                        if (clockSpriteMg == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomKinkoOpen.gif");
                            source.decode();
                            clockSpriteMg = source.getSprite();
                        }
                        break;
                    } else {
                        return 0;
                    }

                case 22:
                    if (z) {
                        if (dollImage3 == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomDoll.gif");
                            source.decode();
                            dollImage3 = source.getSprite();
                        }
                        break;
                    } else {
                        return 1;
                    }

                case 23:
                    if (z) {
                        if (dollUraImage == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomDollUra.gif");
                            source.decode();
                            dollUraImage = source.getSprite();
                        }
                        break;
                    } else {
                        return 22;
                    }

                case 26:
                    if (z) {
                        if (lockSpritePg == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomShoji1.gif");
                            source.decode();
                            lockSpritePg = source.getSprite();
                        }
                        break;
                    } else {
                        return 2;
                    }

                // Scenes 27 to 33 share one image and one field.
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                    if (z) {
                        if (floorSprite == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomShoji28.gif");
                            source.decode();
                            floorSprite = source.getSprite();
                        }
                        break;
                    } else {
                        return 2;
                    }

                case 34:
                    if (z) {
                        if (keySpriteRg == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomShoji9.gif");
                            source.decode();
                            keySpriteRg = source.getSprite();
                        }
                        break;
                    } else {
                        return 2;
                    }

                case 35:
                    if (z) {
                        if (boxSpriteSg == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomShojiUp.gif");
                            source.decode();
                            boxSpriteSg = source.getSprite();
                        }
                        break;
                    } else {
                        return 2;
                    }

                case 37:
                    if (z) {
                        if (boxImage2 == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomBox.gif");
                            source.decode();
                            boxImage2 = source.getSprite();
                        }
                        // Scene 37 loads both the closed and the open box images at once, so
                        // either can be drawn without another load.
                        if (boxOpenImage2 == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomBoxOpen.gif");
                            source.decode();
                            boxOpenImage2 = source.getSprite();
                        }
                        break;
                    } else {
                        return 3;
                    }

                case 38:
                    if (z) {
                        if (bookSprite3 == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomKabeHint.gif");
                            source.decode();
                            bookSprite3 = source.getSprite();
                        }
                        break;
                    } else {
                        return 3;
                    }

                case 39:
                    if (z) {
                        if (coinSpriteWg == null) {
                            ImageSource source = ResourceLoader.load("WA2ZoomTatami.gif");
                            source.decode();
                            coinSpriteWg = source.getSprite();
                        }
                        break;
                    } else {
                        return 3;
                    }

            }
        } catch (Exception ex) {
        }
        // With z set, every scene ends here, so the result is always -1. Without z, -1 means no
        // scene to go back to, which also covers scenes 0..3 and all scenes with no case.
        return -1;
    }

    /**
     * This returns null for 6, 12, 13 and any value with no case, and also for any image field not
     * yet loaded. Callers must handle null.
     */
    private Sprite getStageImage(int i) {
        switch (i) {
            case 0:
                return barYellowImage;
            case 1:
                return barBlueImage;
            case 2:
                return barRedImage;
            case 3:
                return barGreenImage;
            case 4:
                return driverSImage;
            case 5:
                return driverMImage;
            case 7:
                return kyatatsuImage;
            case 8:
                return cutterImage;
            case 9:
                return keyImage2;
            case 10:
                return key2Image;
            case 11:
                return letterImage;
            case 14:
                return slotImage14;
            case 15:
                return spriteSg;
        }
        return null;
    }

    /**
     * This blocks the calling thread for 1000 + 3 × 500 = 2500 ms of sleeps while the dots appear
     * one by one.
     */
    private void playEnding() {
        clearShown(0);
        renderer2.beginFrame();
        // The shift by 30 is undone before drawNameBox, so only the layer and the sprite are
        // offset and the name box is not.
        renderer2.translate(0, 30);
        drawLayer(3);
        renderer2.drawSprite(auxImageR2, 156, 80);
        renderer2.translate(0, -30);
        // Trailing spaces pad each string to the same length as the three-dot version, so the text
        // does not change width between frames.
        drawNameBox("紙を窓に向けて見た   ", 180);
        renderer2.endFrame();
        sleep(1000);
        renderer2.beginFrame();
        renderer2.translate(0, 30);
        drawLayer(3);
        renderer2.drawSprite(auxImageR2, 156, 80);
        renderer2.translate(0, -30);
        drawNameBox("紙を窓に向けて見た.  ", 180);
        renderer2.endFrame();
        sleep(500);
        renderer2.beginFrame();
        renderer2.translate(0, 30);
        drawLayer(3);
        renderer2.drawSprite(auxImageR2, 156, 80);
        renderer2.translate(0, -30);
        drawNameBox("紙を窓に向けて見た.. ", 180);
        renderer2.endFrame();
        sleep(500);
        renderer2.beginFrame();
        renderer2.translate(0, 30);
        drawLayer(3);
        renderer2.drawSprite(auxImageR2, 156, 80);
        renderer2.translate(0, -30);
        drawNameBox("紙を窓に向けて見た...", 180);
        renderer2.endFrame();
        sleep(500);
        // The final frame repeats the picture without the name box, so the caption disappears
        // before the state changes.
        renderer2.beginFrame();
        renderer2.translate(0, 30);
        drawLayer(3);
        renderer2.drawSprite(auxImageR2, 156, 80);
        renderer2.translate(0, -30);
        renderer2.endFrame();
        // The state is switched only after the last frame. Until then the animation draws with the
        // previous scene.
        cursorOffset = 26;
        // Scene 34 is a zoom that goes back to 2. Its image, keySpriteRg, is loaded lazily by
        // loadStageImages.
        currentScene = 34;
        actionPending = true;
        dirty2 = true;
        flagG3 = true;
        resetMode();
        clearShown(0);
        saveFlag(0);
    }

    // Shows the buttons 14..18 while idle with text entered, hides them otherwise.
    private void updateKeyStates() {
        // Only i from 14 to 18 does anything. Every other value of i falls through the range
        // check.
        for (int i = -1; i < 29; i++) {
            if (14 <= i && i <= 18) {
                int index = indexOfItemType(i);
                // A negative index means the type has no slot, and it is skipped.
                if (index >= 0) {
                    // The idle state means lastKey is -10399 or 0 and the game is not paused.
                    if ((lastKey == -10399 || lastKey == 0) && !paused) {
                        if (!slotVisible[index]) {
                            // Once shown, a button stays shown while idle even if both buffers are
                            // later emptied. Only leaving the idle state hides it.
                            if (!inputBuffer.toString().equals("") || !altTextBuffer.toString().equals("")) {
                                slotVisible[index] = true;
                                // The flag is flipped before the redraw, so each button is redrawn
                                // once per change and not every frame. The redraw runs under
                                // GameLock.lock between beginUpdate and endUpdate on the static
                                // renderer.
                                synchronized (GameLock.lock) {
                                    renderer.beginUpdate();
                                    updateButton(i, false);
                                    renderer.endUpdate();
                                }
                            }
                        }
                    } else if (slotVisible[index]) {
                        slotVisible[index] = false;
                        synchronized (GameLock.lock) {
                            renderer.beginUpdate();
                            updateButton(i, false);
                            renderer.endUpdate();
                        }
                    }
                }
            }
        }
    }
}
