package jp.ralrerel.zescape;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Game screen state. Each Sprite field is null whenever its image is not loaded, and the load and
 * release helpers below depend on that to avoid double loads and double disposes.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    Sprite bukuSprite;
    Sprite detailBall;
    Sprite backButton;
    Sprite clearImage;
    Sprite backSprite2;
    Sprite detailKey2;
    Sprite detailTissue;
    Sprite bgSprite2;
    Sprite cabinet2;
    Sprite backgroundSprite3;
    Sprite bannerSprite3;
    Sprite bubbleSprite;

    Sprite itemCutter;
    Sprite itemTissue;
    Sprite itemTissueW;
    Sprite fontImage;
    Sprite dotImage;
    Sprite cursorImage;
    Sprite clockLabelSprite;
    Sprite menuSprite3;
    Sprite nextSprite;
    Sprite exitImage;
    Sprite itemMemo;
    Sprite itemMemo2;

    Sprite floorSprite2;
    Sprite drawerSprite4;
    Sprite partDoor;
    Sprite bottleImage;
    Sprite partSuiso;
    Sprite fadePanel;
    Sprite blockSprite;
    Sprite backgroundSprite4;
    Sprite chestSprite3;
    Sprite partKey2;
    Sprite clockSprite3;
    Sprite bagSprite2;
    Sprite boxSprite5;
    Sprite partYogore;
    Sprite partYogoreClear;

    Sprite layerSprite1;
    Sprite background2;
    Sprite layerSprite2;
    Sprite layerSprite3;
    Sprite layerSprite4;
    Sprite layerSprite5;
    Sprite layerSprite6;
    Sprite layerSprite7;
    Sprite layerSprite8;
    Sprite layerSprite9;
    Sprite layerSprite10;
    Sprite layerSprite11;
    Sprite layerSprite12;
    Sprite layerSprite13;

    Sprite extraSprite1;
    Sprite extraSprite2;
    Sprite extraSprite3;
    Sprite extraSprite4;
    Sprite extraSprite5;

    private boolean isActive;
    private boolean[] itemFlags2 = new boolean[9];
    private boolean stageFlag1;
    private boolean stageFlag2;
    private boolean stageFlag3;
    private boolean stageFlag4;
    private boolean stageFlag5;
    private boolean stageFlag6;
    private boolean stageFlag7;
    private boolean stageFlag8;
    private boolean stageFlag9;
    private boolean stageFlag10;
    private boolean stageFlag11;
    private boolean stageFlag12;
    private boolean stageFlag13;
    private boolean stageFlag14;
    private boolean stageFlag15;
    private boolean stageFlag16;
    private boolean stageFlag17;
    private boolean stageFlag18;
    private boolean stageFlag19;
    private boolean stageFlag20;
    private boolean stageFlag21;
    private boolean stageFlag22;
    private boolean stageFlag23;
    private boolean stageFlag24;
    private boolean stageFlag25;
    private boolean stageFlag26;
    private boolean stageFlag27;
    private boolean[] boardFlags = new boolean[3];
    private int pendingState;
    private int frameCounter3;
    private boolean futoOpened;
    private boolean kamiChanged;
    private boolean progressFlag1;
    private boolean progressFlag2;
    private boolean progressFlag3;
    private boolean tissueWet;
    private boolean extraFlag;

    /**
     * Index 33 switches the letter-code entry in updateInputSequence on or off.
     */
    private boolean[] flags = new boolean[64];

    private Renderer renderer2;

    private int comboKind;
    private boolean animated;
    private int charCount;
    /**
     * -1 means no letter is pending. Otherwise it holds the ASCII code of the letter currently
     * being cycled, which is not yet committed.
     */
    private int currentCharCode;
    /**
     * Holds the first charCount committed letters, plus the pending letter if there is one. It
     * never grows past 6 characters.
     */
    private String codeInput;

    /**
     * The last letter key pressed. It is reset to -1 by key 40 and by key 41, so the next press of
     * any letter key starts a new letter instead of cycling.
     */
    private int lastKey2;

    /**
     * Clears all fourteen layer and detail fields. When detailIsStage is true the references are
     * only dropped and dispose is not called. When it is false, each non-null sprite is disposed
     * before being nulled. Either way every field ends up null.
     */
    private void releaseDetailSprites(boolean detailIsStage) {
        if (detailIsStage) {
            layerSprite1 = null;
        } else if (layerSprite1 != null) {
            layerSprite1.dispose();
            layerSprite1 = null;
        }
        if (detailIsStage) {
            background2 = null;
        } else if (background2 != null) {
            background2.dispose();
            background2 = null;
        }
        if (detailIsStage) {
            layerSprite2 = null;
        } else if (layerSprite2 != null) {
            layerSprite2.dispose();
            layerSprite2 = null;
        }
        if (detailIsStage) {
            layerSprite3 = null;
        } else if (layerSprite3 != null) {
            layerSprite3.dispose();
            layerSprite3 = null;
        }
        if (detailIsStage) {
            layerSprite4 = null;
        } else if (layerSprite4 != null) {
            layerSprite4.dispose();
            layerSprite4 = null;
        }
        if (detailIsStage) {
            layerSprite5 = null;
        } else if (layerSprite5 != null) {
            layerSprite5.dispose();
            layerSprite5 = null;
        }
        if (detailIsStage) {
            layerSprite6 = null;
        } else if (layerSprite6 != null) {
            layerSprite6.dispose();
            layerSprite6 = null;
        }
        if (detailIsStage) {
            layerSprite7 = null;
        } else if (layerSprite7 != null) {
            layerSprite7.dispose();
            layerSprite7 = null;
        }
        if (detailIsStage) {
            layerSprite8 = null;
        } else if (layerSprite8 != null) {
            layerSprite8.dispose();
            layerSprite8 = null;
        }
        if (detailIsStage) {
            layerSprite9 = null;
        } else if (layerSprite9 != null) {
            layerSprite9.dispose();
            layerSprite9 = null;
        }
        if (detailIsStage) {
            layerSprite10 = null;
        } else if (layerSprite10 != null) {
            layerSprite10.dispose();
            layerSprite10 = null;
        }
        if (detailIsStage) {
            layerSprite11 = null;
        } else if (layerSprite11 != null) {
            layerSprite11.dispose();
            layerSprite11 = null;
        }
        if (detailIsStage) {
            layerSprite12 = null;
        } else if (layerSprite12 != null) {
            layerSprite12.dispose();
            layerSprite12 = null;
        }
        if (detailIsStage) {
            layerSprite13 = null;
        } else if (layerSprite13 != null) {
            layerSprite13.dispose();
            layerSprite13 = null;
        }
    }

    /**
     * Keypad-style code entry that only runs while flags[33] is set. Key 40 clears the entry, key
     * 41 confirms the pending letter, and keys 42 to 49 cycle letters. Any key other than 40
     * expects codeInput to be non-null, and key 40 is what sets it to "".
     */
    private void updateInputSequence(int keyIndex) {
        if (!flags[33]) return;
        switch (keyIndex) {
            // Full reset. It leaves codeInput at "" with no committed or pending letter.
            case 40:
                charCount = 0;
                currentCharCode = -1;
                codeInput = "";
                lastKey2 = -1;
                break;
            case 41:
                // Confirm commits the pending letter by advancing charCount. Once the entry is 6
                // characters long, confirm is ignored entirely.
                if (codeInput.length() < 6) {
                    if (currentCharCode != -1 && lastKey2 != keyIndex) {
                        charCount++;
                        currentCharCode = -1;
                    }
                    // Forgets the last key, so repeating the same key starts a fresh letter. For
                    // example, 42, 41, 42 gives "AA".
                    lastKey2 = -1;
                } else {
                    return;
                }
                break;
            default:
                // Pressing a different letter key while a letter is pending commits that letter
                // first. Pressing the same key keeps cycling it. For example, 42, 42, 43 gives "B"
                // and then "BD".
                if (currentCharCode != -1 && lastKey2 != keyIndex) {
                    // At 6 characters a new letter cannot start, so the press is dropped with no
                    // state change. The last letter can still be cycled with its own key.
                    if (codeInput.length() < 6) {
                        charCount++;
                        currentCharCode = -1;
                    } else {
                        return;
                    }
                }
                lastKey2 = keyIndex;
                break;
        }

        // Keypad-style letter cycling: each key steps through its own letter range
        switch (keyIndex) {
            // Each case wraps back to its first letter after its last one. A pending code of -1
            // starts at the first letter. Ranges are 42 A–C, 43 D–F, 44 G–I, 45 J–L, 46 M–O, 47
            // P–S, 48 T–V, 49 W–Z, so 47 and 49 cycle through four letters and the rest through
            // three. Keys 40 and 41 match no case and leave the code unchanged.
            case 42:
                currentCharCode = (currentCharCode == 67 || currentCharCode == -1) ? 65 : currentCharCode + 1;
                break;
            case 43:
                currentCharCode = (currentCharCode == 70 || currentCharCode == -1) ? 68 : currentCharCode + 1;
                break;
            case 44:
                currentCharCode = (currentCharCode == 73 || currentCharCode == -1) ? 71 : currentCharCode + 1;
                break;
            case 45:
                currentCharCode = (currentCharCode == 76 || currentCharCode == -1) ? 74 : currentCharCode + 1;
                break;
            case 46:
                currentCharCode = (currentCharCode == 79 || currentCharCode == -1) ? 77 : currentCharCode + 1;
                break;
            case 47:
                currentCharCode = (currentCharCode == 83 || currentCharCode == -1) ? 80 : currentCharCode + 1;
                break;
            case 48:
                currentCharCode = (currentCharCode == 86 || currentCharCode == -1) ? 84 : currentCharCode + 1;
                break;
            case 49:
                currentCharCode = (currentCharCode == 90 || currentCharCode == -1) ? 87 : currentCharCode + 1;
                break;
        }

        // Rebuilds the string from the committed prefix and then the pending letter. This works
        // because codeInput always holds at least charCount characters: a commit only happens when
        // the pending letter was the last character. For example, with saved = "BD", charCount 1
        // and current 69, the result is "B" + 'E' = "BE".
        String saved = codeInput;
        codeInput = "";
        for (int i = 0; i < charCount; i++) {
            codeInput = codeInput + saved.charAt(i);
        }
        if (currentCharCode != -1) {
            codeInput = codeInput + (char) currentCharCode;
        } else if (charCount == 0) {
            codeInput = "";
        }
    }

    /**
     * With load true, only sprites whose field is null are loaded, so calling it twice is
     * harmless. With load false, every loaded sprite is disposed and nulled. The animated flag
     * only picks the AN or plain file when the field is null. Changing animated therefore needs an
     * unload first, or the old variant stays in place.
     */
    private void loadPartAndItemImages(boolean load) {
        // Z1 part images
        if (load) {
            // Each image is loaded, prepared and built in that order, and the result is stored in
            // the field.
            if (floorSprite2 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1PartBar.gif"); builder.prepare(); floorSprite2 = builder.build(); }
        } else if (floorSprite2 != null) { floorSprite2.dispose(); floorSprite2 = null; }
        if (load) {
            if (drawerSprite4 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1PartGomibako.gif"); builder.prepare(); drawerSprite4 = builder.build(); }
        } else if (drawerSprite4 != null) { drawerSprite4.dispose(); drawerSprite4 = null; }
        if (load) {
            if (partDoor == null) { SpriteBuilder builder = ResourceLoader2.load("Z1PartDoor.gif"); builder.prepare(); partDoor = builder.build(); }
        } else if (partDoor != null) { partDoor.dispose(); partDoor = null; }
        if (load) {
            if (bottleImage == null) { SpriteBuilder builder = ResourceLoader2.load("Z1PartDoorOpen.gif"); builder.prepare(); bottleImage = builder.build(); }
        } else if (bottleImage != null) { bottleImage.dispose(); bottleImage = null; }
        if (load) {
            if (partSuiso == null) { SpriteBuilder builder = ResourceLoader2.load("Z1PartSuiso.gif"); builder.prepare(); partSuiso = builder.build(); }
        } else if (partSuiso != null) { partSuiso.dispose(); partSuiso = null; }
        if (load) {
            if (fadePanel == null) { SpriteBuilder builder = ResourceLoader2.load("Z1PartKinko.gif"); builder.prepare(); fadePanel = builder.build(); }
        } else if (fadePanel != null) { fadePanel.dispose(); fadePanel = null; }
        if (load) {
            if (blockSprite == null) { SpriteBuilder builder = ResourceLoader2.load("Z1PartKinkoOpen.gif"); builder.prepare(); blockSprite = builder.build(); }
        } else if (blockSprite != null) { blockSprite.dispose(); blockSprite = null; }
        if (load) {
            if (backgroundSprite4 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1PartDesk.gif"); builder.prepare(); backgroundSprite4 = builder.build(); }
        } else if (backgroundSprite4 != null) { backgroundSprite4.dispose(); backgroundSprite4 = null; }
        if (load) {
            if (chestSprite3 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1PartKey.gif"); builder.prepare(); chestSprite3 = builder.build(); }
        } else if (chestSprite3 != null) { chestSprite3.dispose(); chestSprite3 = null; }
        if (load) {
            if (partKey2 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1PartKey2.gif"); builder.prepare(); partKey2 = builder.build(); }
        } else if (partKey2 != null) { partKey2.dispose(); partKey2 = null; }
        if (load) {
            if (clockSprite3 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1PartTissue.gif"); builder.prepare(); clockSprite3 = builder.build(); }
        } else if (clockSprite3 != null) { clockSprite3.dispose(); clockSprite3 = null; }
        if (load) {
            if (bagSprite2 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1PartPaper.gif"); builder.prepare(); bagSprite2 = builder.build(); }
        } else if (bagSprite2 != null) { bagSprite2.dispose(); bagSprite2 = null; }
        if (load) {
            if (animated) {
                if (boxSprite5 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1PartMemoAN.gif"); builder.prepare(); boxSprite5 = builder.build(); }
            } else if (boxSprite5 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1PartMemo.gif"); builder.prepare(); boxSprite5 = builder.build(); }
        } else if (boxSprite5 != null) { boxSprite5.dispose(); boxSprite5 = null; }
        if (load) {
            if (partYogore == null) { SpriteBuilder builder = ResourceLoader2.load("Z1PartYogore.gif"); builder.prepare(); partYogore = builder.build(); }
        } else if (partYogore != null) { partYogore.dispose(); partYogore = null; }
        if (load) {
            if (animated) {
                if (partYogoreClear == null) { SpriteBuilder builder = ResourceLoader2.load("Z1PartYogoreClearAN.gif"); builder.prepare(); partYogoreClear = builder.build(); }
            } else if (partYogoreClear == null) { SpriteBuilder builder = ResourceLoader2.load("Z1PartYogoreClear.gif"); builder.prepare(); partYogoreClear = builder.build(); }
        } else if (partYogoreClear != null) { partYogoreClear.dispose(); partYogoreClear = null; }

        // Z1 item images
        if (load) {
            if (itemCutter == null) { SpriteBuilder builder = ResourceLoader2.load("Z1ItemCutter.gif"); builder.prepare(); itemCutter = builder.build(); }
        } else if (itemCutter != null) { itemCutter.dispose(); itemCutter = null; }
        if (load) {
            if (itemTissue == null) { SpriteBuilder builder = ResourceLoader2.load("Z1ItemTissue.gif"); builder.prepare(); itemTissue = builder.build(); }
        } else if (itemTissue != null) { itemTissue.dispose(); itemTissue = null; }
        if (load) {
            if (itemTissueW == null) { SpriteBuilder builder = ResourceLoader2.load("Z1ItemTissueW.gif"); builder.prepare(); itemTissueW = builder.build(); }
        } else if (itemTissueW != null) { itemTissueW.dispose(); itemTissueW = null; }
        if (load) {
            if (animated) {
                if (fontImage == null) { SpriteBuilder builder = ResourceLoader2.load("Z1ItemBallAN.gif"); builder.prepare(); fontImage = builder.build(); }
            } else if (fontImage == null) { SpriteBuilder builder = ResourceLoader2.load("Z1ItemBall.gif"); builder.prepare(); fontImage = builder.build(); }
        } else if (fontImage != null) { fontImage.dispose(); fontImage = null; }
        if (load) {
            if (dotImage == null) { SpriteBuilder builder = ResourceLoader2.load("Z1ItemBar.gif"); builder.prepare(); dotImage = builder.build(); }
        } else if (dotImage != null) { dotImage.dispose(); dotImage = null; }
        if (load) {
            if (cursorImage == null) { SpriteBuilder builder = ResourceLoader2.load("Z1ItemBar2.gif"); builder.prepare(); cursorImage = builder.build(); }
        } else if (cursorImage != null) { cursorImage.dispose(); cursorImage = null; }
        if (load) {
            if (clockLabelSprite == null) { SpriteBuilder builder = ResourceLoader2.load("Z1ItemKey.gif"); builder.prepare(); clockLabelSprite = builder.build(); }
        } else if (clockLabelSprite != null) { clockLabelSprite.dispose(); clockLabelSprite = null; }
        if (load) {
            if (menuSprite3 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1ItemKey2.gif"); builder.prepare(); menuSprite3 = builder.build(); }
        } else if (menuSprite3 != null) { menuSprite3.dispose(); menuSprite3 = null; }
        if (load) {
            if (nextSprite == null) { SpriteBuilder builder = ResourceLoader2.load("Z1ItemFuto.gif"); builder.prepare(); nextSprite = builder.build(); }
        } else if (nextSprite != null) { nextSprite.dispose(); nextSprite = null; }
        if (load) {
            if (exitImage == null) { SpriteBuilder builder = ResourceLoader2.load("Z1ItemKami.gif"); builder.prepare(); exitImage = builder.build(); }
        } else if (exitImage != null) { exitImage.dispose(); exitImage = null; }
        if (load) {
            if (animated) {
                if (itemMemo == null) { SpriteBuilder builder = ResourceLoader2.load("Z1ItemMemoAN.gif"); builder.prepare(); itemMemo = builder.build(); }
            } else if (itemMemo == null) { SpriteBuilder builder = ResourceLoader2.load("Z1ItemMemo.gif"); builder.prepare(); itemMemo = builder.build(); }
        } else if (itemMemo != null) { itemMemo.dispose(); itemMemo = null; }
        if (load) {
            if (animated) {
                if (itemMemo2 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1ItemMemo2AN.gif"); builder.prepare(); itemMemo2 = builder.build(); }
            } else if (itemMemo2 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1ItemMemo2.gif"); builder.prepare(); itemMemo2 = builder.build(); }
        } else if (itemMemo2 != null) { itemMemo2.dispose(); itemMemo2 = null; }

        // Z1 detail images
        if (load) {
            if (bukuSprite == null) { SpriteBuilder builder = ResourceLoader2.load("Z1DetailCutter.gif"); builder.prepare(); bukuSprite = builder.build(); }
        } else if (bukuSprite != null) { bukuSprite.dispose(); bukuSprite = null; }
        if (load) {
            if (detailTissue == null) { SpriteBuilder builder = ResourceLoader2.load("Z1DetailTissue.gif"); builder.prepare(); detailTissue = builder.build(); }
        } else if (detailTissue != null) { detailTissue.dispose(); detailTissue = null; }
        if (load) {
            if (bgSprite2 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1DetailTissueW.gif"); builder.prepare(); bgSprite2 = builder.build(); }
        } else if (bgSprite2 != null) { bgSprite2.dispose(); bgSprite2 = null; }
        if (load) {
            if (animated) {
                if (detailBall == null) { SpriteBuilder builder = ResourceLoader2.load("Z1DetailBallAN.gif"); builder.prepare(); detailBall = builder.build(); }
            } else if (detailBall == null) { SpriteBuilder builder = ResourceLoader2.load("Z1DetailBall.gif"); builder.prepare(); detailBall = builder.build(); }
        } else if (detailBall != null) { detailBall.dispose(); detailBall = null; }
        if (load) {
            if (backButton == null) { SpriteBuilder builder = ResourceLoader2.load("Z1DetailBar.gif"); builder.prepare(); backButton = builder.build(); }
        } else if (backButton != null) { backButton.dispose(); backButton = null; }
        if (load) {
            if (clearImage == null) { SpriteBuilder builder = ResourceLoader2.load("Z1DetailBar2.gif"); builder.prepare(); clearImage = builder.build(); }
        } else if (clearImage != null) { clearImage.dispose(); clearImage = null; }
        if (load) {
            if (backSprite2 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1DetailKey.gif"); builder.prepare(); backSprite2 = builder.build(); }
        } else if (backSprite2 != null) { backSprite2.dispose(); backSprite2 = null; }
        if (load) {
            if (detailKey2 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1DetailKey2.gif"); builder.prepare(); detailKey2 = builder.build(); }
        } else if (detailKey2 != null) { detailKey2.dispose(); detailKey2 = null; }
        if (load) {
            if (cabinet2 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1DetailFuto.gif"); builder.prepare(); cabinet2 = builder.build(); }
        } else if (cabinet2 != null) { cabinet2.dispose(); cabinet2 = null; }
        if (load) {
            if (backgroundSprite3 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1DetailKami.gif"); builder.prepare(); backgroundSprite3 = builder.build(); }
        } else if (backgroundSprite3 != null) { backgroundSprite3.dispose(); backgroundSprite3 = null; }
        if (load) {
            if (animated) {
                if (bannerSprite3 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1DetailMemoAN.gif"); builder.prepare(); bannerSprite3 = builder.build(); }
            } else if (bannerSprite3 == null) { SpriteBuilder builder = ResourceLoader2.load("Z1DetailMemo.gif"); builder.prepare(); bannerSprite3 = builder.build(); }
        } else if (bannerSprite3 != null) { bannerSprite3.dispose(); bannerSprite3 = null; }
        if (load) {
            if (animated) {
                if (bubbleSprite == null) { SpriteBuilder builder = ResourceLoader2.load("Z1DetailMemo2AN.gif"); builder.prepare(); bubbleSprite = builder.build(); }
            } else if (bubbleSprite == null) { SpriteBuilder builder = ResourceLoader2.load("Z1DetailMemo2.gif"); builder.prepare(); bubbleSprite = builder.build(); }
        } else if (bubbleSprite != null) { bubbleSprite.dispose(); bubbleSprite = null; }
    }

    /* Returns the detail image shown for the given item slot. */
    private Sprite getSpriteForSlot(int slot) {
        switch (slot) {
            case 0: return bukuSprite;
            case 1: return detailBall;
            case 2: return backButton;
            case 3: return clearImage;
            case 4: return bannerSprite3;
            // kamiChanged only matters once futoOpened is true. Until then the closed Futo image
            // is shown whatever kamiChanged is.
            case 5: return futoOpened ? (kamiChanged ? bubbleSprite : backgroundSprite3) : cabinet2;
            case 6: return backSprite2;
            case 7: return detailKey2;
            // tissueWet chooses the TissueW image over the plain Tissue image.
            case 8: return tissueWet ? bgSprite2 : detailTissue;
            default: return null;
        }
    }

    /**
     * Returns true only for the call that clears isActive. It calls renderer2.finish() at most
     * once per activation, and later calls return false until isActive is set again.
     */
    private boolean consumePending() {
        if (!isActive) return false;
        isActive = false;
        renderer2.finish();
        return true;
    }

    private void idle() {}

    /**
     * Resets the per-stage progress: itemFlags2, boardFlags, every stageFlag, pendingState,
     * frameCounter3 and comboKind. It does not touch futoOpened, kamiChanged, tissueWet, the
     * progressFlags, extraFlag, flags or the code-entry fields.
     */
    private void resetFlags3() {
        // The loop bounds 9 and 3 match the array sizes declared above. They must change together
        // if an array is resized.
        for (int i = 0; i < 9; i++) itemFlags2[i] = false;
        for (int i = 0; i < 3; i++) boardFlags[i] = false;
        stageFlag1 = stageFlag2 = stageFlag3 = stageFlag4 = stageFlag5 = stageFlag6 = stageFlag7 = stageFlag8 = false;
        stageFlag9 = stageFlag10 = stageFlag11 = stageFlag12 = stageFlag13 = stageFlag14 = stageFlag15 = stageFlag16 = stageFlag17 = false;
        stageFlag18 = stageFlag19 = stageFlag20 = stageFlag21 = stageFlag22 = stageFlag23 = stageFlag24 = stageFlag25 = stageFlag26 = stageFlag27 = false;
        pendingState = 0;
        frameCounter3 = 0;
        comboKind = 0;
    }
}
