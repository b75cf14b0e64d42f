package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

// Main gameplay surface.
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Static, so every GameView instance draws through the same renderer.
     */
    public static Renderer renderer;
    private boolean isActive;
    private boolean paused;
    private int frameCounter;
    private boolean cleared;
    private int timerMask;               // cleared again 3 s after it is set, unless held
    /**
     * Zero means the countdown has not started yet. Only updateMessageTimer resets it, so clearing
     * timerMask anywhere else leaves the old start time in place.
     */
    private long hintTimestamp;          // ms timestamp when timerMask was first seen set
    /**
     * drawItemCount reads only index 1.
     */
    private int[] counters = new int[32];
    private boolean dirty;

    private boolean menuShown;           // true: menu list, false: exit confirmation
    private boolean showHint;
    private boolean layerSelected;
    /**
     * The menu box is itemCount * 26 + 44 px tall and must fit a 240 px screen. Seven rows give
     * 226 px; eight give 252 px and a negative top.
     */
    private int itemCount;               // number of rows in the menu
    /**
     * activateSwitch uses index 33 as its gate and 36..43 as four switch pairs.
     */
    private boolean[] flags = new boolean[64];
    /**
     * Indexed by drawItemCount, so its argument must be 0..7.
     */
    private int[] slotItems = new int[8];
    /**
     * While element 0 is true, updateMessageTimer neither starts nor finishes the countdown.
     */
    private boolean[] flagsHeld = new boolean[4];

    // Part images of the first room
    Sprite calendarSprite;
    Sprite chokinSprite;
    Sprite clockSprite;
    Sprite colorSprite;
    Sprite batterySprite;
    Sprite deskSprite;
    Sprite doorSprite;
    Sprite doorOpenSprite;
    Sprite esaSprite;
    Sprite guppiSprite;
    Sprite handkerchiefSprite;
    Sprite keySprite;
    Sprite keyOSprite;
    Sprite memoSprite;
    Sprite memoPutSprite;
    Sprite nekoSprite;
    Sprite neko2Sprite;
    Sprite omochaSprite;
    Sprite panelSprite;
    Sprite panelTenSprite;
    Sprite petBottleSprite;
    Sprite petBottleWSprite;
    Sprite fridgeSprite;
    Sprite sashiSprite;
    Sprite suisoSprite;
    Sprite suisoHintSprite;
    Sprite tansuSprite;
    Sprite windowSprite;
    Sprite yogoreSprite;

    // Images of the second room layout
    Sprite backdropA;
    Sprite clockSprite2;
    Sprite calendarSprite2;
    Sprite chestSprite;
    Sprite boxSprite6;
    Sprite gameBoxSprite;
    Sprite bookshelfSprite;
    Sprite hakusai;
    Sprite key;
    Sprite disc;
    Sprite doorKnobSprite;
    Sprite hachiSprite;
    Sprite cabinetSprite2;
    Sprite closetSprite;

    Sprite pictureA;
    Sprite pictureB;
    Sprite overlayOne;
    Sprite overlayTwo;
    Sprite panelImage;
    Sprite backgroundSprite;
    Sprite frameSprite;
    Sprite cursorSprite;
    Sprite menuSprite;
    Sprite titleSprite;

    /** Builds the object entries of the first room. */
    private void initRoomObjects() {
        // addObject receives each sprite field's value at the moment of the call.
        // loadSprites(true) therefore has to run first, or these entries get null.
        addObject(55, 75, -1, -1, 0, 5, -1, panelSprite, null);
        addObject(108, 15, -1, -1, 0, 6, -1, clockSprite, null);
        addObject(30, 20, 180, 170, 6, -1, -1, null, "10\u664235\u5206\u2026");
        // These twelve 40x26 cells tile x 40..200 and y 87..165 as four columns by three rows.
        // They are listed row 139, then 87, then 113.
        addObject(120, 139, 40, 26, 5, -1, -1, null, null);
        addObject(160, 139, 40, 26, 5, -1, -1, null, null);
        addObject(40, 139, 40, 26, 5, -1, -1, null, null);
        addObject(80, 139, 40, 26, 5, -1, -1, null, null);
        addObject(40, 87, 40, 26, 5, -1, -1, null, null);
        addObject(80, 87, 40, 26, 5, -1, -1, null, null);
        addObject(120, 87, 40, 26, 5, -1, -1, null, null);
        addObject(160, 87, 40, 26, 5, -1, -1, null, null);
        addObject(40, 113, 40, 26, 5, -1, -1, null, null);
        addObject(80, 113, 40, 26, 5, -1, -1, null, null);
        addObject(120, 113, 40, 26, 5, -1, -1, null, null);
        addObject(160, 113, 40, 26, 5, -1, -1, null, null);
        // Four 14x14 spots near the corners of the same area as the grid.
        addObject(23, 35, 14, 14, 5, -1, -1, null, null);
        addObject(200, 35, 14, 14, 5, -1, -1, null, null);
        addObject(25, 160, 14, 14, 5, -1, -1, null, null);
        addObject(200, 160, 14, 14, 5, -1, -1, null, null);
        addObject(135, 97, 10, 10, 0, -1, -1, null, "\u9375\u304c\u304b\u304b\u3063\u3066\u3044\u308b\u2026");
        addObject(134, 48, 56, 112, 0, -1, -1, null, null);
        // This 60x30 area starts at the same point as the 34x11 cell at 68,167 further down and
        // overlaps it.
        addObject(68, 167, 60, 30, 1, -1, -1, null, null);
        addObject(18, 177, 60, 30, 1, -1, -1, null, null);
        // A 3x3 block of 34x11 cells at x 68/102/136 and y 145/156/167. The sixth argument runs
        // 7..15 row by row.
        addObject(68, 145, 34, 11, 1, 7, -1, null, null);
        addObject(102, 145, 34, 11, 1, 8, -1, null, null);
        addObject(136, 145, 34, 11, 1, 9, -1, null, null);
        addObject(68, 156, 34, 11, 1, 10, -1, null, null);
        addObject(102, 156, 34, 11, 1, 11, -1, null, null);
        addObject(136, 156, 34, 11, 1, 12, -1, null, null);
        addObject(68, 167, 34, 11, 1, 13, -1, null, null);
        addObject(102, 167, 34, 11, 1, 14, -1, null, null);
        addObject(136, 167, 34, 11, 1, 15, -1, null, null);
        addObject(154, 55, -1, -1, 1, 16, -1, calendarSprite, null);
        addObject(57, 144, -1, -1, 11, 31, 11, keyOSprite, null);
        addObject(137, 124, -1, -1, 1, 17, 2, chokinSprite, null);
        // Three entries share position 67,44 with different fifth and sixth arguments.
        addObject(67, 44, -1, -1, 7, 37, 12, memoSprite, null);
        addObject(67, 44, -1, -1, 13, 38, 13, memoSprite, null);
        addObject(67, 44, -1, -1, 12, 34, 4, esaSprite, "\u3053\u308c\u306f\u3001\u4f55\u304b\u3057\u3089\u2026");
        addObject(147, 144, -1, -1, 14, 30, 10, keySprite, null);
        addObject(126, 98, 38, 36, 2, 18, -1, null, null);
        addObject(124, 138, 40, 14, 2, 19, -1, null, null);
        addObject(42, 76, 46, 40, 2, 20, -1, null, null);
        addObject(42, 116, 46, 60, 2, 21, -1, null, null);
        addObject(20, 0, 200, 60, 18, -1, -1, null, null);
        addObject(134, 154, -1, -1, 2, 22, 3, omochaSprite, "\u304a\u3082\u3061\u3083\u7bb1\u304b\u3057\u3089\u2026");
        addObject(134, 64, -1, -1, 21, 33, 1, petBottleSprite, "\u7a7a\u306e\u30da\u30c3\u30c8\u30dc\u30c8\u30eb\u2026");
        addObject(46, 102, 32, 9, 3, 23, -1, null, null);
        addObject(78, 128, 32, 11, 3, 24, -1, null, null);
        addObject(78, 139, 32, 11, 3, 25, -1, null, null);
        addObject(78, 150, 32, 11, 3, 26, -1, null, null);
        addObject(38, 150, 20, 20, 3, 27, -1, null, null);
        addObject(110, 120, 10, 35, 3, 28, -1, null, null);
        addObject(142, 56, -1, -1, 3, 29, -1, windowSprite, "\u51fa\u7a93\u3088\u2026");
        addObject(40, 156, 160, 20, 29, -1, -1, null, null);
        addObject(40, 50, 160, 80, 29, -1, -1, null, null);
        addObject(0, 0, 240, 240, 28, -1, -1, null, null);
        addObject(137, 158, -1, -1, 29, 36, 6, handkerchiefSprite, "\u30cf\u30f3\u30ab\u30c1\u3092\u898b\u3064\u3051\u305f\u2026");
        addObject(127, 128, -1, -1, 26, 32, 0, sashiSprite, null);
        addObject(65, 128, -1, -1, 27, 35, 5, batterySprite, null);
    }

    private void initPendingItems() {
        addPending(43, 6, 7);
        addPending(44, 14, 4);
        addPending(45, 12, 7);
        addPending(46, 13, 7);
    }

    /** Draws the menu list, or the exit confirmation with its two choices. */
    private void drawMenu() {
        if (menuShown) {
            // Example: itemCount 3 gives boxH 122 and top (240 - 122) / 2 = 59. Integer division
            // drops the odd pixel.
            int boxH = itemCount * 26 + 44;
            int top = (240 - boxH) / 2, left = 10, w = 220;
            renderer.beginDraw();
            drawGradientRect(left, top, w, boxH);
            prepareButtons();
            // Rows start 14 px below the box top and are 26 px apart. After the loop y equals top
            // + 14 + 26 * itemCount.
            int y = top + 14;
            for (int i = 0; i < itemCount; i++, y += 26) {
                drawMenuButton(i, y);
            }
            // With three rows the footnote sits at 59 + 14 + 78 + 8 = 159, inside a box ending at
            // 181.
            y += 8;
            drawShadowedLine("\u203b\uff7d\uff98\uff70\uff8c\uff9f/\uff85\uff8b\uff9e\uff8a\uff9e\uff70\u306f\u518d\u8d77\u52d5\u5f8c\u6709\u52b9",
                    y, Color.rgb(255, 255, 255), Color.rgb(0, 0, 0));
        } else {
            renderer.beginDraw();
            // Fixed 220x80 box from y 80 to 160, independent of itemCount.
            drawGradientRect(10, 80, 220, 80);
            drawShadowedLine("\u672c\u5f53\u306b\u30a2\u30d7\u30ea\u3092\u7d42\u4e86\u3057\u307e\u3059\u304b\uff1f", 90,
                    Color.rgb(255, 255, 255), Color.rgb(0, 0, 0));
            prepareButtons();
            // The two 70x26 choices carry ids 0 and 1. prepareButtons runs just before them in
            // both branches, ahead of adding any buttons.
            addChoice(40, 120, 70, 26, 0);
            addChoice(130, 120, 70, 26, 1);
        }
        // Closes the beginDraw made in whichever branch ran.
        renderer.endDraw();
    }

    /** HUD: item counter, shown only for slot items 0..5. */
    private void drawItemCount(int i) {
        // Only the range of slotItems[i] is checked. An i outside 0..7 throws
        // ArrayIndexOutOfBoundsException.
        if (slotItems[i] < 0 || slotItems[i] > 5) return;
        // The count shown is always counters[1], whatever slot i is.
        drawShadowedText("x" + counters[1], 16, 16, Color.rgb(255, 255, 0), Color.rgb(0, 0, 0));
    }

    private void drawIntroMessage(boolean b) {
        drawFadingMessage("\u3053\u306e\u30b2\u30fc\u30e0\u306f\u8131\u51fa\u30b2\u30fc\u30e03\u3067\u3001\n\u7c21\u5358\u306b\u629c\u3051\u51fa\u3059\u4eba\u304c\u591a\u304b\u3063\u305f\u70ba\u3001\n\u90e8\u5c4b\u306f\u540c\u3058\u3067\u3001\u5185\u5bb9\u3092\u5927\u5e45\u306b\u96e3\u3057\u304f\n\u3057\u305f\u30d0\u30fc\u30b8\u30e7\u30f3\u3067\u3059\u3002\n\n\u9811\u5f35\u3063\u3066\u629c\u3051\u51fa\u3057\u3066\u304f\u3060\u3055\u3044\uff01\n",
                64, b);
    }

    /** Clears timerMask 3 seconds after it was first seen set, unless held. */
    private int updateMessageTimer() {
        // Runs on every call, whether or not the timer is active.
        syncTime(System.currentTimeMillis());
        if (!flagsHeld[0] && timerMask != 0) {
            // The first call that sees timerMask set only records the time, so clearing needs at
            // least one later call 3000 ms or more afterwards.
            if (hintTimestamp == 0)
                hintTimestamp = System.currentTimeMillis();
            else if (System.currentTimeMillis() - hintTimestamp >= 3000L) {
                hintTimestamp = 0;
                timerMask = 0;
            }
        }
        // Returns the value after any clearing, so a caller sees 0 on the call that expires it.
        return timerMask;
    }

    /** Loads (true) or releases (false) the part images of the first room. */
    private void loadSprites(boolean b) {
        // Each block loads only into a null field and releases only a non-null one. A second call
        // with the same argument therefore does nothing more, and a released field is reloaded on
        // the next load.
        if (b) {
            if (calendarSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartCarlender.gif");
                builder.load();
                calendarSprite = builder.build();
            }
        } else if (calendarSprite != null) {
            calendarSprite.release();
            calendarSprite = null;
        }

        if (b) {
            if (chokinSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartChokin.gif");
                builder.load();
                chokinSprite = builder.build();
            }
        } else if (chokinSprite != null) {
            chokinSprite.release();
            chokinSprite = null;
        }

        if (b) {
            if (clockSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartClock.gif");
                builder.load();
                clockSprite = builder.build();
            }
        } else if (clockSprite != null) {
            clockSprite.release();
            clockSprite = null;
        }

        if (b) {
            if (colorSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartColor.gif");
                builder.load();
                colorSprite = builder.build();
            }
        } else if (colorSprite != null) {
            colorSprite.release();
            colorSprite = null;
        }

        if (b) {
            if (batterySprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartDenchi.gif");
                builder.load();
                batterySprite = builder.build();
            }
        } else if (batterySprite != null) {
            batterySprite.release();
            batterySprite = null;
        }

        if (b) {
            if (deskSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartDesk.gif");
                builder.load();
                deskSprite = builder.build();
            }
        } else if (deskSprite != null) {
            deskSprite.release();
            deskSprite = null;
        }

        if (b) {
            if (doorSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartDoor.gif");
                builder.load();
                doorSprite = builder.build();
            }
        } else if (doorSprite != null) {
            doorSprite.release();
            doorSprite = null;
        }

        if (b) {
            if (doorOpenSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartDoorOpen.gif");
                builder.load();
                doorOpenSprite = builder.build();
            }
        } else if (doorOpenSprite != null) {
            doorOpenSprite.release();
            doorOpenSprite = null;
        }

        if (b) {
            if (esaSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartEsa.gif");
                builder.load();
                esaSprite = builder.build();
            }
        } else if (esaSprite != null) {
            esaSprite.release();
            esaSprite = null;
        }

        if (b) {
            if (guppiSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartGuppi.gif");
                builder.load();
                guppiSprite = builder.build();
            }
        } else if (guppiSprite != null) {
            guppiSprite.release();
            guppiSprite = null;
        }

        if (b) {
            if (handkerchiefSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartHankachi.gif");
                builder.load();
                handkerchiefSprite = builder.build();
            }
        } else if (handkerchiefSprite != null) {
            handkerchiefSprite.release();
            handkerchiefSprite = null;
        }

        if (b) {
            if (keySprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartKey.gif");
                builder.load();
                keySprite = builder.build();
            }
        } else if (keySprite != null) {
            keySprite.release();
            keySprite = null;
        }

        if (b) {
            if (keyOSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartKeyO.gif");
                builder.load();
                keyOSprite = builder.build();
            }
        } else if (keyOSprite != null) {
            keyOSprite.release();
            keyOSprite = null;
        }

        if (b) {
            if (memoSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartMemo.gif");
                builder.load();
                memoSprite = builder.build();
            }
        } else if (memoSprite != null) {
            memoSprite.release();
            memoSprite = null;
        }

        if (b) {
            if (memoPutSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartMemoPut.gif");
                builder.load();
                memoPutSprite = builder.build();
            }
        } else if (memoPutSprite != null) {
            memoPutSprite.release();
            memoPutSprite = null;
        }

        if (b) {
            if (nekoSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartNeko.gif");
                builder.load();
                nekoSprite = builder.build();
            }
        } else if (nekoSprite != null) {
            nekoSprite.release();
            nekoSprite = null;
        }

        if (b) {
            if (neko2Sprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartNeko2.gif");
                builder.load();
                neko2Sprite = builder.build();
            }
        } else if (neko2Sprite != null) {
            neko2Sprite.release();
            neko2Sprite = null;
        }

        if (b) {
            if (omochaSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartOmocha.gif");
                builder.load();
                omochaSprite = builder.build();
            }
        } else if (omochaSprite != null) {
            omochaSprite.release();
            omochaSprite = null;
        }

        if (b) {
            if (panelSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartPanel.gif");
                builder.load();
                panelSprite = builder.build();
            }
        } else if (panelSprite != null) {
            panelSprite.release();
            panelSprite = null;
        }

        if (b) {
            if (panelTenSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartPanelTen.gif");
                builder.load();
                panelTenSprite = builder.build();
            }
        } else if (panelTenSprite != null) {
            panelTenSprite.release();
            panelTenSprite = null;
        }

        if (b) {
            if (petBottleSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartPetBotol.gif");
                builder.load();
                petBottleSprite = builder.build();
            }
        } else if (petBottleSprite != null) {
            petBottleSprite.release();
            petBottleSprite = null;
        }

        if (b) {
            if (petBottleWSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartPetBotolW.gif");
                builder.load();
                petBottleWSprite = builder.build();
            }
        } else if (petBottleWSprite != null) {
            petBottleWSprite.release();
            petBottleWSprite = null;
        }

        if (b) {
            if (fridgeSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartRezoko.gif");
                builder.load();
                fridgeSprite = builder.build();
            }
        } else if (fridgeSprite != null) {
            fridgeSprite.release();
            fridgeSprite = null;
        }

        if (b) {
            if (sashiSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartSashi.gif");
                builder.load();
                sashiSprite = builder.build();
            }
        } else if (sashiSprite != null) {
            sashiSprite.release();
            sashiSprite = null;
        }

        if (b) {
            if (suisoSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartSuiso.gif");
                builder.load();
                suisoSprite = builder.build();
            }
        } else if (suisoSprite != null) {
            suisoSprite.release();
            suisoSprite = null;
        }

        if (b) {
            if (suisoHintSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartSuisoHint.gif");
                builder.load();
                suisoHintSprite = builder.build();
            }
        } else if (suisoHintSprite != null) {
            suisoHintSprite.release();
            suisoHintSprite = null;
        }

        if (b) {
            if (tansuSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartTansu.gif");
                builder.load();
                tansuSprite = builder.build();
            }
        } else if (tansuSprite != null) {
            tansuSprite.release();
            tansuSprite = null;
        }

        if (b) {
            if (windowSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartWindow.gif");
                builder.load();
                windowSprite = builder.build();
            }
        } else if (windowSprite != null) {
            windowSprite.release();
            windowSprite = null;
        }

        if (b) {
            if (yogoreSprite == null) {
                SpriteBuilder builder = ResourceLoader.open("O3PartYogore.gif");
                builder.load();
                yogoreSprite = builder.build();
            }
        } else if (yogoreSprite != null) {
            yogoreSprite.release();
            yogoreSprite = null;
        }
    }

    /**
     * Moves switch i (0..3) from its first flag to its second one.
     * Requires flag 33 and one of the two flags to be set.
     */
    private boolean activateSwitch(int i) {
        // Without flag 33 nothing moves, but resetDoorFlags still runs.
        if (!flags[33]) {
            resetDoorFlags();
            return false;
        }
        int j = -1, k = -1;
        // Switch i pairs flag 36 + i with flag 40 + i, e.g. i = 2 uses 38 and 42.
        switch (i) {
            case 3:
                j = 39;
                k = 43;
                break;
            case 2:
                j = 38;
                k = 42;
                break;
            case 1:
                j = 37;
                k = 41;
                break;
            case 0:
                j = 36;
                k = 40;
                break;
            // j stays -1 here, so any i outside 0..3 reaches flags[-1] below and throws
            // ArrayIndexOutOfBoundsException.
            default:
                k = -1;
                break;
        }
        // Neither flag of the pair set: resetDoorFlags runs and the switch stays as it is.
        if (!flags[j] && !flags[k]) {
            resetDoorFlags();
            return false;
        }
        // Vibrates only on the move from the first flag to the second. Calling again once the
        // second flag is set still returns true, silently.
        if (!flags[k])
            setVibration(true);
        // The pair is written after resetDoorFlags, so these two values are the final state
        // whatever that call clears.
        resetDoorFlags();
        flags[j] = false;
        flags[k] = true;
        return true;
    }

    /** Builds the object entries of the second room layout. */
    private void initAltRoomObjects() {
        // These sprite fields are not set by loadSprites. Like the first room, each entry keeps
        // the value the field holds at this call.
        addObject(155, 65, -1, -1, 3, 5, -1, backdropA, null);
        addObject(108, 15, -1, -1, 0, 6, -1, clockSprite2, null);
        addObject(30, 20, 180, 170, 6, -1, -1, null, null);
        // The same twelve-cell grid and corner spots as the first room, at identical coordinates.
        addObject(120, 139, 40, 26, 5, -1, -1, null, null);
        addObject(160, 139, 40, 26, 5, -1, -1, null, null);
        addObject(40, 139, 40, 26, 5, -1, -1, null, null);
        addObject(80, 139, 40, 26, 5, -1, -1, null, null);
        addObject(40, 87, 40, 26, 5, -1, -1, null, null);
        addObject(80, 87, 40, 26, 5, -1, -1, null, null);
        addObject(120, 87, 40, 26, 5, -1, -1, null, null);
        addObject(160, 87, 40, 26, 5, -1, -1, null, null);
        addObject(40, 113, 40, 26, 5, -1, -1, null, null);
        addObject(80, 113, 40, 26, 5, -1, -1, null, null);
        addObject(120, 113, 40, 26, 5, -1, -1, null, null);
        addObject(160, 113, 40, 26, 5, -1, -1, null, null);
        addObject(23, 35, 14, 14, 5, -1, -1, null, null);
        addObject(200, 35, 14, 14, 5, -1, -1, null, null);
        addObject(25, 160, 14, 14, 5, -1, -1, null, null);
        addObject(200, 160, 14, 14, 5, -1, -1, null, null);
        addObject(155, 97, 10, 10, 0, -1, -1, null, "\u9375\u304c\u304b\u304b\u3063\u3066\u3044\u308b\u2026");
        addObject(154, 48, 56, 112, 0, -1, -1, null, null);
        // First-room counterparts of these two areas sat at 68,167 and 18,177. Here one is 50 wide
        // instead of 60.
        addObject(28, 177, 50, 30, 1, -1, -1, null, null);
        addObject(8, 147, 60, 30, 1, -1, -1, null, null);
        addObject(68, 145, 34, 11, 1, 7, -1, null, null);
        addObject(102, 145, 34, 11, 1, 8, -1, null, null);
        addObject(136, 145, 34, 11, 1, 9, -1, null, null);
        addObject(68, 156, 34, 11, 1, 10, -1, null, null);
        addObject(102, 156, 34, 11, 1, 11, -1, null, null);
        addObject(136, 156, 34, 11, 1, 12, -1, null, null);
        addObject(68, 167, 34, 11, 1, 13, -1, null, null);
        addObject(102, 167, 34, 11, 1, 14, -1, null, null);
        addObject(136, 167, 34, 11, 1, 15, -1, null, null);
        addObject(154, 55, -1, -1, 1, 16, -1, calendarSprite2, null);
        // As in the first room, several entries share position 67,44 (gameBoxSprite and
        // bookshelfSprite below) and differ only in the other arguments.
        addObject(57, 44, -1, -1, 15, 17, 6, chestSprite, null);
        addObject(117, 64, -1, -1, 7, 18, 10, boxSprite6, null);
        addObject(67, 44, -1, -1, 13, 19, 4, gameBoxSprite, null);
        addObject(67, 44, -1, -1, 9, 20, 9, bookshelfSprite, null);
        addObject(126, 98, 38, 36, 2, 21, -1, null, null);
        addObject(124, 138, 40, 14, 2, 24, -1, null, null);
        addObject(124, 152, 40, 20, 2, 22, -1, null, null);
        addObject(212, 15, 28, 180, 22, 23, -1, null, null);
        addObject(42, 76, 46, 40, 2, 25, -1, null, null);
        addObject(42, 116, 46, 60, 2, 26, -1, null, null);
        addObject(88, 116, 8, 60, 2, 27, -1, null, null);
        addObject(20, 0, 200, 60, 21, -1, -1, null, null);
        addObject(134, 104, -1, -1, 26, 28, 2, hakusai, "\u767d\u83dc\u307f\u305f\u3044\u3088\u2026");
        addObject(46, 102, 32, 9, 3, 29, -1, null, null);
        addObject(78, 128, 32, 11, 3, 30, -1, null, null);
        addObject(78, 139, 32, 11, 3, 31, -1, null, null);
        addObject(78, 150, 32, 11, 3, 32, -1, null, null);
        addObject(112, 90, 10, 26, 3, 33, -1, null, null);
        addObject(42, 134, 34, 26, 3, 34, -1, null, null);
        addObject(10, 0, 220, 20, 34, 35, -1, null, null);
        addObject(42, 74, 64, 48, 0, 36, -1, null, null);
        addObject(132, 166, 60, 12, 36, 37, -1, null, null);
        addObject(12, 12, 216, 160, 36, -1, -1, null,
                "\u30c1\u30e5\u30fc\u30ca\u30fc\u304c\u5225\u306b\u306a\u3063\u305f\n\u30c6\u30ec\u30d3\u307f\u305f\u3044\u2026");
        addObject(42, 122, 64, 50, 0, 38, -1, null, null);
        addObject(20, 110, 194, 40, 38, 39, -1, null, null);
        addObject(42, 61, 62, 6, 38, -1, -1, null, null);
        addObject(146, 61, 18, 8, 38, -1, -1, null, null);
        addObject(164, 61, 18, 8, 38, -1, -1, null, null);
        addObject(182, 61, 18, 8, 38, -1, -1, null, null);
        addObject(112, 142, 6, 8, 0, -1, -1, null, null);
        addObject(97, 48, -1, -1, 35, 40, 0, key, null);
        addObject(107, 58, -1, -1, 29, 42, 5, disc, null);
        addObject(65, 68, -1, -1, 30, 43, 1, doorKnobSprite, null);
        addObject(8, 158, -1, -1, 36, 44, 8, hachiSprite, null);
        addObject(141, 79, -1, -1, 37, 45, 7, cabinetSprite2, null);
        addObject(40, 88, -1, -1, 38, 41, 3, closetSprite, null);
    }
}
