package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Game surface that draws the current scene through renderer2 and runs as the surface callback and
 * a Runnable. The scene number in currentScene picks what drawLayer paints and which zoom images
 * loadStageImages2 loads.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    Sprite frontItemSprite;
    Sprite ceilingImage;
    Sprite cursorSprite;
    Sprite doorImage2;
    Sprite buttonImage;
    Sprite doorIdle;
    Sprite boxSprite;
    private boolean choosing;
    Sprite bgSprite;
    Sprite cabinet;
    Sprite safeItemSprite;
    Sprite ceilingSprite;
    Sprite backgroundSprite;
    Sprite jarSprite;
    Sprite frameImage;
    Sprite keySprite3;
    Sprite bookSprite2;
    Sprite lampSprite2;
    Sprite zoomElUpImage;
    Sprite arrowImage;
    private boolean deskHidden;
    Sprite zoomElPanelImage;
    Sprite openedWallSprite;
    Sprite zoomElSwitchImage;
    private int currentScene;
    Sprite sideWallSprite;
    Sprite zoomElSwitchOpenImage;
    private boolean zoomed;
    Sprite pictureA;
    Sprite zoomPic99Image;
    Sprite pictureB;
    Sprite zoomPicNabeImage;
    Sprite pictureC;
    private boolean bathtubHidden;
    Sprite zoomKinkoImage;
    Sprite kinkoBox;
    private boolean cursorImageHidden;
    Sprite zoomKinkoOpenImage;
    Sprite menuImage;
    private boolean cleared;
    Sprite zoomKagamiImage;
    Sprite kinkoSprite2;
    private boolean deskItemHidden;
    Sprite zoomKagamiBImage;
    Sprite menuSprite2;
    Sprite zoomTenjoImage;
    Sprite menuSprite;
    Sprite bagSprite;
    private boolean bedHidden;
    Sprite zoomChairImage;
    private int selectedSlot;
    Sprite book2Sprite2;
    private boolean frameHidden;
    Sprite zoomPicHintImage;
    Sprite book2PSprite;
    private boolean bookTaken;
    Sprite zoomPicYakyuImage;
    Sprite bookTanaSprite;
    private boolean photoHidden;
    Sprite hikidashiSprite;
    private boolean mechanismActive;
    private int tickCount;
    Sprite cancelButtonImage;
    private boolean boxHidden;
    private boolean initialized;
    Sprite hikidashi3Sprite;
    Sprite scene19Sprite;
    private int endingPage;
    Sprite titleSprite;
    Sprite clockSprite;
    private boolean frontStateChanged;
    Sprite scene21Sprite;
    private boolean backWallOpened;
    private int safeNumber;
    Sprite frameSprite;
    private boolean loaded;
    Sprite scene8Sprite;
    Sprite amadoSumiSprite;
    private boolean bookOpened;
    Sprite iconSprite;
    private boolean messageShown;
    Sprite itemFrameSprite;
    private boolean itemSelected;
    Sprite arrowSprite;
    Sprite buttonSprite;
    Sprite bathtubSprite;
    private int itemCount3;
    private boolean touchDown;
    private boolean hintShown;
    Sprite windowSprite;
    Sprite shadeSprite;
    private boolean saveRequested;
    private int slotCount;
    private boolean redrawRequested;
    Sprite selectSprite;
    private int slotCount2;
    Sprite photoSprite;
    Sprite bottleSprite2;
    private Renderer renderer2;
    Sprite deskSprite7;
    Sprite cursorImage6;

    /**
     * Each row holds five ints, and the single-value {-1} row ends the table. Code that walks it
     * must test the first value for -1 before reading indexes 1 to 4, or that last row throws.
     */
    final int[][] buttonLayout = {{102, 68, 30, 80, 0}, {80, 70, 80, 80, 4}, {90, 70, 60, 80, 2},
            {196, 154, 20, 20, 0x18}, {-1}};

    /**
     * One entry per cell of the 3x3 grid drawn in scene 7, read in row order. Index = row * 3 +
     * col, so the size must stay 9.
     */
    private int[] menuItems = new int[9];
    /**
     * Indexed by fixed flag numbers such as 60 (which ending text to show) and 0x19 (which note
     * text to show). Any index used must stay below 64.
     */
    private boolean[] flags = new boolean[64];

    /**
     * Parallel arrays: entry i of slotIds, slotScenes and itemNames describe the same item. Only
     * the first itemCount3 entries are read, so itemCount3 must not pass 24.
     */
    private int[] slotIds = new int[24];
    private int[] slotScenes = new int[24];
    private String[] itemNames = new String[24];

    /**
     * Parallel arrays indexed by the same j. Only the first slotCount entries are searched for
     * alternate item labels.
     */
    private int[] slotIds2 = new int[8];
    private int[] choiceFlags = new int[8];
    private String[] slotLabels = new String[8];

    /**
     * Parallel arrays read up to slotCount2, which must stay at or below 8.
     */
    private Sprite[] slotSprites = new Sprite[8];
    private int[] slotStates = new int[8];
    private int[] slotValues = new int[8];

    private int[] slotItems2 = new int[8];

    /**
     * drawEnding draws slot 0 above the first ending page.
     */
    Sprite[] overlayImages = new Sprite[3];

    private void drawLayer(int layer) {
        switch (layer) {
            case 0:
                renderer2.drawImage(backgroundSprite, 0, 0);
                renderer2.drawImage(bottleSprite2, 178, 110);
                renderer2.drawImage(frontItemSprite, 32, 135);
                if (frontStateChanged) {
                    renderer2.drawImage(doorImage2, 120, 53);
                } else {
                    renderer2.drawImage(ceilingImage, 120, 53);
                }
                break;

            case 1:
                renderer2.drawImage(backgroundSprite, 0, 0);
                renderer2.drawImage(buttonImage, 30, 90);
                if (mechanismActive) {
                    renderer2.drawImage(bgSprite, 160, 139);
                } else {
                    renderer2.drawImage(doorIdle, 160, 139);
                }
                break;

            case 2:
                renderer2.drawImage(backgroundSprite, 0, 0);
                renderer2.drawImage(cabinet, 35, 85);
                renderer2.drawImage(jarSprite, 182, 160);
                renderer2.drawImage(sideWallSprite, 158, 60);
                break;

            case 3:
                renderer2.drawImage(backgroundSprite, 0, 0);
                renderer2.drawImage(lampSprite2, 32, 80);
                if (backWallOpened) {
                    renderer2.drawImage(openedWallSprite, 85, 62);
                    // bookTaken also hides bookSprite2 in scene 22, so setting it clears the item
                    // from both views.
                    if (!bookTaken) {
                        renderer2.drawImage(kinkoBox, 126, 116);
                    }
                } else {
                    renderer2.drawImage(arrowImage, 124, 62);
                }
                break;

            case 1025:
                // mechanismActive also switches the image in scene 1. Flipping it changes both
                // scenes together.
                if (mechanismActive) {
                    renderer2.drawImage(menuSprite2, 0, 0);
                    if (!cleared) {
                        renderer2.drawImage(safeItemSprite, 120, 155);
                    }
                } else {
                    renderer2.drawImage(kinkoSprite2, 0, 0);
                    // Six-digit number shown on the closed safe.
                    drawText(zeroPad(safeNumber, 6), 86, 138);
                }
                break;

            case 7:
                renderer2.drawImage(menuImage, 0, 0);
                int itemIndex = 0;
                for (int row = 0; row < 3; row++) {
                    for (int col = 0; col < 3; col++) {
                        int offset = (col == 2) ? 1 : 0;
                        switch (menuItems[itemIndex]) {
                            case 1:
                                // Each cell is 40 px wide and each row 37 px high, with the third
                                // column nudged 1 px right. For example, row 1, col 2 lands at (26
                                // + 80 + 1, 24 + 37) = (107, 61). Values other than 1 to 3,
                                // including the default 0, leave the cell empty.
                                renderer2.drawImage(pictureA, 26 + col * 40 + offset, 24 + row * 37);
                                break;
                            case 2:
                                renderer2.drawImage(pictureB, 26 + col * 40 + offset, 24 + row * 37);
                                break;
                            case 3:
                                renderer2.drawImage(pictureC, 26 + col * 40 + offset, 24 + row * 37);
                                break;
                        }
                        itemIndex++;
                    }
                }
                break;

            case 8:
                renderer2.drawImage(scene8Sprite, 0, 0);
                break;

            case 9:
                renderer2.drawImage(hikidashi3Sprite, 0, 0);
                if (!boxHidden) {
                    renderer2.drawImage(boxSprite, 40, 50);
                }
                break;

            case 10:
                renderer2.drawImage(hikidashiSprite, 0, 0);
                if (!deskHidden) {
                    renderer2.drawImage(deskSprite7, 90, 60);
                }
                if (!photoHidden) {
                    renderer2.drawImage(photoSprite, 110, 92);
                }
                break;

            case 11:
                renderer2.drawImage(hikidashiSprite, 0, 0);
                break;

            case 12:
                renderer2.drawImage(hikidashiSprite, 0, 0);
                if (!bedHidden) {
                    renderer2.drawImage(keySprite3, 60, 70);
                }
                break;

            case 13:
                renderer2.drawImage(cancelButtonImage, 0, 0);
                if (!cursorImageHidden) {
                    renderer2.drawImage(cursorImage6, 40, 30);
                }
                break;

            case 14:
                renderer2.drawImage(bagSprite, 0, 0);
                break;

            case 15:
                if (bookOpened) {
                    renderer2.drawImage(book2PSprite, 0, 0);
                } else {
                    renderer2.drawImage(book2Sprite2, 0, 0);
                }
                break;

            case 16:
                renderer2.drawImage(bookTanaSprite, 0, 0);
                if (!frameHidden) {
                    renderer2.drawImage(frameImage, 90, 95);
                }
                break;

            case 19:
                renderer2.drawImage(scene19Sprite, 0, 0);
                break;

            case 20:
                renderer2.drawImage(clockSprite, 0, 0);
                if (!bathtubHidden) {
                    renderer2.drawImage(bathtubSprite, 157, 104);
                }
                break;

            case 21:
                renderer2.drawImage(scene21Sprite, 0, 0);
                if (!deskItemHidden) {
                    renderer2.drawImage(ceilingSprite, 66, 170);
                }
                break;

            case 22:
                renderer2.drawImage(amadoSumiSprite, 0, 0);
                if (!bookTaken) {
                    renderer2.drawImage(bookSprite2, 40, 100);
                }
                break;
        }
    }

    /**
     * Clears the whole 240x240 screen to black before choosing text, so a page with no text stays
     * black. flags[60] picks between the two endings. Only endingPage 0 and 1 set a message; any
     * other value passes an empty string to drawMessage.
     */
    private void drawEnding(boolean blank) {
        String message = "";
        setTextLine(1, "");
        setTextLine(2, "");
        resetOverlays();
        fillRect(0, 0, 240, 240, Color.rgb(0, 0, 0));
        if (flags[60]) {
            if (endingPage == 0) {
                message = "\u3084\u3063\u305f\uff01 \u8131\u51fa\u3067\u304d\u305f\u308f\uff01\n\n\u9589\u3058\u8fbc\u3081\u3089\u308c\u305f\u90e8\u5c4b\u306a\u306e\u306b\n\n\u308f\u3056\u308f\u3056\u96fb\u6c17\u3092\u6d88\u3059\u306a\u3093\u3066\u3001\n\n\u79c1\u3063\u3066\u30a8\u30b3\u3088\u306d\uff01\n";
                // In blank mode the overlay image is skipped and only the black fill remains.
                if (blank) {
                    fillRect(0, 0, 240, 240, Color.rgb(0, 0, 0));
                } else {
                    // The overlay's y position follows the height of the message, drawn 40 px
                    // above that value.
                    renderer2.drawImage(overlayImages[0], 12, textHeight(message) - 40);
                }
            } else if (endingPage == 1) {
                message = "\u8131\u51fa\u307e\u3067\u30d7\u30ec\u30fc\u3057\u3066\u3044\u305f\u3060\u304d\n\u3042\u308a\u304c\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\n\n\u4eca\u56de\u306f\u30cf\u30c3\u30d4\u30fc\u30a8\u30f3\u30c9\u3067\u3057\u305f\uff01";
            }
        } else {
            if (endingPage == 0) {
                message = "\u3084\u3063\u305f\uff01 \u8131\u51fa\u3067\u304d\u305f\u308f\uff01\n\n\u3042\u308c\uff1f \u3053\u308c\u3067\u826f\u304b\u3063\u305f\u306e\u304b\u3057\u3089\uff1f\n\n\u3061\u3087\u3063\u3068\u30a8\u30b3\u3058\u3083\u306a\u304b\u3063\u305f\u304b\u3082\u306d\u2026";
                if (blank) {
                    fillRect(0, 0, 240, 240, Color.rgb(0, 0, 0));
                } else {
                    renderer2.drawImage(overlayImages[0], 12, textHeight(message) - 40);
                }
            } else if (endingPage == 1) {
                message = "\u8131\u51fa\u307e\u3067\u30d7\u30ec\u30fc\u3057\u3066\u3044\u305f\u3060\u304d\n\u3042\u308a\u304c\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\n\n\u4eca\u56de\u306f\u30ce\u30fc\u30de\u30eb\u30a8\u30f3\u30c9\u3067\u3057\u305f\uff01\n";
            }
        }
        drawMessage(message, 64, blank);
    }

    /**
     * Columns 0, 1 and 2 (and any negative index) get 5. Every column from 3 up gets 4.
     */
    private int getColumnCount(int column) {
        if (column < 3) {
            return 5;
        }
        return 4;
    }

    /**
     * With first true, decodes the zoom images for the current scene if they are still null, then
     * returns -1. With first false, it loads nothing and returns the scene's group: 0 for scenes 5
     * to 7, 1 for 9 to 12, 2 for 16 to 18, 3 for 21 and 22. Scenes 0 to 3 release detail sprites
     * and return -1, as does any scene not listed.
     */
    private int loadStageImages2(boolean first) {
        try {
            switch (currentScene) {
                case 0:
                case 1:
                case 2:
                case 3:
                    releaseDetailSprites(false);
                    break;

                case 5:
                    if (first) {
                        // The null check makes loading happen once. A failed decode leaves the
                        // field null, so the next call tries again.
                        if (zoomElUpImage == null) {
                            final GifDecoder gifDecoder1 = ResourceLoader.load("ELZoomElUp.gif");
                            gifDecoder1.decode();
                            zoomElUpImage = gifDecoder1.getSprite();
                        }
                        break;
                    }
                    return 0;

                case 6:
                    if (first) {
                        if (zoomElPanelImage == null) {
                            final GifDecoder gifDecoder1 = ResourceLoader.load("ELZoomElPanel.gif");
                            gifDecoder1.decode();
                            zoomElPanelImage = gifDecoder1.getSprite();
                        }
                        break;
                    }
                    return 0;

                case 7:
                    if (first) {
                        if (zoomElSwitchImage == null) {
                            final GifDecoder gifDecoder1 = ResourceLoader.load("ELZoomElSwitch.gif");
                            gifDecoder1.decode();
                            zoomElSwitchImage = gifDecoder1.getSprite();
                        }
                        if (zoomElSwitchOpenImage == null) {
                            final GifDecoder gifDecoder2 = ResourceLoader.load("ELZoomElSwitchOpen.gif");
                            gifDecoder2.decode();
                            zoomElSwitchOpenImage = gifDecoder2.getSprite();
                        }
                        break;
                    }
                    return 0;

                case 9:
                    if (first) {
                        if (zoomPic99Image == null) {
                            final GifDecoder gifDecoder2 = ResourceLoader.load("ELZoomPic99.gif");
                            gifDecoder2.decode();
                            zoomPic99Image = gifDecoder2.getSprite();
                        }
                        break;
                    }
                    return 1;

                case 10:
                    if (first) {
                        if (zoomPicNabeImage == null) {
                            final GifDecoder gifDecoder3 = ResourceLoader.load("ELZoomPicNabe.gif");
                            gifDecoder3.decode();
                            zoomPicNabeImage = gifDecoder3.getSprite();
                        }
                        break;
                    }
                    return 1;

                case 11:
                    if (first) {
                        if (zoomKinkoImage == null) {
                            final GifDecoder gifDecoder3 = ResourceLoader.load("ELZoomKinko.gif");
                            gifDecoder3.decode();
                            zoomKinkoImage = gifDecoder3.getSprite();
                        }
                        break;
                    }
                    return 1;

                case 12:
                    if (first) {
                        if (zoomKinkoOpenImage == null) {
                            final GifDecoder gifDecoder3 = ResourceLoader.load("ELZoomKinkoOpen.gif");
                            gifDecoder3.decode();
                            zoomKinkoOpenImage = gifDecoder3.getSprite();
                        }
                        break;
                    }
                    return 1;

                case 16:
                    if (first) {
                        if (zoomKagamiImage == null) {
                            final GifDecoder gifDecoder2 = ResourceLoader.load("ELZoomKagami.gif");
                            gifDecoder2.decode();
                            zoomKagamiImage = gifDecoder2.getSprite();
                        }
                        if (zoomKagamiBImage == null) {
                            final GifDecoder gifDecoder3 = ResourceLoader.load("ELZoomKagamiB.gif");
                            gifDecoder3.decode();
                            zoomKagamiBImage = gifDecoder3.getSprite();
                        }
                        break;
                    }
                    return 2;

                case 17:
                    if (first) {
                        if (zoomChairImage == null) {
                            final GifDecoder gifDecoder3 = ResourceLoader.load("ELZoomChair.gif");
                            gifDecoder3.decode();
                            zoomChairImage = gifDecoder3.getSprite();
                        }
                        break;
                    }
                    return 2;

                case 18:
                    if (first) {
                        if (zoomTenjoImage == null) {
                            final GifDecoder gifDecoder2 = ResourceLoader.load("ELZoomTenjo.gif");
                            gifDecoder2.decode();
                            zoomTenjoImage = gifDecoder2.getSprite();
                        }
                        break;
                    }
                    return 2;

                case 21:
                    if (first) {
                        if (zoomPicHintImage == null) {
                            final GifDecoder gifDecoder1 = ResourceLoader.load("ELZoomPicHint.gif");
                            gifDecoder1.decode();
                            zoomPicHintImage = gifDecoder1.getSprite();
                        }
                        break;
                    }
                    return 3;

                case 22:
                    if (first) {
                        if (zoomPicYakyuImage == null) {
                            final GifDecoder gifDecoder1 = ResourceLoader.load("ELZoomPicYakyu.gif");
                            gifDecoder1.decode();
                            zoomPicYakyuImage = gifDecoder1.getSprite();
                        }
                        break;
                    }
                    return 3;
            }
        } catch (final Exception ex) {
        }
        return -1;
    }

    /**
     * Draws the first item tied to the current scene, checking slotScenes before slotStates. If
     * neither has one, it calls tickTimer for the scene instead. Only one item is drawn even if
     * several match.
     */
    private void showItemMessage() {
        boolean found = false;
        for (int i = 0; i < itemCount3; i++) {
            if (slotScenes[i] != currentScene) {
                continue;
            }
            drawMenuItem(slotIds[i], false);
            found = true;
            break;
        }
        if (!found) {
            for (int i = 0; i < slotCount2; i++) {
                if (slotStates[i] != currentScene) {
                    continue;
                }
                drawMenuItem(slotValues[i], false);
                found = true;
                break;
            }
        }
        if (!found) {
            tickTimer(currentScene);
        }
        if (choosing) {
            String message = null;
            // Item 0xa has its own text, which depends on flags[0x19] instead of the item tables.
            if (slotItems2[selectedSlot] == 0xa) {
                drawMenuItem(0xa, true);
                message = flags[0x19] ? "\u88cf\u5074\u306b\u3082\u4f55\u304b\u66f8\u3044\u3066\u3042\u308b\u308f\u2026"
                        : "\u3069\u3046\u3044\u3046\u610f\u5473\u304c\u3042\u308b\u306e\u304b\u3057\u3089\uff1f";
            } else {
                boolean matched = false;
                // Looks up the selected item. An alternate label from slotLabels is used only when
                // its flag is set and its sprite is present; otherwise the item's own name is
                // used. Only the first matching slotIds entry is used.
                outer: for (int i = 0; i < itemCount3; i++) {
                    if (slotIds[i] != slotItems2[selectedSlot]) {
                        continue;
                    }
                    matched = true;
                    for (int j = 0; j < slotCount; j++) {
                        if ((slotIds[i] == slotIds2[j]) && flags[choiceFlags[j]]
                                && (slotSprites[j] != null)) {
                            drawMenuItem(slotIds[i], true);
                            message = slotLabels[j];
                            break outer;
                        }
                    }
                    drawMenuItem(slotIds[i], true);
                    message = itemNames[i];
                    break;
                }
                // A selected item not in slotIds draws and logs nothing.
                if (!matched) {
                    return;
                }
            }
            logIfEnabled(message);
        }
    }

    /**
     * Turning from one of the four room views always cancels zoom. Scenes 0 to 3 step round in a
     * loop, 3 wrapping back to 0. Any other scene keeps its number, but zoom is still cleared and
     * layoutRows still runs.
     */
    private void advanceState2() {
        zoomed = false;
        switch (currentScene) {
            case 0:
                currentScene = 1;
                break;

            case 1:
                currentScene = 2;
                break;

            case 2:
                currentScene = 3;
                break;

            case 3:
                currentScene = 0;
                break;
        }
        layoutRows();
    }

}
