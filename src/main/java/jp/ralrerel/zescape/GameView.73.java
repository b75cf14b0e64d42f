package jp.ralrerel.zescape;

import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A surface-backed view that runs as a Runnable and holds the state of one screen at a time.
 * resetState3 rebuilds that state from currentIndex.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    Sprite spriteB2;
    private int spriteCount;
    Sprite spriteC2;
    private boolean actionPending;
    Sprite spriteD2;
    private boolean cursorMode;
    Sprite spriteE2;
    private boolean choosing;
    Sprite spriteF2;
    private boolean menuOpen;
    Sprite spriteG0;
    Sprite spriteG1;
    Sprite spriteG2;
    private boolean menuOpen2;
    Sprite spriteH1;
    Sprite spriteH2;
    private boolean examineRequested;
    Sprite spriteI1;
    Sprite spriteI2;
    private boolean combineRequested;
    Sprite spriteJ1;
    Sprite spriteJ2;
    Sprite spriteK1;
    Sprite spriteK2;
    Sprite spriteL1;
    Sprite spriteL2;
    Sprite spriteM1;
    private boolean flagM2;
    private int currentIndex;
    private boolean messageShown;
    Sprite spriteN1;
    private boolean flagN2;
    Sprite spriteO1;
    private boolean flagO2;
    private boolean zoomed;
    Sprite spriteP1;
    private boolean flagP2;
    private boolean zoomActive;
    Sprite spriteQ1;
    private int knockCount;
    Sprite spriteR1;
    private int[][] activeLayout;
    private int charCount;
    Sprite spriteS1;
    private String[] activeLabels;
    private int currentCharCode;
    Sprite spriteT1;
    private int lastKey2;
    Sprite spriteU1;
    private int selectedItem;
    private int cursorIndex;
    Sprite spriteW1;
    Sprite spriteX1;
    private int viewX;
    Sprite spriteY1;
    private int viewY;
    Sprite spriteZ1;
    Sprite imageA2;
    Sprite imageB2;
    private int comboCount;
    Sprite imageC2;
    Sprite imageD2;
    Sprite imageE;
    Sprite imageE2;
    private int cursorOffset;
    Sprite imageF2;
    private int inputCode;
    Sprite imageG2;
    Sprite imageH2;
    private String codeInput;
    Sprite imageI2;
    private String inputCode2;
    Sprite imageJ2;
    private int itemCount3;
    private String messageText;
    Sprite imageK2;
    private int hintLevel;
    private boolean knockDone;
    Sprite imageL2;
    private int hintCounter;
    Sprite imageM2;
    private int menuIndex2;
    Sprite imageN2;
    Sprite imageO2;
    Sprite imageP2;
    Sprite imageQ2;
    private int slotCount;
    private boolean needsRedraw2;
    Sprite imageR2;
    Sprite imageS2;
    Sprite imageT2;
    Sprite imageU2;
    private int slotCount2;
    Sprite imageV2;
    Sprite imageW2;
    Sprite imageX2;
    private Renderer renderer2;
    Sprite spriteY;
    Sprite imageY2;
    Sprite imageZ2;

    // 各画面のタッチ領域 {X, Y, W, H, 動作指定}、{-1} で終端
    final int[][] buttonLayout = {
            {102, 68, 30, 80, 0},
            {80, 70, 80, 80, 4},
            {90, 70, 60, 80, 2},
            {196, 154, 20, 20, 24},
            {-1}
    };
    /**
     * Each table below has the same row layout and is picked in resetState3 by currentIndex. The
     * index follows declaration order from 0 (buttonLayout) to 15 (bedRects), and panelRects is
     * index 17. Every table carries the rectangle {196, 154, 20, 20, 24}, so that touch area
     * exists on every screen. A new table should include it as well.
     */
    final int[][] layoutTable = {{76, 34, 84, 60, 5}, {196, 154, 20, 20, 24}, {-1}};
    final int[][] cellRects = {{196, 154, 20, 20, 24}, {76, 48, 84, 60, 4}, {76, 54, 84, 90, 2}, {126, 64, 46, 64, 3}, {-1}};
    final int[][] hotspotsSeventh = {{196, 154, 20, 20, 24}, {60, 54, 120, 60, 3}, {60, 74, 120, 60, 2}, {-1}};
    final int[][] hotspotRects = {{196, 154, 20, 20, 24}, {60, 98, 120, 20, 0}, {100, 54, 40, 100, 7}, {80, 64, 80, 80, 6},
            {126, 118, 16, 16, 1}, {80, 50, 80, 100, 10}, {-1}};
    final int[][] itemRects = {{196, 154, 20, 20, 24}, {150, 52, 20, 20, 2}, {84, 94, 70, 20, 1}, {70, 52, 100, 100, 5}, {-1}};
    final int[][] hotspots = {{196, 154, 20, 20, 24}, {80, 72, 80, 80, 5}, {80, 72, 80, 80, 6}, {80, 72, 80, 80, 7},
            {110, 72, 20, 60, 1}, {110, 72, 20, 60, 2}, {140, 82, 30, 45, 8}, {-1}};
    final int[][] boxRects = {{196, 154, 20, 20, 24}, {100, 57, 40, 35, 10}, {-1}};
    final int[][] doorRects = {{90, 60, 60, 30, 4}, {100, 94, 20, 20, 6}, {60, 100, 40, 40, 2}, {196, 154, 20, 20, 24}, {-1}};
    final int[][] keyRects = {{196, 154, 20, 20, 24}, {100, 66, 40, 10, 2}, {100, 108, 20, 20, 3}, {75, 80, 80, 55, 8}, {-1}};
    final int[][] lockRects = {{90, 60, 60, 20, 1}, {196, 154, 20, 20, 24}, {-1}};
    final int[][] drawerRects = {{196, 154, 20, 20, 24}, {80, 42, 80, 40, 4}, {80, 52, 80, 50, 2}, {40, 52, 70, 110, 7}, {-1}};
    final int[][] cabinetRects = {{196, 154, 20, 20, 24}, {80, 52, 80, 50, 1}, {105, 112, 20, 15, 0}, {59, 42, 10, 26, 7},
            {106, 52, 8, 8, 7}, {-1}};
    final int[][] shelfRects = {{196, 154, 20, 20, 24}, {60, 52, 120, 100, 10}, {-1}};
    final int[][] roomRects = {{196, 154, 20, 20, 24}, {110, 72, 20, 60, 4}, {110, 72, 20, 60, 5}, {60, 52, 120, 100, 11},
            {-1}};
    final int[][] bedRects = {{120, 80, 40, 30, 7}, {196, 154, 20, 20, 24}, {-1}};
    final int[][] panelRects = {{74, 110, 40, 30, 8}, {80, 65, 80, 80, 6}, {80, 65, 80, 80, 7}, {196, 154, 20, 20, 24}, {-1}};

    /**
     * Resets all per-screen state, then picks the touch table and scene setup by currentIndex, and
     * finally clears a 240x240 area to black. selectedItem, cursorOffset, currentCharCode and
     * lastKey2 restart at -1 rather than 0, and both code strings restart empty.
     */
    private void resetState3() {
        viewX = 12000;
        viewY = 10000;
        comboCount = 0;
        hintCounter = 0;
        cursorMode = false;
        actionPending = false;

        choosing = false;
        menuOpen = false;
        menuOpen2 = false;
        examineRequested = false;
        combineRequested = false;
        messageShown = false;
        zoomed = false;
        zoomActive = false;
        cursorIndex = 0;
        selectedItem = -1;
        messageText = null;
        inputCode = 0;
        endingIndex = 1;


        cursorOffset = -1;
        knockCount = 0;
        knockDone = false;
        needsRedraw2 = false;
        hintLevel = 0;
        charCount = 0;
        currentCharCode = -1;
        codeInput = "";
        inputCode2 = "";
        lastKey2 = -1;
        menuIndex2 = 0;
        spriteCount = 0;
        itemCount3 = 0;
        slotCount = 0;
        slotCount2 = 0;
        // Only cases 1 to 4 set activeLabels. Every other case leaves activeLabels as the previous
        // screen set it. A currentIndex outside 0 to 18 also leaves activeLayout from the previous
        // screen. Each scene that has setup calls loadSceneImages(true) after its item setup and
        // before its final layout call.
        switch (currentIndex) {
            case 0:
                activeLayout = buttonLayout;
                initItems5();
                doNothing();
                defineIcons();
                loadSceneImages(true);
                initObjects();
                break;
            case 1:
                activeLayout = layoutTable;
                activeLabels = messagesSceneA;
                loadSceneImages(true);
                break;
            case 2:
                activeLayout = cellRects;
                activeLabels = messagesSceneB;
                loadSceneImages(true);
                break;
            case 3:
                activeLayout = hotspotsSeventh;
                activeLabels = messagesSceneC;
                loadSceneImages(true);
                break;
            case 4:
                activeLayout = hotspotRects;
                activeLabels = messages3;
                loadSceneImages(true);
                break;
            case 5:
                activeLayout = itemRects;
                initItemTable();
                addHintMessages();
                initDoors();
                loadSceneImages(true);
                initMessages();
                break;
            case 6:
                activeLayout = hotspots;
                initItemTable2();
                placeholderHook();
                addSideButtons();
                loadSceneImages(true);
                initMessageTable();
                break;
            case 7:
                activeLayout = boxRects;
                loadItemTexts();
                showEndingMessage();
                showStartMessage();
                loadSceneImages(true);
                buildLayout2();
                break;
            case 8:
                activeLayout = doorRects;
                initItems8();
                idle2();
                update();
                loadSceneImages(true);
                initLayout();
                break;
            case 9:
                activeLayout = keyRects;
                initItems6();
                loadButtons();
                initItemSlots();
                loadSceneImages(true);
                initRoomLayout();
                break;
            case 10:
                activeLayout = lockRects;
                initItems7();
                noOp();
                onIdle();
                loadSceneImages(true);
                initTvLayout();
                break;
            case 11:
                activeLayout = drawerRects;
                initItems3();
                initMessages2();
                registerKeys();
                loadSceneImages(true);
                addHotspots();
                break;
            case 12:
                activeLayout = cabinetRects;
                initItems4();
                onIdle2();
                initSlots();
                loadSceneImages(true);
                initHotspots2();
                break;
            case 13:
                activeLayout = shelfRects;
                initTypeNames();
                idleTick();
                clearOverlay();
                loadSceneImages(true);
                initSpots();
                break;
            case 14:
                activeLayout = roomRects;
                initItems9();
                showWaterHint();
                initKeyLayout();
                loadSceneImages(true);
                loadRooms();
                break;
            case 15:
                activeLayout = bedRects;
                registerCharacters();
                idle();
                moveLeft();
                loadSceneImages(true);
                defineButtons();
                break;
            case 16:
                activeLayout = toolRects;
                initItems2();
                initBookLayout();
                setupButtons();
                loadSceneImages(true);
                buildLayout();
                break;
            case 17:
                activeLayout = panelRects;
                initAmadoLayout();
                initItems();
                registerPanelKeys();
                loadSceneImages(true);
                initHotspots();
                break;
            case 18:
                activeLayout = choiceRects;
                initStoryTexts();
                onIdle3();
                initChoiceItems();
                loadSceneImages(true);
                initHotspots3();
                break;
            default:
                break;
        }
        // This runs after the switch, so the area is blanked only after the new scene's images
        // have been requested.
        renderer2.beginDraw();
        drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
        renderer2.endDraw();
    }

    //------------------------------------------------------------------------
    // 画面ごとの背景と配置アイテムを描画
    //------------------------------------------------------------------------
    private void drawIcon(int input) {
        // Everything drawn here is shifted down 30 pixels by the translate below and shifted back
        // at the end. When needsRedraw2 is set, drawing is clipped to a 13x21 box that starts one
        // pixel up and left of the cursor. The flag is cleared at the end, so the clip covers only
        // this one call.
        if (needsRedraw2) {
            renderer2.setClip(cursorX - 1, cursorY - 1, 13, 21);
        }
        // This must stay paired with translate(0, -30) at the end. A return between the two would
        // leave later drawing offset by 30.
        renderer2.translate(0, 30);
        // このフラグ番号を持つスロットは描画しない（-1 = 指定なし）
        int skipFlag1 = -1, skipFlag2 = -1;

        // An input not listed here draws no background, but the slot loop below still runs.
        switch (input) {
            case 0:
                renderer2.drawImage(backgroundSprite, 0, 0);
                renderer2.drawImage(spriteD, 130, 90);
                renderer2.drawImage(flags[26] ? spriteA : spriteZ, 150, 74);
                break;
            case 1:
                renderer2.drawImage(backgroundSprite, 0, 0);
                renderer2.drawImage(spriteE, 45, 60);
                break;
            case 2:
                renderer2.drawImage(backgroundSprite, 0, 0);
                renderer2.drawImage(flags[36] ? spriteR : spriteQ, hitBoxes[20][0], hitBoxes[20][1]);
                break;
            case 3:
                renderer2.drawImage(backgroundSprite, 0, 0);
                break;
            case 1025:
                refreshPanel();
                // Input 1025 is the only case that sets both skip flags. Slots targeting flag 9
                // stay hidden until flags[32] is set, and slots targeting flag 1 stay hidden until
                // flags[33] is set.
                if (!flags[32]) skipFlag1 = 9;
                if (!flags[33]) skipFlag2 = 1;
                break;
            case 5:
                renderer2.drawImage(hintSprite2, 0, 0);
                if (!flags[28]) renderer2.drawImage(coverSprite, 0, 0);
                break;
            case 6:
            case 8:
            case 15:
                renderer2.drawImage(spriteI, 0, 0);
                break;
            case 7:
                renderer2.drawImage(flags[26] ? spriteI : spriteJ, 0, 0);
                if (!flags[26]) skipFlag1 = 8;
                break;
            case 12:
                renderer2.drawImage(spriteK, 0, 0);
                break;
            case 13:
                renderer2.drawImage(spriteW, 0, 0);
                break;
            case 14:
                renderer2.drawImage(flags[34] ? dollImage2 : spriteX, 0, 0);
                // The extra sprite is drawn only over the flags[34] background.
                if (flags[34]) renderer2.drawImage(spriteY, 70, 100);
                break;
            case 16:
                renderer2.drawImage(flags[27] ? spriteI : spriteJ, 0, 0);
                if (!flags[27]) skipFlag1 = 11;
                break;
            case 17:
                renderer2.drawImage(spriteL, 0, 0);
                break;
            case 22:
                renderer2.drawImage(flags[36] ? spriteO : numberImage, 0, 0);
                break;
            case 23:
                renderer2.drawImage(frameImage2, 0, 0);
                break;
            case 24:
                renderer2.drawImage(deskSprite2, 0, 0);
                break;
            case 25:
                renderer2.drawImage(bottomImage, 0, 0);
                break;
            case 27:
                renderer2.drawImage(capSprite, 0, 0);
                if (flags[35])
                    renderer2.drawImage(binPutPart, 103, 20);
                break;
            case 28:
                renderer2.drawImage(selectImage, 0, 0);
                break;
            case 29:
                renderer2.drawImage(backSprite3, 0, 0);
                break;
            default:
                break;
        }
        // 現在画面のスロット画像を描画
        for (int i = 0; i < spriteCount; i++) {
            // Slots are chosen by currentScene, not by input. A slot appears over whatever
            // background input picked, as long as its scene matches.
            if (currentScene == itemScenes[i]) {
                // flags[26] swaps slot 10 for slot 16. The same flag also picks the sprite in case
                // 0 and the background in case 7, so these three uses change together.
                if (i == 10 && flags[26]) continue;
                if (i == 16 && !flags[26]) continue;
                // This loop never draws slot 20. Case 2 draws its own image at hitBoxes[20]
                // instead.
                if (i == 20) continue;
                // A slot with a target flag is shown only while that flag is false and is not one
                // of the skip flags set above. For example, with input 7 and flags[26] false,
                // skipFlag1 is 8. A slot targeting flag 8 then stays hidden even while flags[8] is
                // false.
                if (slotTargets[i] != -1) {
                    int demoNumber = slotTargets[i];
                    if (skipFlag1 != demoNumber && skipFlag2 != demoNumber && -1 != demoNumber && -1 != demoNumber) {
                        if (!flags[demoNumber])
                            renderer2.drawImage(slotSprites2[i], hitBoxes[i][0], hitBoxes[i][1]);
                    }
                } else {
                    if (currentScene == itemScenes[i]) {
                        // A slot without a target flag prefers its zoom sprite and falls back to
                        // slotSprites2[i]. If both are null, nothing is drawn for it.
                        Sprite pic = findZoomSprite(i);
                        if (pic == null) pic = slotSprites2[i];
                        if (pic != null) renderer2.drawImage(pic, hitBoxes[i][0], hitBoxes[i][1]);
                    }
                }
            }
        }

        renderer2.translate(0, -30);

        if (needsRedraw2) {
            needsRedraw2 = false;
            renderer2.resetClip();
        }
    }

    private void showMessage6(boolean flag) {
        String text = "私はさち子。おばちゃんとみんなに\n呼ばれているの。\n\nところで、また閉じ込められたの…\n頑張って、ここから出してよね…\n";
        drawFadingMessage(text, 40, flag);
    }

    //------------------------------------------------------------------------
    // ズーム画像の読み込み
    //------------------------------------------------------------------------
    private int loadImages4(boolean fade) {
        // With fade true, this loads the zoom images for currentScene that are still null and
        // returns -1. Decoded images stay cached in their fields, so repeat calls do no loading.
        // With fade false, nothing is loaded and a fixed number comes back per scene: 5 gives 0; 6
        // and 7 give 5; 9, 10 and 12 give 1; 14 to 19 give 2; 24 to 26 and 28 to 30 give 3; 27
        // gives 25. Scenes 0 to 3 release sprites for either value of fade and return -1, as does
        // any scene not listed.
        try {
            switch (currentScene) {
                case 0:
                case 1:
                case 2:
                case 3:
                    releaseSprites4(false);
                    break;
                case 5:
                    if (fade) {
                        if (doorOpen == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomRobBox.gif");
                            gifDecoder.decode();
                            doorOpen = gifDecoder.getImage();
                        }
                    } else return 0;
                    break;
                case 6:
                case 7:
                    if (fade) {
                        if (doorShut == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomRobBoxOpen.gif");
                            gifDecoder.decode();
                            doorShut = gifDecoder.getImage();
                        }
                    } else return 5;
                    break;

                case 9:
                    if (fade) {
                        if (bedA == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomBoxTanaRight.gif");
                            gifDecoder.decode();
                            bedA = gifDecoder.getImage();
                        }
                    } else return 1;
                    break;
                case 10:
                    if (fade) {

                        if (bedB == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomCd.gif");
                            gifDecoder.decode();
                            bedB = gifDecoder.getImage();
                        }
                    } else return 1;

                    break;
                case 12:
                    if (fade) {
                        if (chairB == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomKabeKey2.gif");
                            gifDecoder.decode();
                            chairB = gifDecoder.getImage();
                        }
                    } else return 1;

                    break;
                case 14:
                    if (fade) {
                        if (deskDrawer == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomPc.gif");
                            gifDecoder.decode();
                            deskDrawer = gifDecoder.getImage();
                        }
                    } else return 2;

                    break;
                case 15:
                    if (fade) {
                        if (boxA == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomPcDown.gif");
                            gifDecoder.decode();
                            boxA = gifDecoder.getImage();
                        }
                    } else return 2;

                    break;
                case 16:
                    if (fade) {

                        if (boxB == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomPcHikidashi.gif");
                            gifDecoder.decode();
                            boxB = gifDecoder.getImage();
                        }
                    } else return 2;

                    break;
                case 17:
                    if (fade) {
                        if (spriteAa == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomBook.gif");
                            gifDecoder.decode();
                            spriteAa = gifDecoder.getImage();
                        }
                    } else return 2;

                    break;
                case 18:
                    if (fade) {
                        if (backgroundImage3 == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoom9Ana.gif");
                            gifDecoder.decode();
                            backgroundImage3 = gifDecoder.getImage();
                        }
                    } else return 2;

                    break;
                case 19:
                    if (fade) {
                        if (sofaScene == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomDenchiIn.gif");
                            gifDecoder.decode();
                            sofaScene = gifDecoder.getImage();
                        }
                    } else return 2;

                    break;
                case 24:
                    if (fade) {
                        if (spriteJa == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomRezokoUp.gif");
                            gifDecoder.decode();
                            spriteJa = gifDecoder.getImage();
                        }
                    } else return 3;
                    break;
                case 25:
                    if (fade) {
                        if (spriteKa == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomRezokoDown.gif");
                            gifDecoder.decode();
                            spriteKa = gifDecoder.getImage();
                        }
                    } else return 3;
                    break;
                case 26:
                    if (fade) {
                        if (spriteLa == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomRezokoYuka.gif");
                            gifDecoder.decode();
                            spriteLa = gifDecoder.getImage();
                        }
                    } else return 3;
                    break;

                case 27:
                    if (fade) {
                        if (spriteMa == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomRezokoRaku.gif");
                            gifDecoder.decode();
                            spriteMa = gifDecoder.getImage();
                        }
                    } else return 25;
                    break;
                case 28:
                    if (fade) {
                        if (spriteEa == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomKinko.gif");
                            gifDecoder.decode();
                            spriteEa = gifDecoder.getImage();
                        }
                        if (spriteFa == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomKinkoB.gif");
                            gifDecoder.decode();
                            spriteFa = gifDecoder.getImage();
                        }
                    } else return 3;
                    break;

                case 29:
                    if (fade) {
                        if (shelfB == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomKinkoOpen.gif");
                            gifDecoder.decode();
                            shelfB = gifDecoder.getImage();
                        }
                    } else return 3;
                    break;
                case 30:
                    if (fade) {
                        if (shelfC == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomKinkoDown.gif");
                            gifDecoder.decode();
                            shelfC = gifDecoder.getImage();
                        }
                        if (lampItem == null) {
                            GifDecoder gifDecoder = ResourceLoader.load("OKZoomKinkoDenchi.gif");
                            gifDecoder.decode();
                            lampItem = gifDecoder.getImage();
                        }
                    } else return 3;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }
        // A load that throws leaves the switch early and still returns -1. The field it was
        // filling stays null, so the next call with fade true tries again. In scenes 28 and 30, if
        // the first image fails, the second is not attempted in that call.
        return -1;
    }

    //------------------------------------------------------------------------
    // スロット番号に対応するアイテム画像
    //------------------------------------------------------------------------
    private Sprite getImage(int n) {

        // Only slots 0, 1, 2, 9, 10 and 12 have an image here. Any other number returns null,
        // which callers must handle.
        switch (n) {
            case 0:
                return cutterImage2;
            case 1:
                return driverSImage2;

            case 2:
                return driverMImage2;
            case 9:
                return memoCImage;
            case 10:
                return memoGImage;
            case 12:
                return keyImage;

            default:
                break;
        }
        return null;
    }

    //------------------------------------------------------------------------
    // 全面画像を描画
    //------------------------------------------------------------------------
    private void drawCurtain() {
        renderer2.drawImage(titleImage, 0, 0);
    }


}
