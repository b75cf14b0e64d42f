package jp.ralrerel.zescape;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Game surface that holds every sprite field and the puzzle state: 64 flags, 32 counters, eight
 * item slots and per-item arrays of 50 entries.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Drawing position of the choice text in drawItems.
     */
    private static final int ITEM_HINT_X = 30;
    private static final int ITEM_HINT_Y = 90;
    Sprite bookSprite;
    Sprite shelfItemSprite;
    Sprite bedroomHint;
    Sprite tableItemSprite;
    Sprite imageWithCoat;
    Sprite drawerItemSprite;
    Sprite bedImage;
    Sprite imageWithoutCoat;
    Sprite caseItemSprite;
    Sprite bedDownImage;
    Sprite coatHanger;
    Sprite sideDoorSprite;
    Sprite bedLeftImage;
    Sprite keySprite;
    Sprite bedRightImage;
    Sprite backgroundImage;
    Sprite bedroomLight;
    Sprite floorItemSprite;
    Sprite bedFrontImage;
    Sprite leftSprite;
    Sprite panelSprite;
    Sprite bedDoorImage;
    Sprite ikaSprite;
    Sprite cardImage;
    Sprite ika2Sprite;
    Sprite closetImage;
    Sprite butterSprite;
    Sprite wallPropSprite;
    Sprite drawerImage;
    Sprite anaOnSprite;
    Sprite kitchenSideImage;
    Sprite frameImage;
    Sprite anaOffSprite;
    Sprite hintPanelImage;
    private int currentIndex;
    Sprite fukidashiSprite;
    Sprite boxItemSprite;
    Sprite keyPanelImage;
    private int currentScene;
    Sprite komaKemuSprite;
    Sprite cabinetImage;
    private boolean animated;
    Sprite komaOniSprite;
    Sprite cellarImage;
    Sprite noteA;
    Sprite noteB;
    Sprite cursorImage;
    Sprite iconImage;
    private boolean initialized;
    Sprite logoImage;
    Sprite titleImage;
    private boolean suspended;
    private boolean touchLocked;
    private boolean redrawNeeded;
    private boolean keyHeld;
    private boolean surfaceReady;
    private boolean menuVisible;
    Sprite chairA;
    private int stepCount;
    Sprite mapImage;
    private boolean stageCleared;
    Sprite doorSprite3;
    Sprite menuImage;
    private boolean hintShown;
    Sprite lampB;
    Sprite lampA;
    Sprite messageWindowImage;
    private boolean saveNeeded;
    Sprite buttonImage;
    private boolean soundOn;
    Sprite switchSprite;
    Sprite boxTanaSprite;
    Sprite chestSprite2;
    Sprite arrowImage;
    Sprite doorSprite4;
    Sprite doorB;
    Sprite deskSprite5;
    Sprite deskDarkSprite;
    Sprite bukubukuSprite;
    Sprite itemWindowImage;
    Sprite dispUsbSprite;
    private int activeItem;
    Sprite fontImage;
    Sprite dispHintSprite;
    private int activeSlot;
    Sprite driverSprite;
    Sprite coinSprite;
    private int progress;
    Sprite tableSprite2;
    Sprite consentSprite;
    private String currentLabel;
    Sprite cupboardA;
    Sprite cupboardB;
    private int cursorRow;
    Sprite cupboardC;
    private int page;
    Sprite cupboardD;
    private int gameMode;
    Sprite numberImage;
    Sprite btnPushSprite2;
    Sprite markImage;
    Sprite effectImage;
    Sprite fadeImage;
    Sprite btnPullSprite2;
    Sprite hangerSprite;
    Sprite hatchSprite2;
    private boolean[] flags = new boolean[64];
    private int[] counters = new int[32];
    private String[] actionLabels = new String[50];
    private int[] slotItems2 = new int[8];
    private int touchedRegion = -10341;
    private int[] itemStatuses = new int[50];
    private boolean[] itemPicked = new boolean[50];
    private boolean[] itemSeen = new boolean[50];

    /**
     * With load true, each sprite is loaded only while its field is null, so repeated calls keep
     * sprites already present. With load false, each non-null sprite is released and its field
     * nulled. If a load throws partway, the sprites built so far stay set, and a later load call
     * builds only the missing ones.
     */
    private void loadOrReleaseSprites(boolean load) {
        Sprite sprite = chairA;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartRobBox.gif");
                bld.decode();
                chairA = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            chairA = null;
        }
        sprite = mapImage;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartRobOpen.gif");
                bld.decode();
                mapImage = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            mapImage = null;
        }
        sprite = doorSprite3;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartUsb.gif");
                bld.decode();
                doorSprite3 = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            doorSprite3 = null;
        }
        sprite = lampB;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartUsbIn.gif");
                bld.decode();
                lampB = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            lampB = null;
        }
        sprite = lampA;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartUsbInOut.gif");
                bld.decode();
                lampA = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            lampA = null;
        }
        sprite = switchSprite;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartSwitch.gif");
                bld.decode();
                switchSprite = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            switchSprite = null;
        }
        sprite = boxTanaSprite;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartBoxTana.gif");
                bld.decode();
                boxTanaSprite = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            boxTanaSprite = null;
        }
        sprite = chestSprite2;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartMemo.gif");
                bld.decode();
                chestSprite2 = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            chestSprite2 = null;
        }
        sprite = doorSprite4;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartDoor.gif");
                bld.decode();
                doorSprite4 = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            doorSprite4 = null;
        }
        sprite = doorB;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartDoorOpen.gif");
                bld.decode();
                doorB = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            doorB = null;
        }
        sprite = deskSprite5;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartDesk.gif");
                bld.decode();
                deskSprite5 = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            deskSprite5 = null;
        }
        sprite = deskDarkSprite;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartDeskDark.gif");
                bld.decode();
                deskDarkSprite = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            deskDarkSprite = null;
        }
        sprite = dispUsbSprite;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartDispUsb.gif");
                bld.decode();
                dispUsbSprite = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            dispUsbSprite = null;
        }
        sprite = dispHintSprite;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartDispHint.gif");
                bld.decode();
                dispHintSprite = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            dispHintSprite = null;
        }
        sprite = driverSprite;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartDriver.gif");
                bld.decode();
                driverSprite = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            driverSprite = null;
        }
        sprite = tableSprite2;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartTetsuY.gif");
                bld.decode();
                tableSprite2 = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            tableSprite2 = null;
        }
        sprite = cupboardA;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartPage1.gif");
                bld.decode();
                cupboardA = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            cupboardA = null;
        }
        sprite = cupboardB;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartPage2.gif");
                bld.decode();
                cupboardB = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            cupboardB = null;
        }
        sprite = cupboardC;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartPage3.gif");
                bld.decode();
                cupboardC = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            cupboardC = null;
        }
        sprite = cupboardD;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartPage4.gif");
                bld.decode();
                cupboardD = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            cupboardD = null;
        }
        sprite = btnPushSprite2;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartBtnPush.gif");
                bld.decode();
                btnPushSprite2 = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            btnPushSprite2 = null;
        }
        sprite = btnPullSprite2;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartBtnPull.gif");
                bld.decode();
                btnPullSprite2 = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            btnPullSprite2 = null;
        }
        sprite = hatchSprite2;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartKabeKey2.gif");
                bld.decode();
                hatchSprite2 = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            hatchSprite2 = null;
        }
        sprite = bookSprite;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartCard.gif");
                bld.decode();
                bookSprite = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            bookSprite = null;
        }
        sprite = bedroomHint;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartCardIn.gif");
                bld.decode();
                bedroomHint = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            bedroomHint = null;
        }
        sprite = imageWithCoat;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartKinko.gif");
                bld.decode();
                imageWithCoat = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            imageWithCoat = null;
        }
        sprite = imageWithoutCoat;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartKinkoB.gif");
                bld.decode();
                imageWithoutCoat = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            imageWithoutCoat = null;
        }
        sprite = coatHanger;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartRezoko.gif");
                bld.decode();
                coatHanger = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            coatHanger = null;
        }
        sprite = keySprite;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartKey.gif");
                bld.decode();
                keySprite = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            keySprite = null;
        }
        sprite = bedroomLight;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartDenchiIn.gif");
                bld.decode();
                bedroomLight = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            bedroomLight = null;
        }
        sprite = leftSprite;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartPenLight.gif");
                bld.decode();
                leftSprite = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            leftSprite = null;
        }
        sprite = ikaSprite;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartIka.gif");
                bld.decode();
                ikaSprite = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            ikaSprite = null;
        }
        sprite = ika2Sprite;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartIka2.gif");
                bld.decode();
                ika2Sprite = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            ika2Sprite = null;
        }
        sprite = butterSprite;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartButter.gif");
                bld.decode();
                butterSprite = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            butterSprite = null;
        }
        sprite = anaOnSprite;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPart9AnaOn.gif");
                bld.decode();
                anaOnSprite = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            anaOnSprite = null;
        }
        sprite = anaOffSprite;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPart9AnaOff.gif");
                bld.decode();
                anaOffSprite = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            anaOffSprite = null;
        }
        sprite = komaKemuSprite;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartKomaKemu.gif");
                bld.decode();
                komaKemuSprite = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            komaKemuSprite = null;
        }
        sprite = komaOniSprite;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartKomaOni.gif");
                bld.decode();
                komaOniSprite = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            komaOniSprite = null;
        }
        sprite = fukidashiSprite;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartFukidashi.gif");
                bld.decode();
                fukidashiSprite = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            fukidashiSprite = null;
        }
        sprite = noteA;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartSenko.gif");
                bld.decode();
                noteA = bld.build();
            }
        } else if (sprite != null) {
            sprite.release();
            noteA = null;
        }
        sprite = noteB;
        if (load) {
            if (sprite == null) {
                SpriteBuilder bld = ResourceLoader.loadSprite("OKPartSingo.gif");
                bld.decode();
                noteB = bld.build();
            }
            // Loading ends here. Only the false path goes on to release noteB.
            return;
        }
        if (sprite != null) {
            sprite.release();
            noteB = null;
        }
    }

    // Flag 26 decides which of the two direction flags has to be set already.
    private boolean checkMoveKey(int direction) {
        // The direction must be 0 to 3. Any other value leaves key1 and key2 at -1, and the flags
        // lookup below then throws ArrayIndexOutOfBoundsException.
        int key1 = -1;
        int key2 = -1;
        switch(direction) {
        case 0:
            key1 = 41; key2 = 45; break;
        case 1:
            key1 = 42; key2 = 46; break;
        case 2:
            key1 = 43; key2 = 47; break;
        case 3:
            key1 = 44; key2 = 48; break;
        }

        // With flag 26 set, the call passes only if flags[key1] is set; with flag 26 clear, it
        // passes only if flags[key2] is set. For example, direction 2 with flag 26 set needs
        // flags[43], and with flag 26 clear it needs flags[47].
        if ((!flags[key1] || !flags[26]) && (!flags[key2] || flags[26])) {
            resetSecretKeys();
            return false;
        }

        // Vibration starts only on the flag 26 path where key2 was not yet set. Repeating a move
        // that already has key2 set stays silent.
        if (!flags[key2]) {
            setVibration(true);
        }

        // These two writes come after resetSecretKeys, so they are what remains afterwards. key1
        // is cleared, so the same direction cannot pass again through flag 26 until key1 is set
        // again.
        resetSecretKeys();
        flags[key1] = false;
        flags[key2] = true;
        return true;
    }

    /**
     * The sprite fields are read now, when this method runs. A sprite loaded into its field later
     * does not change the argument passed here. Width and height of -1 appear only on calls that
     * also pass a sprite.
     */
    private void initLayout() {
        addButton(98, 109, 20, 20, 0, 6, -1, null, null);
        addButton(105, 130, 5, 20, 0, 8, -1, null, null);
        addButton(42, 130, 20, 20, 0, 9, -1, null, null);
        addButton(140, 92, -1, -1, 0, -1, -1, wallPropSprite, null);
        addButton(12, 135, -1, -1, 6, 10, 0, floorItemSprite, null);
        addButton(69, 28, -1, -1, 18, 11, 8, shelfItemSprite, null);
        addButton(155, 65, -1, -1, 3, 5, -1, sideDoorSprite, null);
        // Twelve 40 x 26 cells form three rows at y 87, 113 and 139, with columns at x 40, 80, 120
        // and 160. They are added starting with the y 139 row, then the y 87 row, then the y 113
        // row.
        addButton(120, 139, 40, 26, 5, -1, -1, null, null);
        addButton(160, 139, 40, 26, 5, -1, -1, null, null);
        addButton(40, 139, 40, 26, 5, -1, -1, null, null);
        addButton(80, 139, 40, 26, 5, -1, -1, null, null);
        addButton(40, 87, 40, 26, 5, -1, -1, null, null);
        addButton(80, 87, 40, 26, 5, -1, -1, null, null);
        addButton(120, 87, 40, 26, 5, -1, -1, null, null);
        addButton(160, 87, 40, 26, 5, -1, -1, null, null);
        addButton(40, 113, 40, 26, 5, -1, -1, null, null);
        addButton(80, 113, 40, 26, 5, -1, -1, null, null);
        addButton(120, 113, 40, 26, 5, -1, -1, null, null);
        addButton(160, 113, 40, 26, 5, -1, -1, null, null);
        // Four 14 x 14 areas sit near the corners, at x 23 or 25 and x 200, on y 35 and y 160.
        addButton(23, 35, 14, 14, 5, -1, -1, null, null);
        addButton(200, 35, 14, 14, 5, -1, -1, null, null);
        addButton(25, 160, 14, 14, 5, -1, -1, null, null);
        addButton(200, 160, 14, 14, 5, -1, -1, null, null);
        addButton(155, 97, 10, 10, 0, -1, -1, null, "鍵がかかっている…");
        addButton(154, 48, 56, 112, 0, -1, -1, null, null);
        // A 3 x 3 grid of 34 x 11 cells starting at (68, 145). Its sixth argument runs 12 to 20 in
        // row-major order, so (102, 156) gets 16.
        addButton(68, 145, 34, 11, 1, 12, -1, null, null);
        addButton(102, 145, 34, 11, 1, 13, -1, null, null);
        addButton(136, 145, 34, 11, 1, 14, -1, null, null);
        addButton(68, 156, 34, 11, 1, 15, -1, null, null);
        addButton(102, 156, 34, 11, 1, 16, -1, null, null);
        addButton(136, 156, 34, 11, 1, 17, -1, null, null);
        addButton(68, 167, 34, 11, 1, 18, -1, null, null);
        addButton(102, 167, 34, 11, 1, 19, -1, null, null);
        addButton(136, 167, 34, 11, 1, 20, -1, null, null);
        addButton(154, 55, -1, -1, 1, 21, -1, panelSprite, null);
        addButton(134, 107, 50, 30, 21, -1, -1, null, null);
        addButton(117, 64, -1, -1, 15, 22, 6, boxItemSprite, null);
        addButton(60, 84, -1, -1, 13, 23, 10, drawerItemSprite, null);
        addButton(87, 104, -1, -1, 19, 24, 2, bukubukuSprite, null);
        addButton(117, 64, -1, -1, 18, 25, 11, caseItemSprite, null);
        addButton(67, 114, -1, -1, 17, 26, 9, tableItemSprite, null);
        addButton(126, 98, 58, 36, 2, 27, -1, null, null);
        addButton(124, 138, 60, 14, 2, 28, -1, null, null);
        addButton(124, 152, 60, 20, 2, 29, -1, null, null);
        addButton(20, 0, 200, 180, 27, -1, -1, null, null);
        addButton(32, 142, 6, 8, 2, -1, -1, consentSprite, "コンセントのようだけど…");
        addButton(94, 51, 10, 10, 2, 30, -1, null, null);
        addButton(54, 52, -1, -1, 2, 31, 4, hangerSprite, null);
        addButton(46, 102, 32, 9, 3, 32, -1, null, null);
        addButton(78, 128, 32, 11, 3, 33, -1, null, null);
        addButton(78, 139, 32, 11, 3, 34, -1, null, null);
        addButton(78, 150, 32, 11, 3, 35, -1, null, null);
        addButton(42, 140, 34, 20, 3, 36, -1, null, null);
        addButton(45, 90, 25, 10, 3, 38, -1, null, null);
        addButton(88, 92, 5, 20, 3, 39, -1, null, null);
        addButton(40, 116, -1, -1, 36, 40, 1, coinSprite, null);
    }

    /**
     * Resets all per-stage state for currentIndex, which must be within 0 to 49 because the
     * per-item arrays hold 50 entries.
     */
    private void startStage() {
        itemPicked[currentIndex] = false;
        // A chained assignment: itemSeen for this stage and animated both become true only in game
        // mode 2.
        itemSeen[currentIndex] = animated = gameMode == 2;
        progress = 0;
        // The label is taken before restoreState runs, so it reflects actionLabels as it stood on
        // entry.
        currentLabel = actionLabels[currentIndex];
        restoreState();
        stepCount = 0;
        // This overwrites the field's initial value, so every started stage begins with 100 here.
        touchedRegion = 100;
        resetState3();
        currentScene = 0;
        // Slots, flags and counters are wiped after restoreState and resetState3. Whatever those
        // two leave in these arrays does not survive.
        for (int i = 0; i < 8; ++i)
            slotItems2[i] = -1;
        for (int i = 0; i < 64; ++i)
            flags[i] = false;
        for (int i = 0; i < 32; ++i)
            counters[i] = 0;
        activeItem = -1;
        activeSlot = -1;
        // The per-stage flag setup runs after the wipe, so its values are kept. Stage 0 and stages
        // above 4 start with every flag false.
        switch (currentIndex) {
        case 1:
            resetFlags();
            break;
        case 2:
            resetFlags2();
            break;
        case 3:
            resetFlags3();
            break;
        case 4:
            resetFlags4();
            break;
        }
        // resetMode runs last, after all stage data is in place.
        resetMode();
    }

    /**
     * Maps a slot number to the first of the 19 flagTable rows whose column 6 holds it. Returns -1
     * when no row matches. The parameter hides the flags field inside this method.
     */
    private int findSlotIndex(int flags) {
        for (int i = 0; i < 19; ++i) {
            if (flagTable[i][6] == flags) {
                return i;
            }
        }
        return -1;
    }

    private void drawItems() {
        drawCurtain();
        menuVisible = true;
        drawText(getChoiceTexts(this.page), ITEM_HINT_X, ITEM_HINT_Y, cursorRow, 180);
        revealRooms(getColumnCount(this.page));
        // This local copy shadows the field and is used only to find the first slot on the page.
        int page = this.page;
        int slot = page * 5;
        // The HUD follows the row under the cursor, so on page 2 with cursorRow 1 it describes
        // slot 11.
        drawHud(findSlotIndex(page * 5 + cursorRow));
        // Each page shows up to five slots, starting at page * 5. Page 3 covers slots 15 to 18 and
        // stops at four rows, because slots end at 19.
        for (int j = 0; j < 5 && slot < 19; ++j, ++slot) {
            // Every slot number reached here has to appear in column 6 of flagTable. Otherwise the
            // -1 result would index flagTable and itemStatuses at -1.
            int index = findSlotIndex(slot);
            int x = 192;
            // Rows start at y = 99 and step by getLineHeight(). Icons are drawn 2 pixels lower
            // than the row's y.
            int y = getLineHeight() * j + 103 - 4;
            // A row counts as complete only when status bit 1 is set, plus bit 2 if column 4 is
            // nonzero, plus bit 4 if column 5 is nonzero. An incomplete row gets icon 1 only when
            // its status is nonzero at all. A zero status leaves x at 192.
            if ((flagTable[index][4] != 0 && (itemStatuses[index] & 2) == 0)
                    || (flagTable[index][5] != 0 && (itemStatuses[index] & 4) == 0)
                    || (itemStatuses[index] & 1) == 0) {
                if (itemStatuses[index] != 0) {
                    drawIcon(1, 192, y + 2);
                    x = 176;
                }
            }
            else {
                drawIcon(3, 192, y + 2);
                x = 176;
            }
            // The icons pack leftward from x = 192 in steps of 16. With a status icon, icon 2
            // lands at 176 and icon 0 at 160. Without one, icon 2 takes 192 and icon 0 goes to
            // 176.
            if (flagTable[index][0] == 1) {
                drawIcon(2, x, y + 2);
                x -= 16;
            }
            if (itemPicked[index])
                drawIcon(0, x, y + 2);
        }
    }

    /**
     * With skipRelease true, the fields are only set to null and release() is not called on any of
     * them. With false, each non-null sprite is released before its field is cleared.
     */
    private void releaseFrameSprites(boolean skipRelease) {
        Sprite sprite;
        if (!skipRelease) {
            sprite = bedImage;
            if (sprite != null) {
                sprite.release();
                bedImage = null;
            }
        } else {
            bedImage = null;
        }
        if (!skipRelease) {
            sprite = bedDownImage;
            if (sprite != null) {
                sprite.release();
                bedDownImage = null;
            }
        } else {
            bedDownImage = null;
        }
        if (!skipRelease) {
            sprite = bedLeftImage;
            if (sprite != null) {
                sprite.release();
                bedLeftImage = null;
            }
        } else {
            bedLeftImage = null;
        }
        if (!skipRelease) {
            sprite = bedRightImage;
            if (sprite != null) {
                sprite.release();
                bedRightImage = null;
            }
        } else {
            bedRightImage = null;
        }
        if (!skipRelease) {
            sprite = bedFrontImage;
            if (sprite != null) {
                sprite.release();
                bedFrontImage = null;
            }
        } else {
            bedFrontImage = null;
        }
        if (!skipRelease) {
            sprite = bedDoorImage;
            if (sprite != null) {
                sprite.release();
                bedDoorImage = null;
            }
        } else {
            bedDoorImage = null;
        }
        if (!skipRelease) {
            sprite = cardImage;
            if (sprite != null) {
                sprite.release();
                cardImage = null;
            }
        } else {
            cardImage = null;
        }
        if (!skipRelease) {
            sprite = closetImage;
            if (sprite != null) {
                sprite.release();
                closetImage = null;
            }
        } else {
            closetImage = null;
        }
        if (!skipRelease) {
            sprite = drawerImage;
            if (sprite != null) {
                sprite.release();
                drawerImage = null;
            }
        } else {
            drawerImage = null;
        }
        if (!skipRelease) {
            sprite = kitchenSideImage;
            if (sprite != null) {
                sprite.release();
                kitchenSideImage = null;
            }
        } else {
            kitchenSideImage = null;
        }
        if (!skipRelease) {
            sprite = hintPanelImage;
            if (sprite != null) {
                sprite.release();
                hintPanelImage = null;
            }
        } else {
            hintPanelImage = null;
        }
        if (!skipRelease) {
            sprite = keyPanelImage;
            if (sprite != null) {
                sprite.release();
                keyPanelImage = null;
            }
        } else {
            keyPanelImage = null;
        }
        if (!skipRelease) {
            sprite = cabinetImage;
            if (sprite != null) {
                sprite.release();
                cabinetImage = null;
            }
        } else {
            cabinetImage = null;
        }
        if (!skipRelease) {
            sprite = cellarImage;
            if (sprite == null) {
                // cellarImage is last, so returning here skips nothing. Its field is already null
                // in this case.
                return;
            }
            sprite.release();
        }
        cellarImage = null;
    }

    /**
     * Always returns 0.
     */
    private int getBaseIndex() {
        return 0;
    }
}
