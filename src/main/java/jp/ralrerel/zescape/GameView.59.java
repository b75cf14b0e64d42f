package jp.ralrerel.zescape;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private boolean choosing;
    Sprite frameSprite;
    Sprite panelSprite;
    private int gameState;
    private int currentScene;
    private int selectedSlot;
    private int frameCounter;
    private boolean alive;
    Sprite boxSprite;
    private int itemCount3;
    private boolean dirty;
    private int keyCount;
    Sprite cursorSprite;
    private boolean redrawNeeded;
    Sprite windowSprite;
    private int slotCount2;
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

private void pickEntry() {
        // Scene image: the items first, then the extra slots, else the scene's own default
        int id = 0;
        boolean found = false;
        // itemCount3 must stay at most 24, and slotCount2 at most 8. The found flag, not id,
        // decides the fallback, so a matching entry whose id is 0 still draws.
        for (int i = 0; i < itemCount3; i++) {
            if (slotScenes[i] == currentScene) {
                id = slotIds[i];
                found = true;
                break;
            }
        }
        if (!found) {
            for (int i = 0; i < slotCount2; i++) {
                if (slotStates[i] == currentScene) {
                    id = slotValues[i];
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            drawMenuItem(id, false);
        } else {
            drawSceneBackground(currentScene);
        }

        // While choosing, draw the selected item and show its label
        if (choosing) {
            for (int i = 0; i < itemCount3; i++) {
                if (slotIds[i] != slotItems2[selectedSlot]) {
                    continue;
                }
                int match = -1;
                // keyCount must stay at most 8, and each choiceFlags value must lie in 0 to 63 to
                // index flags.
                for (int j = 0; j < keyCount; j++) {
                    // A label overrides the item's name only when its flag is set and its sprite
                    // exists.
                    if (slotIds[i] == slotIds2[j] && flags[choiceFlags[j]] && slotSprites[j] != null) {
                        match = j;
                        break;
                    }
                }
                drawMenuItem(slotIds[i], true);
                logIfEnabled(match >= 0 ? slotLabels[match] : itemNames[i]);
                // Only the first matching item is drawn. If none matches, nothing is drawn or
                // logged.
                return;
            }
        }
}

private void layoutRows() {
        // This grows by 12 per state, so gameState 2 gives 24.
        playSound(0, gameState * 12);
    }
}
