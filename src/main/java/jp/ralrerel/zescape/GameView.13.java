package jp.ralrerel.zescape;
import android.graphics.Color;
import android.media.SoundPool;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Main game surface. The shown drawing code keeps all scene state in plain fields and the flags
 * array, with no locking. Anything run from the Runnable thread shares these fields with the
 * callback thread.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private int hotspotCount;
    Sprite hotspot6Image;
    Sprite titleImage;
    Sprite titleLogoImage;
    Sprite titleButtonImage;
    Sprite hotspot6AltImage;
    Sprite darkView1ItemImage;
    Sprite roomBackground;
    Sprite view2Image;
    Sprite darkView0Image;
    Sprite view1Image;
    Sprite darkView1Image;
    private int lastChoice;
    private int currentScene;
    private boolean choiceArmed;
    Sprite view19OverlayImage;
    Sprite view21OverlayImage;
    Sprite view1OverlayImage;
    Sprite view39Image;
    Sprite view8Image;
    Sprite view6Image;
    Sprite view7Image;
    Sprite zoomBedImage;
    Sprite view36Image;
    Sprite zoomBed2Image;
    private boolean stopped;
    Sprite zoomBedSideImage;
    Sprite view32Image;
    Sprite zoomBedSide2Image;
    Sprite view12Image;
    Sprite zoomBedDownImage;
    Sprite view28Image;
    Sprite zoomDeskDownImage;
    Sprite view9Image;
    private boolean choiceEnabled;
    Sprite zoomDeskTanaImage;
    Sprite view30Image;
    Sprite zoomBoxImage;
    Sprite view38Image;
    Sprite cursorImage;
    Sprite zoomBoxOpenImage;
    Sprite view5Image;
    private boolean messageShown;
    Sprite zoomBoxUraImage;
    Sprite view5AltImage;
    Sprite frameImage;
    private boolean messageWaiting;
    Sprite zoomPanelImage;
    Sprite view21Image;
    Sprite zoomKinkoImage;
    Sprite view27Image;
    private boolean inputLocked;
    Sprite itemImage;
    private boolean itemSelected;
    Sprite itemFrameImage;
    Sprite zoomKinkoOpenImage;
    Sprite view29Image;
    private String inputCode;
    Sprite zoomBookImage;
    Sprite zoomHikidashi1Image;
    Sprite messageWindowImage;
    private boolean loaded;
    Sprite messageCursorImage;
    Sprite zoomHikidashi2Image;
    Sprite zoomHikidashi3Image;
    Sprite zoomHikidashiUpImage;
    Sprite view0Image;
    Sprite zoomRezokoUpImage;
    Sprite zoomRezokoDownImage;
    Sprite view2UpperOverlayImage;
    Sprite zoomRezokoYukaImage;
    Sprite view2LowerOverlayImage;
    private boolean needsRedraw;
    Sprite zoomRezokoSideImage;
    private int cursorX;
    private SoundPool soundPool;
    Sprite zoomDoorDownImage;
    private int cursorY;
    Sprite zoomPictureImage;
    Sprite view3Image;
    Sprite view0SideImage;
    private boolean safeViewActive;
    Sprite view0SideAltImage;
    Sprite view27LowerImage;
    Sprite view27UpperImage;
    private Renderer renderer;
    Sprite arrowImage;
    Sprite view2DetailImage;
    /**
     * Indexed directly by number throughout, so every flag index used here and every non-negative
     * hotspotItem value must stay below 64.
     */
    private boolean[] flags = new boolean[64];
    /**
     * Each row is x, y, width, height. The draw code uses the first two as the sprite position and
     * all four for the highlight fill. hotspotCount must not exceed the 96 rows shared by all four
     * hotspot arrays.
     */
    private int[][] hotspotRect = new int[96][4];
    private int[] hotspotType = new int[96];
    /**
     * -1 marks a hotspot that is not an item. Any other value is a flag index whose set state
     * hides the hotspot.
     */
    private int[] hotspotItem = new int[96];
    private Sprite[] hotspotSprite = new Sprite[96];
    private int lastKey = -10341;
    /**
     * Parallel to lastPlayTimes, so a sound index is valid only from 0 to 24.
     */
    private int[] soundIds = new int[25];
    private long[] lastPlayTimes = new long[25];

    // Drawing for the given view.
    private void drawScene(int view) {
        // The 13 by 21 area starts one pixel left of and above the cursor. That erases the old
        // cursor before the scene is drawn over it.
        if (needsRedraw) {
            this.renderer.markDirty(cursorX - 1, cursorY - 1, 13, 21);
        }
        // Every draw below is shifted down 30 pixels. Both exit paths must undo this with
        // translate(0, -30), or the offset builds up on the next frame.
        this.renderer.translate(0, 30);

        if (flags[26]) {
            // With flag 26 set the room is drawn dark.
            drawPanel(0, 0, 240, 210, Color.rgb(0, 0, 0));
            if (view == 0) {
                this.renderer.drawImage(darkView0Image, 140, 92);
            } else if (view == 1) {
                // Drawing here also changes game state: seeing view 1 in the dark with flag 35 set
                // turns on flag 31.
                if (flags[35]) {
                    this.renderer.drawImage(darkView1ItemImage, 154, 55);
                    flags[31] = true;
                }

                this.renderer.drawImage(darkView1Image, 68, 130);
                // Later checks overwrite earlier ones, so the highest of flags 41 to 44 wins. With
                // 41 and 43 both set, slot is 31.
                int slot = flags[41] ? 26 : -1;
                if (flags[42]) slot = 32;
                if (flags[43]) slot = 31;
                if (flags[44]) slot = 30;
                // The fill is inset 2 pixels on each side. A rect of (10, 20, 30, 40) fills (12,
                // 22, 26, 36), which leaves the frame visible.
                if (slot != -1) {
                    // Mark the selected hotspot inside its frame.
                    fillRect(hotspotRect[slot][0] + 2, hotspotRect[slot][1] + 2,
                            hotspotRect[slot][2] - 4, hotspotRect[slot][3] - 4, Color.rgb(255, 87, 128));
                }
            }

            // The dark path returns early, so it must undo the offset and flush on its own.
            this.renderer.translate(0, -30);
            if (needsRedraw) {
                needsRedraw = false;
                this.renderer.flush();
            }

            return;
        }

        // Draw the background for this view.
        switch (view) {
            case 0: {
                this.renderer.drawImage(roomBackground, 0, 0);
                this.renderer.drawImage(view0Image, 36, 76);
                this.renderer.drawImage(flags[25] ? view0SideAltImage : view0SideImage, 154, 46);
                break;
            }
            case 1: {
                this.renderer.drawImage(roomBackground, 0, 0);
                this.renderer.drawImage(view1Image, 68, 130);
                break;
            }
            case 2: {
                this.renderer.drawImage(roomBackground, 0, 0);
                this.renderer.drawImage(view2Image, 118, 84);
                this.renderer.drawImage(view2DetailImage, 28, 52);
                break;
            }
            case 3: {
                this.renderer.drawImage(roomBackground, 0, 0);
                this.renderer.drawImage(view3Image, 34, 80);
                break;
            }
            case 5: {
                this.renderer.drawImage(flags[40] ? view5AltImage : view5Image, 0, 0);

                String text = this.inputCode;
                // Once any of flags 41 to 44 is set, "OK" is shown instead of the typed code.
                if (this.flags[41] || this.flags[42] || this.flags[43] || this.flags[44]) {
                    text = "OK";
                }

                this.drawScore(text, 80, 49);
                break;
            }
            case 6:
                this.renderer.drawImage(view6Image, 0, 0);
                break;
            case 7:
                this.renderer.drawImage(view7Image, 0, 0);
                break;
            case 8:
                this.renderer.drawImage(view8Image, 0, 0);
                break;
            case 9:
                this.renderer.drawImage(view9Image, 0, 0);
                break;
            // These scenes share one background. Scene 19 below draws the same background plus an
            // overlay.
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 20:
                this.renderer.drawImage(view12Image, 0, 0);
                break;
            case 19: {
                this.renderer.drawImage(view12Image, 0, 0);
                this.renderer.drawImage(view19OverlayImage, 90, 40);
                break;
            }
            case 21: {
                this.renderer.drawImage(view21Image, 0, 0);
                if (!flags[35]) {
                    this.renderer.drawImage(view21OverlayImage, 24, 48);
                }
                break;
            }
            case 27: {
                this.renderer.drawImage(view27Image, 0, 0);
                if (flags[38]) {
                    this.renderer.drawImage(view27UpperImage, 25, 0);
                } else {
                    this.renderer.drawImage(view27LowerImage, 25, 35);
                }
                break;
            }
            case 28: {
                this.renderer.drawImage(view28Image, 0, 0);
                break;
            }
            case 29: {
                this.renderer.drawImage(view29Image, 0, 0);
                break;
            }
            case 30:
                this.renderer.drawImage(view30Image, 0, 0);
                break;
            case 32:
            case 33:
            case 34:
            case 35: {
                this.renderer.drawImage(view32Image, 0, 0);
                break;
            }
            case 36:
                this.renderer.drawImage(view36Image, 0, 0);
                break;
            case 38:
                this.renderer.drawImage(view38Image, 0, 0);
                break;
            case 39:
                this.renderer.drawImage(view39Image, 0, 0);
                break;
            default: {
            }
        }

        // Draw the hotspots of the current scene; an item hotspot is hidden once its flag is set.
        for (int i = 0; i < this.hotspotCount; i++) {
            // Hotspots are matched against currentScene, not the view argument. A call with a view
            // that differs from the scene still draws the scene's hotspots.
            int scene = this.currentScene;
            if (scene != this.hotspotType[i]) continue;

            // The stored value is used directly as a flags index, so it must be -1 or below 64.
            if (this.hotspotItem[i] != -1) {
                int item = this.hotspotItem[i];
                if (-1 != item && -1 != item && -1 != item && !this.flags[item]) {
                    this.renderer.drawImage(
                            this.hotspotSprite[i],
                            this.hotspotRect[i][0],
                            this.hotspotRect[i][1]
                    );
                }
            } else {
                if (scene != this.hotspotType[i]) continue;

                // Only hotspot 6 has a flag-dependent sprite. Every other hotspot falls back to
                // its stored sprite and is skipped when that is null.
                Sprite sprite = this.getSpriteFor(i);
                if (sprite == null) {
                    sprite = this.hotspotSprite[i];
                }

                if (sprite != null) {
                    this.renderer.drawImage(sprite, this.hotspotRect[i][0], this.hotspotRect[i][1]);
                }
            }
        }

        // These overlays are drawn after the hotspots so they cover them.
        switch (view) {
            case 1: {
                if (!flags[35]) {
                    this.renderer.drawImage(view1OverlayImage, 154, 56);
                }
                break;
            }
            case 2: {
                if (flags[37]) {
                    this.renderer.drawImage(view2LowerOverlayImage, 30, 144);
                }
                if (flags[38]) {
                    this.renderer.drawImage(view2UpperOverlayImage, 110, 86);
                }
                break;
            }
            default: {
            }
        }

        this.renderer.translate(0, -30);

        // Flushed once per frame, and only when a redraw was requested. Clearing the flag first
        // means the next frame skips the dirty mark unless it is set again.
        if (needsRedraw) {
            needsRedraw = false;
            this.renderer.flush();
        }
    }

    /**
     * Level 0 plays nothing. Repeats of the same index are dropped for 50 ms.
     */
    private void playSound(int index, int level) {
        if (level == 0) return;
        // Integer math squares the level. Level 50 gives 2500 / 100 = 25, played at 0.25. Level
        // 100 gives 1.0. Levels 1 to 9 give 0 and still play and reset the timer.
        int volume = level * level / 100;
        long now = System.currentTimeMillis();
        if (now - lastPlayTimes[index] < 50) return; // Skip repeats within 50 ms.
        soundPool.play(soundIds[index], volume / 100.0f, volume / 100.0f, 0, 0, 1.0f);
        // The timestamp moves only when the sound actually plays, so dropped repeats do not extend
        // the 50 ms window. The initial 0 lets the first play of each index through.
        lastPlayTimes[index] = now;
    }

    // Show the opening message of the story.
    private void showIntroMessage(boolean immediate) {
        showMessage("\u79c1\u306f\u3055\u3061\u5b50\u3002\u304a\u3070\u3061\u3083\u3093\u3068\u307f\u3093\u306a\u306b\n\u547c\u3070\u308c\u3066\u3044\u308b\u306e\u3002\n\n\u3068\u3053\u308d\u3067\u3001\u4eca\u65e5\u306f\u8cb7\u3044\u7269\u306b\u884c\u304f\u9014\u4e2d\n\u306b\u9589\u3058\u8fbc\u3081\u3089\u308c\u305f\u306e\uff01 \u3082\u3046\u5927\u5909\uff01 \n\u9811\u5f35\u3063\u3066\u79c1\u3092\u3053\u3053\u304b\u3089\u51fa\u3057\u3066\u3088\uff01\n",
                64, immediate);
    }

    // Load the images needed for the current scene; without loading, returns the scene to go back to.
    private int loadSprites(boolean load) {
        try {
            // Leaving scene 1024 clears safeViewActive before its parent scene 2 is returned.
            if (this.currentScene == 1024 && !load) {
                this.safeViewActive = false;
            }

            // With load false, each zoom scene returns the scene to go back to: 7 returns 6, 9
            // returns 8, 24 returns 23, 1024 returns 2 and 1025 returns 3. Scenes 0 to 3 and
            // unknown scenes return -1.
            switch (this.currentScene) {
                case 0:
                case 1:
                case 2:
                case 3: {
                    // Room scenes release sprites whether or not load is set, and never report a
                    // back scene.
                    this.releaseSprites(false);
                    break;
                }
                case 1024: {
                    if (!load) {
                        return 2;
                    }

                    // Each image is decoded only while its field is null, so entering the same
                    // zoom again reuses the sprite.
                    if (this.zoomKinkoImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomKinko.gif");
                        file.decode();
                        this.zoomKinkoImage = file.toSprite();
                    }

                    if (this.zoomKinkoOpenImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomKinkoOpen.gif");
                        file.decode();
                        this.zoomKinkoOpenImage = file.toSprite();
                    }
                    break;
                }
                case 1025: {
                    if (!load) {
                        return 3;
                    }

                    if (this.zoomPanelImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomPanel.gif");
                        file.decode();
                        this.zoomPanelImage = file.toSprite();
                    }
                    break;
                }
                case 5: {
                    if (!load) {
                        return 0;
                    }

                    if (this.zoomPictureImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomPicture.gif");
                        file.decode();
                        this.zoomPictureImage = file.toSprite();
                    }
                    break;
                }
                case 6: {
                    if (!load) {
                        return 0;
                    }

                    if (this.zoomBedImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomBed.gif");
                        file.decode();
                        this.zoomBedImage = file.toSprite();
                    }
                    break;
                }
                case 7: {
                    if (!load) {
                        return 6;
                    }

                    if (this.zoomBed2Image == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomBed2.gif");
                        file.decode();
                        this.zoomBed2Image = file.toSprite();
                    }
                    break;
                }
                case 8: {
                    if (!load) {
                        return 0;
                    }

                    if (this.zoomBedSideImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomBedSide.gif");
                        file.decode();
                        this.zoomBedSideImage = file.toSprite();
                    }
                    break;
                }
                case 9: {
                    if (!load) {
                        return 8;
                    }

                    if (this.zoomBedSide2Image == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomBedSide2.gif");
                        file.decode();
                        this.zoomBedSide2Image = file.toSprite();
                    }
                    break;
                }
                case 10: {
                    if (!load) {
                        return 0;
                    }

                    if (this.zoomBedDownImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomBedDown.gif");
                        file.decode();
                        this.zoomBedDownImage = file.toSprite();
                    }
                    break;
                }
                case 11: {
                    if (!load) {
                        return 1;
                    }

                    if (this.zoomBookImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomBook.gif");
                        file.decode();
                        this.zoomBookImage = file.toSprite();
                    }
                    break;
                }
                case 12: {
                    if (!load) {
                        return 1;
                    }

                    if (this.zoomHikidashi1Image == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomHikidashi1.gif");
                        file.decode();
                        this.zoomHikidashi1Image = file.toSprite();
                    }
                    break;
                }
                case 13: {
                    if (!load) {
                        return 1;
                    }

                    if (this.zoomHikidashi2Image == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomHikidashi2.gif");
                        file.decode();
                        this.zoomHikidashi2Image = file.toSprite();
                    }
                    break;
                }
                case 14: {
                    if (!load) {
                        return 1;
                    }

                    if (this.zoomHikidashi3Image == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomHikidashi3.gif");
                        file.decode();
                        this.zoomHikidashi3Image = file.toSprite();
                    }
                    break;
                }
                case 15: {
                    if (!load) {
                        return 1;
                    }

                    if (this.zoomHikidashiUpImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomHikidashiUp.gif");
                        file.decode();
                        this.zoomHikidashiUpImage = file.toSprite();
                    }
                    break;
                }
                case 16: {
                    if (!load) {
                        return 1;
                    }

                    if (this.zoomDeskDownImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomDeskDown.gif");
                        file.decode();
                        this.zoomDeskDownImage = file.toSprite();
                    }
                    break;
                }
                case 17: {
                    if (!load) {
                        return 1;
                    }

                    if (this.zoomDeskTanaImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomDeskTana.gif");
                        file.decode();
                        this.zoomDeskTanaImage = file.toSprite();
                    }
                    break;
                }
                case 18: {
                    if (!load) {
                        return 2;
                    }

                    if (this.zoomRezokoUpImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomRezokoUp.gif");
                        file.decode();
                        this.zoomRezokoUpImage = file.toSprite();
                    }
                    break;
                }
                case 19: {
                    if (!load) {
                        return 2;
                    }

                    if (this.zoomRezokoDownImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomRezokoDown.gif");
                        file.decode();
                        this.zoomRezokoDownImage = file.toSprite();
                    }
                    break;
                }
                case 20: {
                    if (!load) {
                        return 2;
                    }

                    if (this.zoomRezokoYukaImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomRezokoYuka.gif");
                        file.decode();
                        this.zoomRezokoYukaImage = file.toSprite();
                    }
                    break;
                }
                case 21: {
                    if (!load) {
                        return 2;
                    }

                    if (this.zoomRezokoSideImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomRezokoSide.gif");
                        file.decode();
                        this.zoomRezokoSideImage = file.toSprite();
                    }
                    break;
                }
                case 22: {
                    if (!load) {
                        return 2;
                    }

                    if (this.zoomBoxImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomBox.gif");
                        file.decode();
                        this.zoomBoxImage = file.toSprite();
                    }
                    break;
                }
                case 23: {
                    if (!load) {
                        return 2;
                    }

                    if (this.zoomBoxOpenImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomBoxOpen.gif");
                        file.decode();
                        this.zoomBoxOpenImage = file.toSprite();
                    }
                    break;
                }
                case 24: {
                    if (!load) {
                        return 23;
                    }

                    if (this.zoomBoxUraImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomBoxUra.gif");
                        file.decode();
                        this.zoomBoxUraImage = file.toSprite();
                    }
                    break;
                }
                case 25: {
                    if (!load) {
                        return 3;
                    }

                    if (this.zoomDoorDownImage == null) {
                        ImageFile file = ResourceLoader.open("Z3UZoomDoorDown.gif");
                        file.decode();
                        this.zoomDoorDownImage = file.toSprite();
                    }
                    break;
                }
                // Unknown scenes neither load nor release anything.
                default:
                    break;
            }
        } catch (Exception ignored) {
        }

        // An exception while loading is swallowed and also ends here. The failed sprite field
        // stays null, so the next call with load set tries again.
        return -1;
    }

    /**
     * Index 6 switches on flag 40, the same flag that picks the alternate view 5 background. Null
     * for any other index tells the caller to use the stored sprite.
     */
    private Sprite getSpriteFor(int index) {
        if (index != 6) {
            return null;
        }
        return flags[40] ? hotspot6AltImage : hotspot6Image;
    }

    private void refresh() {
        this.stopGame();
    }

    /**
     * lastChoice is -1 exactly when choiceArmed is false. When armed, it holds whatever lastKey
     * was at this moment.
     */
    private void updateSavedState() {
        if (this.choiceEnabled) {
            this.lastChoice = this.lastKey;
            this.choiceArmed = true;
        } else {
            this.lastChoice = -1;
            this.choiceArmed = false;
        }
    }

}
