package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private boolean[] flags = new boolean[64];
    private int currentScene;
    private boolean choosing;
    private int selectedSlot;

    private int textCount;
    private int[] slotIds = new int[24];
    private int[] slotScenes = new int[24];
    private String[] itemNames = new String[24];

    private int slotCount;
    private int[] slotIds2 = new int[8];
    private int[] choiceFlags = new int[8];
    private String[] slotLabels = new String[8];
    private Sprite[] slotSprites = new Sprite[8];
    private int[] slotStates = new int[8];
    private int slotCount2;
    private int[] slotValues = new int[8];
    private int[] slotItems2 = new int[8];

    Sprite frameSprite;
    Sprite panelImage;
    Sprite[] overlayImages = new Sprite[3];
    Sprite pointerImage;

    Sprite spriteE;
    Sprite spriteG;
    Sprite spriteG2;
    Sprite doorRackSprite;

    Sprite clockSprite3;
    Sprite bagSprite2;
    Sprite itemCutter;


    Sprite spriteS;
    Sprite spriteT;
    Sprite bottomImage;
    Sprite deskDownImage;
    Sprite deskSprite;
    Sprite kitchenUraImage;
    Sprite backgroundSprite2;
    Sprite keySprite2;
    Sprite buttonSprite;
    Sprite drawerSprite2;
    Sprite keySprite4;
    Sprite hikidashiDImage;
    Sprite bottleSprite;
    Sprite enemySprite;
    Sprite kinkoDownSprite;

    private boolean cleared;
    private boolean showHint;
    private boolean dirty;
    private boolean flagB3;
    private boolean flagP1;
    private boolean flagL1;
    private boolean zoomed;
    private int frameCounter;
    private int endingPage;
    private boolean flagR1;
    private boolean redrawNeeded;
    private Renderer renderer2;

    /**
     * Draws one page of the ending for the current endingPage (0 to 2); with erase set, page 1
     * blanks the panel instead of drawing its picture.
     */
    private void drawEnding(boolean erase) {
        String msg = "";
        // Both text boxes are emptied and queued actions run before the black panel is painted
        // over the whole 240x240 area.
        setTextBox(1, "");
        setTextBox(2, "");
        processQueuedActions();
        drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
        // Order decides the ending: flags[60] wins first, then item 12 in the first held slot,
        // then flags[29], then the default branch.
        if (flags[60]) {
            if (endingPage == 0) {
                msg = "やったわ！ 脱出できたわ！\n\nすぐに、ディナーショー会場へ直行ね！\n\n猛ダッシュよ！ 急げ\u301c！\n";
                // Page 0 draws overlayImages[0] whether or not erase is set.
                renderer2.draw(overlayImages[0], 12, centerTextX(msg) - 40);
            } else if (endingPage == 1) {
                msg = "やった！\n\nまだディナーショーに間に合うわ！\n\nチケットもばっちり持ってるわよ！\n";
                if (erase) drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                else renderer2.draw(overlayImages[0], 12, centerTextX(msg) - 40);
            } else if (endingPage == 2) {
                // Page 2 is text only and draws no picture.
                msg = "脱出までプレーしていただき\nありがとうございます。やりました！\nおばちゃんは、ディナーショーに無事\n間に合い、堪能することができました！\n\n今回はハッピーエンドでした！";
            }
        } else if (slotItems2[0] == 12) {
            if (endingPage == 0) {
                msg = "やったわ！ 脱出できたわ！\n\nすぐに、ディナーショー会場へ直行ね！\n\n猛ダッシュよ！ 急げ\u301c！\n";
                renderer2.draw(overlayImages[0], 12, centerTextX(msg) - 40);
            } else if (endingPage == 1) {
                msg = "あれれ…\n\nもうディナーショー終わっちゃう…\n\nチケットはばっちり持ってるのに…\n";
                if (erase) drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                else renderer2.draw(overlayImages[0], 12, centerTextX(msg) - 40);
            } else if (endingPage == 2) {
                msg = "脱出までプレーしていただき\nありがとうございます。残念ながら、\nおばちゃんは、ディナーショーの\n時間に間に合いませんでした。\nチケットをせっかく手に入れたのに…\n\n今回はノーマルエンド3でした！";
            }
        } else if (flags[29]) {
            if (endingPage == 0) {
                msg = "やったわ！ 脱出できたわ！\n\nすぐに、ディナーショー会場へ直行ね！\n\n猛ダッシュよ！ 急げ\u301c！\n";
                renderer2.draw(overlayImages[0], 12, centerTextX(msg) - 40);
            } else if (endingPage == 1) {
                msg = "あれれ…\nもうディナーショー終わっちゃう…\n\nん？ あれ？\n\n私そういやチケットも持ってないわ！\nあの部屋でなくしたのかしら…\n";
                if (erase) drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
                else renderer2.draw(overlayImages[0], 12, centerTextX(msg) - 40);
            } else if (endingPage == 2) {
                msg = "脱出までプレーしていただき\nありがとうございます。残念ながら、\nディナーショーの時間に合わず\nチケットも持っていませんでした。\n\n今回はノーマルエンド1でした！";
            }
        } else if (endingPage == 0) {
            msg = "やったわ！ 脱出できたわ！\n\nすぐに、ディナーショー会場へ直行ね！\n\n猛ダッシュよ！ 急げ\u301c！\n";
            renderer2.draw(overlayImages[0], 12, centerTextX(msg) - 40);
        } else if (endingPage == 1) {
            msg = "やった！\nまだディナーショーに間に合うわ！\n\nん？ あれ？\n\n私そういやチケット持ってないわ！\nあの部屋でなくしたのかしら！！\n";
            if (erase) drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
            else renderer2.draw(overlayImages[0], 12, centerTextX(msg) - 40);
        } else if (endingPage == 2) {
            msg = "脱出までプレーしていただき\nありがとうございます。\nディナーショーの時間には間に合い\nましたが、残念ながら、チケットを\n持っていないため、見ることが\nできませんでした。\n\n今回はノーマルエンド2でした！";
        }
        // If endingPage is outside 0 to 2, msg stays empty and only the empty message is passed
        // on.
        drawFadingMessage(msg, 64, erase);
    }

    // Draws the current scene, then the selected item if an item is being chosen.
    private void drawCurrentScene() {
        boolean scene3Drawn = false;
        // A match in the first table (textCount entries) takes priority over the second
        // (slotCount2 entries), and only the first match in each is drawn.
        for (int i = 0; i < textCount; i++) {
            if (slotScenes[i] == currentScene) {
                drawMenuItem(slotIds[i], false);
                scene3Drawn = true;
                break;
            }
        }
        if (!scene3Drawn) {
            for (int i = 0; i < slotCount2; i++) {
                if (slotStates[i] == currentScene) {
                    drawMenuItem(slotValues[i], false);
                    scene3Drawn = true;
                    break;
                }
            }
        }
        // The plain scene is drawn only when neither table has an entry for currentScene.
        if (!scene3Drawn) {
            drawScene3(currentScene);
        }
        if (choosing) {
            String name;
            int itemId = slotItems2[selectedSlot];
            // If the selected item id is in none of the first textCount slots, nothing extra is
            // drawn.
            for (int i = 0; i < textCount; i++) {
                if (slotIds[i] == slotItems2[selectedSlot]) {
                    boolean matchFound = false;
                    for (int j = 0; j < slotCount; j++) {
                        // The alternative label is used only when its flag is set and its sprite
                        // is loaded; otherwise the default name for the slot is logged.
                        if (slotIds[i] == slotIds2[j] && flags[choiceFlags[j]] && slotSprites[j] != null) {
                            drawMenuItem(slotIds[i], true);
                            name = slotLabels[j];
                            logIfEnabled(name);
                            matchFound = true;
                            break;
                        }
                    }
                    if (!matchFound) {
                        drawMenuItem(slotIds[i], true);
                        name = itemNames[i];
                        logIfEnabled(name);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns the five names of row i; cells past getColumnCount(i) are empty strings, so the
     * result always has length 5.
     */
    private String[] getRowNames(int i) {
        String[] arr = new String[5];
        for (int j = 0; j < 5; j++) {
            if (j < getColumnCount(i)) {
                // Rows are five cells wide, so row 2, column 3 looks up slot 13.
                arr[j] = sceneNames[findSlotIndex(i * 5 + j)][0];
            } else {
                arr[j] = "";
            }
        }
        return arr;
    }

    /**
     * Rotates through scenes 0 to 3 as 0 to 3, 3 to 2, 2 to 1, 1 to 0; any other scene stays, but
     * zoom is still cleared and the rows are laid out again.
     */
    private void turnLeft() {
        zoomed = false;
        if (currentScene == 0) {
            currentScene = 3;
        } else if (currentScene == 1) {
            currentScene = 0;
        } else if (currentScene == 2) {
            currentScene = 1;
        } else if (currentScene == 3) {
            currentScene = 2;
        }
        layoutRows();
    }

    /**
     * With load false, returns the group for the current zoom scene and loads nothing: 1 for
     * scenes 5 to 10, 2 for 13 to 16, 3 for 21 to 24, 0 for 1024. Otherwise it returns -1.
     */
    private int loadZoomImages(boolean load) {
        try {
            switch (currentScene) {
                case 1:
                case 3:
                case 0:
                case 2:
                    // Scenes 0 to 3 release sprites even when load is false.
                    releaseSprites(false);
                    return -1;
                case 5:
                    if (!load) return 1;
                    // Each image is loaded only while its field is null, so returning to a scene
                    // reuses the sprite already made. Scenes 5 to 8 share this one image.
                    if (hikidashiDImage == null) {
                        ImageData image = ResourceLoader.load("B3ZoomHikidashiD.gif");
                        image.decode();
                        hikidashiDImage = image.toSprite();
                    }
                    return -1;
                case 6:
                    if (!load) return 1;
                    if (hikidashiDImage == null) {
                        ImageData image = ResourceLoader.load("B3ZoomHikidashiD.gif");
                        image.decode();
                        hikidashiDImage = image.toSprite();
                    }
                    return -1;
                case 7:
                    if (!load) return 1;
                    if (hikidashiDImage == null) {
                        ImageData image = ResourceLoader.load("B3ZoomHikidashiD.gif");
                        image.decode();
                        hikidashiDImage = image.toSprite();
                    }
                    return -1;
                case 8:
                    if (!load) return 1;
                    if (hikidashiDImage == null) {
                        ImageData image = ResourceLoader.load("B3ZoomHikidashiD.gif");
                        image.decode();
                        hikidashiDImage = image.toSprite();
                    }
                    return -1;
                case 9:
                    if (!load) return 1;
                    // Scene 9 needs two images, checked and loaded separately.
                    if (buttonSprite == null) {
                        ImageData image = ResourceLoader.load("B3ZoomHikidashiD2.gif");
                        image.decode();
                        buttonSprite = image.toSprite();
                    }
                    if (drawerSprite2 == null) {
                        ImageData image = ResourceLoader.load("B3ZoomHikidashiD3.gif");
                        image.decode();
                        drawerSprite2 = image.toSprite();
                    }
                    return -1;
                case 10:
                    if (!load) return 1;
                    if (deskDownImage == null) {
                        ImageData image = ResourceLoader.load("B3ZoomDeskDown.gif");
                        image.decode();
                        deskDownImage = image.toSprite();
                    }
                    return -1;
                case 13:
                    if (!load) return 2;
                    if (deskSprite == null) {
                        ImageData image = ResourceLoader.load("B3ZoomKitchenUp.gif");
                        image.decode();
                        deskSprite = image.toSprite();
                    }
                    return -1;
                case 14:
                    if (!load) return 2;
                    if (kitchenUraImage == null) {
                        ImageData image = ResourceLoader.load("B3ZoomKitchenUra.gif");
                        image.decode();
                        kitchenUraImage = image.toSprite();
                    }
                    return -1;
                case 15:
                    if (!load) return 2;
                    if (keySprite2 == null) {
                        ImageData image = ResourceLoader.load("B3ZoomKitchenDown.gif");
                        image.decode();
                        keySprite2 = image.toSprite();
                    }
                    return -1;
                case 16:
                    if (!load) return 2;
                    if (keySprite4 == null) {
                        ImageData image = ResourceLoader.load("B3ZoomKitchenSide.gif");
                        image.decode();
                        keySprite4 = image.toSprite();
                    }
                    return -1;
                case 21:
                    if (!load) return 3;
                    if (doorRackSprite == null) {
                        ImageData image = ResourceLoader.load("B3ZoomHikidashiB.gif");
                        image.decode();
                        doorRackSprite = image.toSprite();
                    }
                    return -1;
                case 22:
                    if (!load) return 3;
                    if (enemySprite == null) {
                        ImageData image = ResourceLoader.load("B3ZoomShelfDown.gif");
                        image.decode();
                        enemySprite = image.toSprite();
                    }
                    return -1;
                case 23:
                    if (!load) return 3;
                    if (kinkoDownSprite == null) {
                        ImageData image = ResourceLoader.load("B3ZoomShelfSide.gif");
                        image.decode();
                        kinkoDownSprite = image.toSprite();
                    }
                    return -1;
                case 24:
                    if (!load) return 3;
                    if (bottleSprite == null) {
                        ImageData image = ResourceLoader.load("B3ZoomShika.gif");
                        image.decode();
                        bottleSprite = image.toSprite();
                    }
                    return -1;
                case 1024:
                    if (!load) return 0;
                    if (backgroundSprite2 == null) {
                        ImageData image = ResourceLoader.load("B3ZoomPanelTen.gif");
                        image.decode();
                        backgroundSprite2 = image.toSprite();
                    }
                    return -1;
                default: break;
            }
        } catch (Exception ex) {
            // ignore
        }
        // A failed load is swallowed, and the field that stayed null is tried again on the next
        // call.
        return -1;
    }
}
