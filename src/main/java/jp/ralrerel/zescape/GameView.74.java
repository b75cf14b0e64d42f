package jp.ralrerel.zescape;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.io.DataOutputStream;
import java.lang.reflect.Array;

/**
 * Game surface whose progress lives in these fields. saveGame writes them out in one fixed binary
 * layout that a reader must mirror field by field.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
   private int bonusTotal;
   private int frame;
   private boolean puzzleFlag1;
   private int currentState;
   private boolean puzzleFlag2;
   private boolean puzzleFlag3;
   private boolean puzzleFlag4;
   private boolean puzzleFlag5;
   private boolean flagI;
   private boolean deskHidden;
   private boolean puzzleFlag6;
   private int currentRoom;
   private byte gameMode;
   private boolean dirty;
   private boolean puzzleFlag7;
   private boolean roomFlag3;
   private boolean puzzleFlag8;
   private boolean optionFlag;
   private boolean fifthLayerSelected;
   private boolean puzzleFlag9;
   private boolean dirty2;
   private boolean puzzleFlag10;
   private boolean roomFlag6;
   private boolean puzzleFlag11;
   private boolean roomFlag7;
   private boolean puzzleFlag12;
   private boolean cleared;
   private boolean puzzleFlag13;
   private boolean deskItemHidden;
   private boolean puzzleFlag14;
   private boolean roomFlag10;
   private boolean puzzleFlag15;
   private boolean bedHidden;
   private boolean puzzleFlag16;
   private boolean roomFlag12;
   private boolean puzzleFlag17;
   private boolean roomFlag13;
   private boolean puzzleFlag18;
   private boolean roomFlag14;
   private boolean puzzleFlag19;
   private boolean eventFlag1;
   private boolean roomFlag15;
   private boolean puzzleFlag20;
   private boolean eventFlag2;
   private boolean roomFlag16;
   private boolean puzzleFlag21;
   private boolean eventFlag3;
   private boolean roomFlag17;
   private boolean puzzleFlag22;
   private boolean eventFlag4;
   private boolean storyFlag1;
   private boolean roomFlag18;
   private boolean puzzleFlag23;
   private boolean eventFlag5;
   private boolean storyFlag2;
   private boolean roomFlag19;
   private boolean puzzleFlag24;
   private boolean eventFlag6;
   private boolean storyFlag3;
   private boolean roomFlag20;
   private boolean puzzleFlag25;
   private boolean eventFlag7;
   private boolean storyFlag4;
   private boolean roomFlag21;
   private boolean puzzleFlag26;
   private boolean eventFlag8;
   private int frameCounter3;
   private boolean storyFlag5;
   private boolean roomFlag22;
   private boolean puzzleFlag27;
   private boolean eventFlag9;
   private boolean storyFlag6;
   Sprite primarySprite;
   private boolean roomFlag23;
   private boolean isDirty;
   private boolean storyFlag7;
   private boolean roomFlag24;
   private boolean eventFlag11;
   private boolean storyFlag8;
   private boolean roomFlag25;
   private boolean eventFlag12;
   private boolean storyFlag9;
   private boolean roomFlag26;
   private int pendingState;
   private boolean eventFlag13;
   private boolean storyFlag10;
   private boolean roomFlag27;
   private int comboKind;
   private boolean eventFlag14;
   private boolean storyFlag11;
   private boolean eventFlag15;
   private boolean storyFlag12;
   private int openCount;
   private boolean eventFlag16;
   private boolean storyFlag13;
   private boolean eventFlag17;
   private int currentFloor;
   private boolean storyFlag14;
   private boolean eventFlag18;
   private int currentFloorSpecial;
   private boolean storyFlag15;
   private boolean eventFlag19;
   private boolean eventFlag20;
   private boolean storyFlag16;
   private boolean eventFlag21;
   private boolean eventFlag22;
   private int currentInfo;
   private boolean eventFlag23;
   private int currentFloorEnemy;
   private boolean eventFlag24;
   Sprite secondarySprite;
   private int lastInfoDate;
   private int[] itemCounts = new int[9];
   private boolean[] itemFlags2 = new boolean[9];
   private boolean[] boardFlags = new boolean[3];
   private int[] actionCodes = new int[50];
   private boolean[][] actionFlags = (boolean[][]) Array.newInstance(boolean.class, 50, 64);
   private int[][] actionParams = (int[][]) Array.newInstance(int.class, 50, 32);
   private int[][] actionArgs = (int[][]) Array.newInstance(int.class, 50, 8);
   private int[] actionTimers = new int[50];
   private int[] actionStarts = new int[50];
   private int[] actionEnds = new int[50];
   private String[] actionLabels = new String[50];
   private int[] clearStatus = new int[50];
   private boolean[] itemPicked = new boolean[50];
   private boolean[] itemSeen = new boolean[50];
   private int[][] slotPairs = (int[][]) Array.newInstance(int.class, 100, 2);
   private String[] messages2 = new String[20];

   // Writes the whole game state to save slot "0"
   private void saveGame() {
      DataOutputStream dos = null;
      try {
         int index = 0;
         dos = FileStore.openOutput("0", 0);
         // These four header bytes come before any field, so a reader must consume exactly four
         // bytes before the first int.
         dos.writeByte(3);
         dos.writeByte(1);
         dos.writeByte(8);
         dos.writeByte(1);

         // The eight header ints take 32 bytes, so the entry table starts at byte offset 36. frame
         // fills two of these slots.
         dos.writeInt(currentState);
         dos.writeInt(frame);
         dos.writeInt(currentInfo);
         dos.writeInt(currentFloorEnemy);
         dos.writeInt(currentRoom);
         dos.writeInt(currentFloor);
         dos.writeInt(currentFloorSpecial);
         dos.writeInt(frame);
         // Each of the 50 entries holds 48 ints and 70 booleans, which is 262 bytes, plus 2 bytes
         // and the label's encoded length. With empty labels this loop writes 50 * 264 = 13200
         // bytes.
         for (int i = 0; i < 50; i++) {
            for (int i2 = 0; i2 < 8; i2++) {
               dos.writeInt(actionArgs[i][i2]);
            }
            for (int i2 = 0; i2 < 64; i2++) {
               dos.writeBoolean(actionFlags[i][i2]);
            }
            for (int i2 = 0; i2 < 32; i2++) {
               dos.writeInt(actionParams[i][i2]);
            }
            dos.writeInt(actionTimers[i]);
            dos.writeInt(actionStarts[i]);
            dos.writeInt(actionCodes[i]);
            dos.writeInt(actionEnds[i]);
            // writeUTF needs a non-null label of at most 65535 encoded bytes. Otherwise it throws,
            // the catch below still closes and commits, and the saved file stops at this entry.
            dos.writeUTF(actionLabels[i]);
            // Only rows 0 to 49 of slotPairs are saved, and rows 50 to 99 are not stored.
            dos.writeInt(slotPairs[i][0]);
            dos.writeInt(slotPairs[i][1]);
            dos.writeInt(clearStatus[i]);
            dos.writeInt(frame);
            dos.writeBoolean(itemPicked[i]);
            dos.writeBoolean(itemSeen[i]);
            // Each of these four writes holds a one-byte slot in the entry layout. Dropping one
            // shifts the rest of the file.
            dos.writeBoolean(flagI);
            dos.writeBoolean(flagI);
            dos.writeBoolean(flagI);
            dos.writeBoolean(flagI);
         }
         dos.writeBoolean(storyFlag1);
         dos.writeBoolean(storyFlag2);
         dos.writeBoolean(storyFlag3);
         dos.writeBoolean(storyFlag4);
         dos.writeBoolean(storyFlag5);
         dos.writeBoolean(storyFlag6);
         dos.writeBoolean(storyFlag7);
         dos.writeBoolean(storyFlag8);
         dos.writeBoolean(storyFlag9);
         dos.writeBoolean(storyFlag10);
         dos.writeBoolean(storyFlag11);
         dos.writeBoolean(storyFlag12);
         // Flags go out in this fixed sequence, not by number (14 and 15 before 13). The loader
         // must read them in the same sequence, or every later field shifts.
         dos.writeBoolean(storyFlag14);
         dos.writeBoolean(storyFlag15);
         dos.writeBoolean(storyFlag13);
         dos.writeBoolean(storyFlag16);
         dos.writeInt(openCount);
         for (int i = 0; i < 9; i++) {
            dos.writeInt(itemCounts[i]);
         }
         dos.writeBoolean(deskHidden);
         dos.writeBoolean(dirty);
         dos.writeBoolean(roomFlag3);
         dos.writeBoolean(fifthLayerSelected);
         dos.writeBoolean(dirty2);
         dos.writeBoolean(roomFlag6);
         dos.writeBoolean(roomFlag7);
         dos.writeBoolean(cleared);
         dos.writeBoolean(deskItemHidden);
         dos.writeBoolean(roomFlag10);
         dos.writeBoolean(bedHidden);
         dos.writeBoolean(roomFlag12);
         dos.writeBoolean(roomFlag13);
         dos.writeBoolean(roomFlag14);
         dos.writeBoolean(roomFlag15);
         dos.writeBoolean(roomFlag17);
         dos.writeBoolean(roomFlag18);
         dos.writeBoolean(roomFlag19);
         // roomFlag16 follows 19 in the layout. It stays here so existing save files still line
         // up.
         dos.writeBoolean(roomFlag16);
         dos.writeBoolean(roomFlag20);
         dos.writeBoolean(roomFlag21);
         dos.writeBoolean(roomFlag22);
         dos.writeBoolean(roomFlag23);
         dos.writeBoolean(roomFlag24);
         dos.writeBoolean(roomFlag25);
         dos.writeBoolean(roomFlag26);
         dos.writeBoolean(roomFlag27);

         dos.writeInt(pendingState);
         dos.writeInt(comboKind);
         dos.writeInt(frameCounter3);

         for (int i = 0; i < 9; i++) {
            dos.writeBoolean(itemFlags2[i]);
         }

         for (int i = 0; i < 3; i++) {
            dos.writeBoolean(boardFlags[i]);
         }

         dos.writeBoolean(puzzleFlag1);
         dos.writeBoolean(puzzleFlag2);
         dos.writeBoolean(puzzleFlag3);
         dos.writeBoolean(puzzleFlag4);
         dos.writeBoolean(puzzleFlag5);
         dos.writeBoolean(puzzleFlag6);
         dos.writeBoolean(puzzleFlag7);
         dos.writeBoolean(puzzleFlag8);
         // puzzleFlag9 is written after 10 and 11, and 14 after 17. The read order has to match.
         dos.writeBoolean(puzzleFlag10);
         dos.writeBoolean(puzzleFlag11);
         dos.writeBoolean(puzzleFlag9);
         dos.writeBoolean(puzzleFlag12);
         dos.writeBoolean(puzzleFlag13);
         dos.writeBoolean(puzzleFlag15);
         dos.writeBoolean(puzzleFlag16);
         dos.writeBoolean(puzzleFlag17);
         dos.writeBoolean(puzzleFlag14);
         dos.writeBoolean(puzzleFlag18);
         dos.writeBoolean(puzzleFlag19);
         dos.writeBoolean(puzzleFlag20);
         dos.writeBoolean(puzzleFlag21);
         dos.writeBoolean(puzzleFlag22);
         dos.writeBoolean(puzzleFlag23);
         dos.writeBoolean(puzzleFlag24);
         dos.writeBoolean(puzzleFlag25);
         dos.writeBoolean(puzzleFlag26);
         dos.writeBoolean(puzzleFlag27);
         dos.writeBoolean(eventFlag1);
         dos.writeBoolean(eventFlag2);
         dos.writeBoolean(eventFlag3);
         dos.writeBoolean(eventFlag4);
         dos.writeBoolean(eventFlag5);
         dos.writeBoolean(eventFlag6);
         dos.writeBoolean(eventFlag7);
         dos.writeBoolean(eventFlag8);
         dos.writeBoolean(eventFlag9);
         dos.writeBoolean(isDirty);
         dos.writeBoolean(eventFlag11);
         dos.writeBoolean(eventFlag12);
         // eventFlag13 comes after 15, and 17 and 18 come after 21. The reader must keep this
         // sequence.
         dos.writeBoolean(eventFlag14);
         dos.writeBoolean(eventFlag15);
         dos.writeBoolean(eventFlag13);
         dos.writeBoolean(eventFlag16);
         dos.writeBoolean(eventFlag19);
         dos.writeBoolean(eventFlag20);
         dos.writeBoolean(eventFlag21);
         dos.writeBoolean(eventFlag17);
         dos.writeBoolean(eventFlag18);
         dos.writeBoolean(eventFlag22);
         dos.writeBoolean(eventFlag23);
         dos.writeBoolean(eventFlag24);

         dos.writeByte(gameMode);
         dos.writeBoolean(optionFlag);
         dos.writeBoolean(flagI);
         dos.writeBoolean(flagI);
         dos.writeInt(lastInfoDate);
         dos.writeInt(bonusTotal);

         // index is declared at the top of the try and used only here. All 20 messages must be
         // non-null for writeUTF.
         for (; index < 20; index++) {
            dos.writeUTF(messages2[index]);
         }
         // close flushes any buffered bytes before commitOutput is called.
         dos.close();
         FileStore.commitOutput();

      } catch (Exception e) {
         // If opening failed, dos is still null, so close throws and the inner catch swallows it,
         // and nothing is committed. After a write failure, the bytes written so far are closed
         // and committed.
         try {
            dos.close();
            FileStore.commitOutput();
         } catch (Exception e2) {
         }
      }
   }
}
