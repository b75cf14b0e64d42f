package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    public static Renderer renderer;
    private int hitPanel;
    Sprite exitSprite;
    private boolean choosing;
    private boolean flagMode;
    private boolean paused;
    Sprite blankIcon;
    Sprite backgroundIcon;
    private boolean combineRequested;
    Sprite hikidashiBZoom;
    Sprite hikidashiDZoom;
    Sprite ballIcon;
    private boolean bottomHintShown;
    Sprite cabinetIcon;
    Sprite drawerIcon;
    private int currentScene;
    private boolean pendingSave;
    Sprite fieldSprite;
    Sprite cardIcon;
    private boolean zoomed;
    private boolean swapSoftKeys;
    Sprite itemEight;
    private boolean redrawPending;
    Sprite cursorImage2;
    Sprite itemTen;
    Sprite robBoxImage;
    private boolean showingMessage;
    Sprite cursorAltImage;
    private long flashEndTime;
    Sprite menuSprite2;
    Sprite cardBackIcon;
    private int selectedSlot;
    private boolean activeFlag;
    private int stepIndex;
    private boolean readyFlag;
    private boolean clearFlag;
    private int endingPage;
    Sprite effectSprite;
    Sprite backSprite;
    private boolean loadFlag;
    Sprite backSprite2;
    Sprite iconSprite;
    private boolean holdFlag;
    Sprite iconSprite2;
    Sprite panelSprite;
    private int itemCount3;
    Sprite keySprite;
    private boolean lockFlag;
    Sprite menuSprite4;
    private int menuMode;
    Sprite overlaySprite;
    Sprite overlaySprite2;
    private boolean openFlag;
    private int hitItem;
    private int slotCount;
    Sprite selectSprite;
    Sprite titleSprite;
    public int orientation;
    private int slotCount2;
    private int blockCount;
    public int flags2;
    private boolean confirmFlag;
    private Renderer renderer2;
    private boolean[] flags = new boolean[64];
    private int[] slotIds = new int[24];
    private int[] slotScenes = new int[24];
    private String[] itemNames = new String[24];
    private int[] slotIds2 = new int[8];
    private int[] choiceFlags = new int[8];
    private String[] slotLabels = new String[8];
    private Sprite[] slotSprites = new Sprite[8];
    private int[] slotStates = new int[8];
    private int[] slotValues = new int[8];
    private int[] slotItems2 = new int[8];
    Sprite[] overlayImages = new Sprite[3];
    private boolean[] hasSaved = new boolean[4];
    private int[] choiceState = new int[4];
    private int[] choiceResult = new int[4];

    /**
     * 溜まっているキー操作を処理します。
     */
    private void dispatchQueuedKey(int eventQueueCount, int transCount, int keyQueueCount) {
        // keyQueueCount indexes arrays of length 4, so it must be 0 to 3; a slot whose hasSaved
        // entry is false is skipped entirely, even for slot 0.
        if (!hasSaved[keyQueueCount]) {
            return;
        }
        int[] optionKeyCnt = choiceState;
        int nextKey = 0;
        // A choiceState of -1 marks an empty slot; any other value is a queued choice that runs
        // once here.
        if (optionKeyCnt[keyQueueCount] != -1) {
            setPendingMode(choiceState[keyQueueCount], keyQueueCount, false);
            renderer.lock();
            setVibration(choiceState[keyQueueCount], false);
            renderer.unlock();
            handleEvent(choiceState[keyQueueCount]);
            if (choiceState[keyQueueCount] == 13) {
                openUrl("https://app-maker.example/");
            }
            // Choices 14 to 18 each change a persisted setting, so every one of them sets
            // pendingSave.
            if (choiceState[keyQueueCount] == 14) {
                pendingSave = true;
                flags2 ^= 0x20;
            }
            if (choiceState[keyQueueCount] == 15) {
                pendingSave = true;
                flags2 ^= 0x40;
            }
            if (choiceState[keyQueueCount] == 16) {
                pendingSave = true;
                flags2 ^= 0x80;
            }
            if (choiceState[keyQueueCount] == 17) {
                pendingSave = true;
                int nextFlags;
                if (flagMode) {
                    // 0x100 -> 0x200 -> 0 の順に切り替える
                    int current = flags2;
                    // With flagMode on, both bits end up clear whenever either 0x100 or 0x200 is
                    // set, and 0x200 is set only when neither was: 0x300 becomes 0, 0x100 becomes
                    // 0, and 0 becomes 0x200.
                    if ((current & 0x200) != 0) {
                        flags2 = current & ~0x100;
                        nextFlags = flags2 & ~0x200;
                    } else if ((current & 0x100) != 0) {
                        nextFlags = current & ~0x100;
                    } else {
                        nextFlags = current | 0x200;
                    }
                } else {
                    // Without flagMode, only 0x100 flips, so 0x200 keeps whatever value it had.
                    nextFlags = flags2 ^ 0x100;
                }
                // This assignment decides the result, so the earlier write to flags2 in the 0x200
                // branch does not survive on its own.
                flags2 = nextFlags;
                showingMessage = false;
                // Choice 17 clears showingMessage and sets a 2.5 second flash, while choice 18
                // sets it and uses 4 seconds.
                flashEndTime = System.currentTimeMillis() + 2500L;
            }
            if (choiceState[keyQueueCount] == 18) {
                pendingSave = true;
                orientation = nextOrientation(orientation);
                showingMessage = true;
                flashEndTime = System.currentTimeMillis() + 4000L;
            }
            // The slot is emptied after its choice is handled, so the same choice does not run
            // again on the next call.
            choiceState[keyQueueCount] = -1;
            // The key stored for this slot is released only when isEnabledFor rejects it.
            if (!isEnabledFor(choiceResult[keyQueueCount])) {
                releaseKey(choiceResult[keyQueueCount]);
            }
            int menuMode = this.menuMode;
        }
        // Only slot 0 goes on to handle a pending item hit and panel hit; slots 1 to 3 stop here.
        if (keyQueueCount != 0) {
            return;
        }
        int npushOp = hitItem;
        // hitItem is cleared only when it maps to a nonzero value, so a hit whose value is 0 stays
        // pending for the next call.
        if (npushOp != -1) {
            int value = getDefaultValueFor(npushOp);
            if (value != 0) {
                hitItem = -1;
                blockCount = -1;
                pressKey(value);
            }
        }
        int panel = hitPanel;
        if (panel != -1) {
            // While paused, panels 7 to 15 go to handleMenuItem as menu indexes 0 to 8, for
            // example panel 9 gives index 2.
            if (paused) {
                switch (panel) {
                    case 7: case 8: case 9:
                    case 10: case 11: case 12:
                    case 13: case 14: case 15:
                        handleMenuItem(panel - 7);
                        break;
                    default:
                        break;
                }
            }

            // showEntry runs between lock and unlock on the shared renderer.
            renderer.lock();
            showEntry(hitPanel, false);
            renderer.unlock();

            switch (hitPanel) {
                case 0:
                    confirmFlag = true;
                    nextKey = 1;
                    break;
                case 1:
                    confirmFlag = false;
                    nextKey = 1;
                    break;
                case 3:
                    nextKey = 4;
                    break;
                case 4:
                    nextKey = 5;
                    break;
                case 5:
                    nextKey = 2;
                    break;
                case 6:
                    nextKey = 3;
                    break;
                case 7: case 8: case 9:
                case 10: case 11: case 12:
                case 13: case 14: case 15:
                    // While paused, panels 7 to 15 were already handled as menu items above, so no
                    // key is pressed for them.
                    if (paused) {
                        break;
                    }
                    nextKey = getDefaultValue();
                    break;
                // Any panel without its own case, such as 2, presses key 1.
                default:
                    nextKey = 1;
                    break;
            }

            // The hit is cleared before pressKey runs, so it is consumed even when nextKey is 0.
            hitPanel = -1;
            if (nextKey != 0) {
                pressKey(nextKey);
            }
        }
    }

    /**
     * エンディングのメッセージを表示します。
     */
    private void showEndingMessage2(boolean thread) {
        String cleanMsg = "";
        setTextBox(1, "");
        setTextBox(2, "");
        processQueuedActions();
        // The full 240 by 240 area is cleared to black before any ending text or overlay is drawn.
        drawPanel(0, 0, 240, 240, Color.rgb(0x00, 0x00, 0x00));

        // flags[60] chooses which of the two ending text sets is shown.
        if (flags[60]) {
            if (endingPage == 0) {
                cleanMsg = "\u3084\u3063\u305f\uff01 \u8131\u51fa\u3067\u304d\u305f\u308f\uff01\n\n\u3042\u306e\u4e80\u306f\u3001\u30bf\u30fc\u30c8\u30eb\u541b\u3088\u306d\uff01\n\n\u65e9\u901f\u3001\u5357\u5c71\u52d5\u7269\u5712\u306b\u96fb\u8a71\u3088\uff01";
                // On page 0 the overlay sprite is drawn only when thread is false; otherwise the
                // area is cleared again.
                if (thread) {
                    drawPanel(0, 0, 240, 240, Color.rgb(0x00, 0x00, 0x00));
                } else {
                    renderer2.drawSprite(overlayImages[0], 12, centerTextX(cleanMsg) - 40);
                }
            } else if (endingPage == 1) {
                // Page 1 sets text only and draws no overlay; any other page sets no ending text.
                cleanMsg = "\u8131\u51fa\u307e\u3067\u30d7\u30ec\u30fc\u3057\u3066\u3044\u305f\u3060\u304d\n\u3042\u308a\u304c\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\n\n\u304a\u3070\u3061\u3083\u3093\u306f\u3001\u61f8\u8cde\u91d11\u5343\u4e07\u5186\u3092\n\u624b\u306b\u5165\u308c\u308b\u3053\u3068\u304c\u51fa\u6765\u307e\u3057\u305f\uff01\n\n\u4eca\u56de\u306f\u30cf\u30c3\u30d4\u30fc\u30a8\u30f3\u30c9\u3067\u3057\u305f\uff01";
            }
        } else {
            if (endingPage == 0) {
                cleanMsg = "\u3084\u3063\u305f\uff01 \u8131\u51fa\u3067\u304d\u305f\u308f\uff01\n\n\u3042\u308c\uff1f \u3053\u308c\u3067\u826f\u304b\u3063\u305f\u306e\u304b\u3057\u3089\uff1f\n\n\u3044\u3084\u3001\u8131\u51fa\u51fa\u6765\u305f\u306e\u3060\u304b\u3089\u3001OK\u3088\u306d\uff01";
                if (thread) {
                    drawPanel(0, 0, 240, 240, Color.rgb(0x00, 0x00, 0x00));
                } else {
                    renderer2.drawSprite(overlayImages[0], 12, centerTextX(cleanMsg) - 40);
                }
            } else if (endingPage == 1) {
                cleanMsg = "\u8131\u51fa\u307e\u3067\u30d7\u30ec\u30fc\u3057\u3066\u3044\u305f\u3060\u304d\n\u3042\u308a\u304c\u3068\u3046\u3054\u3056\u3044\u307e\u3059\u3002\n\n\u4eca\u56de\u306f\u30ce\u30fc\u30de\u30eb\u30a8\u30f3\u30c9\u3067\u3057\u305f\uff01\n";
            }
        }
        drawFadingMessage(cleanMsg, 64, thread);
    }

    /**
     * キーコードからゲーム内のキー番号へ変換します。
     *
     * @param keyCode キーコードです。
     * @return キー番号です。対応しない場合は -1 です。
     */
    private int translateKeyCode(int keyCode) {
        // With swapSoftKeys set, BACK and MENU trade places before every later check, including
        // the START check below.
        boolean x = swapSoftKeys;
        if (x) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                keyCode = KeyEvent.KEYCODE_MENU;
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                keyCode = KeyEvent.KEYCODE_BACK;
            }
        }
        // Volume keys are always unmapped, even before checkKeyAction sees them.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
            return -1;
        // A mapping from checkKeyAction takes precedence over the table below.
        int ake = checkKeyAction(keyCode);
        if (ake != -1) return ake;
        // On devices that report a START button, BACK gives 1 instead of 7.
        if (KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BUTTON_START)
                && keyCode == KeyEvent.KEYCODE_BACK) {
            return 1;
        }
        // Several keys share one number. For example, 7 comes from SOFT_RIGHT, BACK, CAMERA, S,
        // SWITCH_CHARSET, BUTTON_X, F2 and F4.
        switch (keyCode) {
            case KeyEvent.KEYCODE_SOFT_LEFT:
                return 6;
            case KeyEvent.KEYCODE_SOFT_RIGHT:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CAMERA:
                return 7;
            case KeyEvent.KEYCODE_D:
                return 20;
            case KeyEvent.KEYCODE_F:
                return 21;
            case KeyEvent.KEYCODE_S:
                return 7;
            case KeyEvent.KEYCODE_V:
                return 18;
            case KeyEvent.KEYCODE_X:
                return 23;
            case KeyEvent.KEYCODE_Z:
                return 22;
            case KeyEvent.KEYCODE_SPACE:
                return 1;
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_A:
                return 6;
            case KeyEvent.KEYCODE_B:
                return 19;
            case KeyEvent.KEYCODE_P:
                return 5;
            case KeyEvent.KEYCODE_Q:
                return 4;
            case KeyEvent.KEYCODE_ENVELOPE:
                return 6;
            case KeyEvent.KEYCODE_ENTER:
                return 1;
            case KeyEvent.KEYCODE_BUTTON_START:
                return 19;
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                return 18;
            case KeyEvent.KEYCODE_0:
                return 8;
            case KeyEvent.KEYCODE_1:
                return 9;
            case KeyEvent.KEYCODE_2:
                return 10;
            case KeyEvent.KEYCODE_3:
                return 11;
            case KeyEvent.KEYCODE_4:
                return 12;
            case KeyEvent.KEYCODE_5:
                return 13;
            case KeyEvent.KEYCODE_6:
                return 14;
            case KeyEvent.KEYCODE_7:
                return 15;
            case KeyEvent.KEYCODE_8:
                return 16;
            case KeyEvent.KEYCODE_9:
                return 17;
            case KeyEvent.KEYCODE_STAR:
                return 18;
            case KeyEvent.KEYCODE_POUND:
                return 19;
            case KeyEvent.KEYCODE_DPAD_UP:
                return 2;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 3;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 4;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 5;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return 1;
            case KeyEvent.KEYCODE_I:
                return 2;
            case KeyEvent.KEYCODE_J:
                return 4;
            case KeyEvent.KEYCODE_K:
            case KeyEvent.KEYCODE_L:
                return 5;
            case KeyEvent.KEYCODE_M:
                return 3;
            case KeyEvent.KEYCODE_PICTSYMBOLS:
            case KeyEvent.KEYCODE_BUTTON_Y:
                return 6;
            case KeyEvent.KEYCODE_SWITCH_CHARSET:
            case KeyEvent.KEYCODE_BUTTON_X:
                return 7;
            case KeyEvent.KEYCODE_BUTTON_A:
                return 20;
            case KeyEvent.KEYCODE_BUTTON_B:
                return 21;
            case KeyEvent.KEYCODE_BUTTON_C:
                return 22;
            case KeyEvent.KEYCODE_BUTTON_Z:
                return 23;
            case KeyEvent.KEYCODE_BUTTON_L1:
                return 4;
            case KeyEvent.KEYCODE_BUTTON_R1:
                return 5;
            case KeyEvent.KEYCODE_F1:
            case KeyEvent.KEYCODE_F3:
                return 6;
            case KeyEvent.KEYCODE_F2:
            case KeyEvent.KEYCODE_F4:
                return 7;
        }
        // Any key not listed gives -1.
        return -1;
    }

    /**
     * 拡大画像をロードします。
     */
    private int loadZoomImage(boolean flag) {
        try {
            // With flag true, the zoom image for the scene is loaded and -1 is returned. With flag
            // false, the scene's group is returned: 0 for scene 5, 1 for 7 to 14, 2 for 18 to 22,
            // and 3 for 28 to 30.
            switch (currentScene) {
                case 0:
                case 1:
                case 2:
                case 3:
                    // Scenes 0 to 3 release images and return -1 whatever flag is.
                    releaseImages(false);
                    return -1;
                case 5:
                    if (flag) {
                        // Each sprite is decoded only while its field is null, so repeated calls
                        // reuse the first decode.
                        if (cursorImage2 == null) {
                            GifDecoder dec = ResourceLoader.load("B2ZoomPanelTen.gif");
                            dec.decode();
                            cursorImage2 = dec.getSprite();
                        }
                        return -1;
                    }
                    return 0;
                case 7:
                    if (flag) {
                        if (backgroundIcon == null) {
                            GifDecoder dec = ResourceLoader.load("B2ZoomDeskUp.gif");
                            dec.decode();
                            backgroundIcon = dec.getSprite();
                        }
                        return -1;
                    }
                    return 1;
                case 9:
                case 8:
                case 11:
                case 12:
                case 13:
                    if (flag) {
                        if (hikidashiDZoom == null) {
                            GifDecoder dec = ResourceLoader.load("B2ZoomHikidashiD.gif");
                            dec.decode();
                            hikidashiDZoom = dec.getSprite();
                        }
                        return -1;
                    }
                    return 1;
                case 14:
                    if (flag) {
                        if (itemTen == null) {
                            GifDecoder dec = ResourceLoader.load("B2ZoomPicture.gif");
                            dec.decode();
                            itemTen = dec.getSprite();
                        }
                        return -1;
                    }
                    return 1;
                case 18:
                    if (flag) {
                        if (drawerIcon == null) {
                            GifDecoder dec = ResourceLoader.load("B2ZoomKitchenSui.gif");
                            dec.decode();
                            drawerIcon = dec.getSprite();
                        }
                        return -1;
                    }
                    return 2;
                case 19:
                    if (flag) {
                        if (cardIcon == null) {
                            GifDecoder dec = ResourceLoader.load("B2ZoomKitchenUp.gif");
                            dec.decode();
                            cardIcon = dec.getSprite();
                        }
                        return -1;
                    }
                    return 2;
                case 20:
                    if (flag) {
                        if (ballIcon == null) {
                            GifDecoder dec = ResourceLoader.load("B2ZoomKitchenDown.gif");
                            dec.decode();
                            ballIcon = dec.getSprite();
                        }
                        return -1;
                    }
                    return 2;
                case 21:
                    if (flag) {
                        if (cabinetIcon == null) {
                            GifDecoder dec = ResourceLoader.load("B2ZoomKitchenSide.gif");
                            dec.decode();
                            cabinetIcon = dec.getSprite();
                        }
                        return -1;
                    }
                    return 2;
                case 22:
                    if (flag) {
                        if (itemEight == null) {
                            GifDecoder dec = ResourceLoader.load("B2ZoomPanelBee.gif");
                            dec.decode();
                            itemEight = dec.getSprite();
                        }
                        return -1;
                    }
                    return 2;
                case 28:
                    if (flag) {
                        if (hikidashiBZoom == null) {
                            GifDecoder dec = ResourceLoader.load("B2ZoomHikidashiB.gif");
                            dec.decode();
                            hikidashiBZoom = dec.getSprite();
                        }
                        return -1;
                    }
                    return 3;
                case 29:
                    if (flag) {
                        if (cardBackIcon == null) {
                            GifDecoder dec = ResourceLoader.load("B2ZoomShelfDown.gif");
                            dec.decode();
                            cardBackIcon = dec.getSprite();
                        }
                        return -1;
                    }
                    return 3;
                case 30:
                    if (flag) {
                        // Scene 30 needs two sprites, and each one is loaded on its own.
                        if (robBoxImage == null) {
                            GifDecoder dec = ResourceLoader.load("B2ZoomRobBox.gif");
                            dec.decode();
                            robBoxImage = dec.getSprite();
                        }
                        if (cursorAltImage == null) {
                            GifDecoder dec = ResourceLoader.load("B2ZoomRobBoxOpen.gif");
                            dec.decode();
                            cursorAltImage = dec.getSprite();
                        }
                        return -1;
                    }
                    return 3;
                // Scenes with no case, such as 6 or 10, give -1 and load nothing.
                default:
                    return -1;
            }
        } catch(Exception e) {
            // 読み込めなかった画像は未設定のままにする
        }

        // After a failed load the field stays null, so the next call for that scene tries again,
        // and this call returns -1.
        return -1;
    }

    /**
     * 現在の場面の項目と、選択中のアイテムを描画します。
     */
    private void updateSelection2() {
        boolean found = false;
        int itemId = 0;
        // The first entry in slotIds whose scene matches wins. slotStates is searched only when
        // none matches, and drawState runs when neither does.
        for (int index = 0; index < itemCount3; index++) {
            if (slotScenes[index] == currentScene) {
                itemId = slotIds[index];
                found = true;
                break;
            }
        }
        if (!found) {
            for (int index = 0; index < slotCount2; index++) {
                if (slotStates[index] == currentScene) {
                    itemId = slotValues[index];
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            drawMenuItem(itemId, false);
        } else {
            drawState(currentScene);
        }

        // The selected item and its note are drawn only while choosing.
        if (!choosing) return;

        // selectedSlot indexes an array of length 8, so it must be 0 to 7.
        int selectedItem = slotItems2[selectedSlot];
        for (int caseIndex = 0; caseIndex < itemCount3; caseIndex++) {
            if (slotIds[caseIndex] == selectedItem) {
                String note = itemNames[caseIndex];
                for (int slot = 0; slot < slotCount; slot++) {
                    // The note is replaced by the slot label only when the ids match, that slot's
                    // flag is set and it has a sprite. choiceFlags values index flags, so they
                    // must be 0 to 63.
                    if (slotIds[caseIndex] == slotIds2[slot] && flags[choiceFlags[slot]] && slotSprites[slot] != null) {
                        note = slotLabels[slot];
                        break;
                    }
                }
                drawMenuItem(slotIds[caseIndex], true);
                showNote(note);
                // Only the first entry whose id matches is drawn; if none matches, no selection is
                // drawn.
                return;
            }
        }
    }

    /**
     * 入力状態をリセットし、場面を更新します。
     */
    private void resetInputState2() {
        // These flags are cleared before advanceStage runs, so it sees the input state already
        // reset.
        combineRequested = false;
        bottomHintShown = false;
        zoomed = false;

        int expected = advanceStage(false);
        // A result of -1 keeps the current scene.
        if (expected != -1) {
            currentScene = expected;
        }

        showStatusMessage();
    }

}
