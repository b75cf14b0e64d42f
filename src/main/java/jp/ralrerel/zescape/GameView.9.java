package jp.ralrerel.zescape;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Game screen drawn on a SurfaceView. It takes surface lifecycle callbacks and is itself a
 * Runnable.
 */
class GameView extends SurfaceView
        implements SurfaceHolder.Callback, Runnable {
    private int currentScene;
    private int cursorOffset;
    private int cursorCol;
    private int buttonCount;

    /**
     * Starts at a value that is neither KEY_OK nor 0, so the OK/zero branches in canMove and
     * updateState stay off until a key is stored.
     */
    private int lastKey = -10341;
    private int messageIndex;
    private int blockStart;
    private int blockCount;
    private int areaX;
    private int areaY;
    private int areaWidth;
    private int areaHeight;
    private int hitY;

    private boolean active;
    private boolean loaded;
    private boolean started;
    private boolean initialized;
    private boolean surfaceReady;
    private boolean countdownDone;
    private boolean actionPending;
    private boolean inputLocked;
    private boolean needsRedraw;
    private boolean bottomPanel;
    private boolean hasDoor;
    private boolean animated;
    private boolean gameOver;
    private boolean isNoticeHidden;
    private boolean blockedArea;
    private boolean alwaysMovable;
    private boolean moveLocked;

    /**
     * Event flags by index. Index 34 picks the alternate sprite in selectImage.
     */
    private boolean[] flags = new boolean[64];
    private e renderer2;
    private long lastTickTime;
    /**
     * Four touch slots with matching coordinates in keyX and keyY. Only slot 0 is read here.
     */
    private boolean hasSaved[] = new boolean[4];
    private int keyX[] = new int[4];
    private int keyY[] = new int[4];
    private String messages2[] = new String[20];
    private static final int KEY_OK = -10399;

    private boolean canMove(int tx, int ty) {
        // moveLocked is checked before alwaysMovable, so a lock still blocks movement even when
        // alwaysMovable is set.
        if (moveLocked)
            return false;
        if (alwaysMovable)
            return true;
        if (blockCount > 0 && blockStart == lastKey)
            return false;
        if (buttonCount > 0 && cursorCol == lastKey)
            return false;

        // The notice area blocks a move only for an OK or zero key while the notice shows.
        // blockedArea below blocks the same rectangle for every key.
        if (lastKey == KEY_OK || lastKey == 0) {
            if (gameOver && inRect(areaX, areaX + areaWidth, areaY, areaY + areaHeight, tx, ty))
                return false;
        }
        if (blockedArea) {
            if (inRect(areaX, areaX + areaWidth, areaY, areaY + areaHeight, tx, ty))
                return false;
        }
        return true;
    }

    Sprite amadoSumiSprite;
    Sprite bagSprite;
    Sprite book2PSprite;
    Sprite book2Sprite2;
    Sprite bookTanaSprite;
    Sprite buttonImage;
    Sprite cancelButtonImage;
    Sprite clockSprite;
    Sprite doorImage2;
    Sprite frameImage;
    Sprite hikidashi3Sprite;
    Sprite hikidashiSprite;
    Sprite itemCupIceSprite;
    Sprite kinkoSprite2;
    Sprite normalSprite;
    Sprite rezokoUpSprite;
    Sprite panelImage;
    Sprite panelTenSprite;
    Sprite rezokoYukaSprite;
    Sprite pictureSprite;
    Sprite keyItemSprite;
    Sprite roomSprite;
    Sprite lampSprite;
    Sprite menuImage;
    Sprite cursorImage;
    Sprite arrowImage;
    Sprite dialogSprite;
    Sprite overlayImage;
    Sprite itemCutter;
    Sprite iconImage;
    Sprite statusIcon;

    // Loads the zoom image for the current scene when preload is set; otherwise returns the scene's view type
    private int loadStageImage(boolean preload) {
        // With preload set, this always returns -1 whatever was loaded. A failed load is
        // swallowed, leaves its field null and is retried on the next call.
        try {
            int id = currentScene;
            // Scenes 0 to 3 have no zoom image. They release the menu images and return -1 in both
            // modes.
            if (id != 0 && id != 1 && id != 2 && id != 3) {
                if (id != 1025) {
                    Sprite sprite;
                    switch (id) {
                        case 7 :
                            if (preload) {
                                if (menuImage == null) {
                                    GifDecoder decoder = ResourceLoader.load("Z2ZoomPanel.gif");
                                    decoder.decode();
                                    menuImage = decoder.getSprite();
                                }
                                return -1;
                            }
                            return 0;
                        case 8 :
                            if (preload) {
                                Sprite sprite2;
                                // Only an empty slot is loaded. Once pictureSprite holds an image,
                                // a later change to animated does not swap between the AN and
                                // plain file.
                                if (animated) {
                                    if (pictureSprite != null)
                                        return -1;
                                    if (animated) {
                                            GifDecoder decoder = ResourceLoader.load("Z2ZoomPictureAN.gif");
                                            decoder.decode();
                                            sprite2 = decoder.getSprite();
                                    } else {
                                        GifDecoder decoder = ResourceLoader.load("Z2ZoomPicture.gif");
                                        decoder.decode();
                                        sprite2 = decoder.getSprite();
                                    }
                                } else {
                                    if (pictureSprite != null)
                                        return -1;
                                    GifDecoder decoder = ResourceLoader.load("Z2ZoomPicture.gif");
                                    decoder.decode();
                                    sprite2 = decoder.getSprite();
                                }
                                pictureSprite = sprite2;
                                return -1;
                            }
                            return 2;
                        case 9 :
                            if (preload) {
                                if (hikidashi3Sprite == null) {
                                    GifDecoder decoder = ResourceLoader.load("Z2ZoomHikidashi3.gif");
                                    decoder.decode();
                                    hikidashi3Sprite = decoder.getSprite();
                                }
                                return -1;
                            }
                            return 1;
                        case 10 :
                            if (preload) {
                                if (hikidashiSprite == null) {
                                    GifDecoder decoder = ResourceLoader.load("Z2ZoomHikidashi.gif");
                                    decoder.decode();
                                    sprite = decoder.getSprite();
                                } else {
                                    return -1;
                                }
                            } else {
                                return 2;
                            }
                            break;
                        case 11 :
                            if (preload) {
                                if (hikidashiSprite == null) {
                                    GifDecoder decoder = ResourceLoader.load("Z2ZoomHikidashi.gif");
                                    decoder.decode();
                                    sprite = decoder.getSprite();
                                } else {
                                    return -1;
                                }
                            } else {
                                return 2;
                            }
                            break;
                        case 12 :
                            if (preload) {
                                if (hikidashiSprite == null) {
                                    GifDecoder decoder = ResourceLoader.load("Z2ZoomHikidashi.gif");
                                    decoder.decode();
                                    sprite = decoder.getSprite();
                                } else {
                                    return -1;
                                }
                            } else {
                                return 2;
                            }
                            break;
                        case 13 :
                            if (preload) {
                                if (cancelButtonImage == null) {
                                    GifDecoder decoder = ResourceLoader.load("Z2ZoomHikidashi2.gif");
                                    decoder.decode();
                                    cancelButtonImage = decoder.getSprite();
                                }
                                return -1;
                            }
                            return 2;
                        case 14 :
                            if (preload) {
                                // As in case 8, bagSprite is loaded once. Its AN or plain variant
                                // is fixed by animated at the first preload.
                                if (animated) {
                                    if (bagSprite != null)
                                        return -1;
                                    if (animated) {
                                        GifDecoder gifDecoder = ResourceLoader.load("Z2ZoomBook1AN.gif");
                                        gifDecoder.decode();
                                        sprite = gifDecoder.getSprite();
                                    } else {
                                        GifDecoder decoder = ResourceLoader.load("Z2ZoomBook1.gif");
                                        decoder.decode();
                                        sprite = decoder.getSprite();
                                    }
                                } else {
                                    if (bagSprite != null)
                                        return -1;
                                    GifDecoder decoder = ResourceLoader.load("Z2ZoomBook1.gif");
                                    decoder.decode();
                                    sprite = decoder.getSprite();
                                }
                                bagSprite = sprite;
                                return -1;
                            }
                            return 2;
                        case 15 :
                            if (preload) {
                                if (book2Sprite2 == null) {
                                    GifDecoder decoder = ResourceLoader.load("Z2ZoomBook2.gif");
                                    decoder.decode();
                                    book2Sprite2 = decoder.getSprite();
                                }
                                if (book2PSprite == null) {
                                    GifDecoder decoder = ResourceLoader.load("Z2ZoomBook2P.gif");
                                    decoder.decode();
                                    book2PSprite = decoder.getSprite();
                                }
                                return -1;
                            }
                            return 2;
                        case 16 :
                            if (preload) {
                                if (bookTanaSprite == null) {
                                    GifDecoder decoder = ResourceLoader.load("Z2ZoomBookTana.gif");
                                    decoder.decode();
                                    bookTanaSprite = decoder.getSprite();
                                }
                                return -1;
                            }
                            return 2;
                        default :
                            switch (id) {
                                case 19 :
                                    if (preload) {
                                        if (rezokoUpSprite == null) {
                                            GifDecoder decoder = ResourceLoader.load("Z2ZoomRezokoUp.gif");
                                            decoder.decode();
                                            rezokoUpSprite = decoder.getSprite();
                                        }
                                        return -1;
                                    }
                                    return 3;
                                case 20 :
                                    if (preload) {
                                        if (clockSprite == null) {
                                            GifDecoder decoder = ResourceLoader.load("Z2ZoomRezokoDown.gif");
                                            decoder.decode();
                                            clockSprite = decoder.getSprite();
                                        }
                                        return -1;
                                    }
                                    return 3;
                                case 21 :
                                    if (preload) {
                                        if (rezokoYukaSprite == null) {
                                            GifDecoder decoder = ResourceLoader.load("Z2ZoomRezokoYuka.gif");
                                            decoder.decode();
                                            rezokoYukaSprite = decoder.getSprite();
                                        }
                                        return -1;
                                    }
                                    return 3;
                                case 22 :
                                    if (preload) {
                                        if (amadoSumiSprite == null) {
                                            GifDecoder decoder = ResourceLoader.load("Z2ZoomAmadoSumi.gif");
                                            decoder.decode();
                                            amadoSumiSprite = decoder.getSprite();
                                        }
                                        return -1;
                                    }
                                    return 3;
                                // Scenes 17, 18 and any unlisted id return -1 in both modes, so
                                // callers must accept -1 as a view type.
                                default :
                                    return -1;
                            }
                    }
                    // Only cases 10, 11 and 12 reach this line. All three share the
                    // Z2ZoomHikidashi.gif image in hikidashiSprite, so loading it for any one of
                    // them serves the other two.
                    hikidashiSprite = sprite;
                    return -1;
                }
                // Scene 1025 needs both the closed and the open Z2ZoomKinko images, and each is
                // loaded only if still null. Without preload it reports view type 1.
                if (preload) {
                    if (kinkoSprite2 == null) {
                        GifDecoder decoder = ResourceLoader.load("Z2ZoomKinko.gif");
                        decoder.decode();
                        kinkoSprite2 = decoder.getSprite();
                    }
                    if (doorImage2 == null) {
                        GifDecoder decoder = ResourceLoader.load("Z2ZoomKinkoOpen.gif");
                        decoder.decode();
                        doorImage2 = decoder.getSprite();
                    }
                } else {
                    return 1;
                }
            } else {
                releaseMenuImages(false);
            }
        }
        catch (Exception e) {
        }
        return -1;
    }
    private Sprite selectImage(int type) {
        Sprite image;
        // Only view type 0 has an image here. Any other type returns null, and so does type 0
        // while the chosen sprite is not loaded.
        if (type != 0)
            return null;
        // Flag 34 switches type 0 from normalSprite to panelTenSprite.
        if (flags[34])
            image = panelTenSprite;
        else
            image = normalSprite;
        return image;
    }


    private void playCountdown() {
        clearShown(0);
        renderer2.save();
        renderer2.translate(0, 30);
        drawScene5(3);
        renderer2.draw(itemCupIceSprite,40,160);
        renderer2.translate(0,-30);
        // Each frame pads the name-box suffix to three characters ("   ", ".  ", ".. ", "..."), so
        // the text keeps one width while the dots grow. The scene and cup are drawn 30 pixels
        // lower, but the shift is undone first, so the box sits at y 180 unshifted.
        drawNameBox(messagesSceneC[33] + "   ",180);
        renderer2.restore();
        sleep(1000);
        renderer2.save();
        renderer2.translate(0,30);
        drawScene5(3);
        renderer2.draw(itemCupIceSprite,40,160);
        renderer2.translate(0,-30);
        drawNameBox(messagesSceneC[33] + ".  ",180);
        renderer2.restore();
        sleep(500);
        renderer2.save();
        renderer2.translate(0,30);
        drawScene5(3);
        renderer2.draw(itemCupIceSprite,40,160);
        renderer2.translate(0,-30);
        drawNameBox(messagesSceneC[33] + ".. ",180);
        renderer2.restore();
        sleep(500);
        renderer2.save();
        renderer2.translate(0,30);
        drawScene5(3);
        renderer2.draw(itemCupIceSprite,40,160);
        renderer2.translate(0,-30);
        drawNameBox(messagesSceneC[33] + "...",180);
        renderer2.restore();
        sleep(500);
        // The last frame redraws the scene without a name box, which clears the dots. The waits
        // before it add up to 1000 + 500 + 500 + 500 = 2500 ms.
        renderer2.save();
        renderer2.translate(0,30);
        drawScene5(3);
        renderer2.draw(itemCupIceSprite,40,160);
        renderer2.translate(0,-30);
        renderer2.restore();
        // The scene switch and flags are set only after the final frame, so nothing sees scene 29
        // while the countdown is still drawing.
        cursorOffset = 34;
        currentScene = 29;
        actionPending = true;
        countdownDone = true;
        resetMode();
        clearShown(0);
        saveFlag(0);
    }


    private void updateState() {
        // The flash timer advances on every call, even after the notice has been hidden.
        updateFlashTimer();
        // Nothing in this method clears isNoticeHidden. Once set, the timeout and tap handling
        // below never run again.
        if (isNoticeHidden)
            return;

        // the notice hides itself after 8 seconds
        if (gameOver) {
            long now = System.currentTimeMillis();
            // lastTickTime marks when the timing started. The notice closes once 8000 ms or more
            // have passed since then.
            if (now - lastTickTime >= 8000L) {
                gameOver = false;
                isNoticeHidden = true;
                needsRedraw = true;
            }
        }

        int key = lastKey;
        if (key == KEY_OK || key == 0) {
            // Only the first touch slot is tested. A tap inside the notice area opens the entry
            // after messageIndex, so messageIndex + 1 must stay below 20.
            if (hasSaved[0] && gameOver) {
                int tx = keyX[0];
                int ty = keyY[0];
                if (inRect(areaX, areaX + areaWidth, areaY, areaY + areaHeight, tx, ty)) {
                    String[] array = {messages2[messageIndex + 1]};
                    String url = array[0];
                    openUrl(url);
                }
            }

            // This branch does not check gameOver. When its condition holds, it marks the notice
            // hidden even if the timeout has not elapsed, and even in the same call that opened a
            // link.
            if (lastKey == KEY_OK || inputLocked) {
                if (bottomPanel || hasDoor || hitY <= 82) {
                    gameOver = false;
                    isNoticeHidden = true;
                    needsRedraw = true;
                }
            }
        }
    }
}
