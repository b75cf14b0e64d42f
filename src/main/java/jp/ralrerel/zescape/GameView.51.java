package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.lang.reflect.Array;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
   public static Renderer renderer;
   Sprite bannerSprite;
   Sprite ceilingImage;
   Sprite deskSprite5;
   Sprite imgCursor;
   private int hitPanel;
   Sprite deskSprite2;
   Sprite dialogSprite;
   Sprite cellarImage;
   private int spriteCount;
   Sprite nextIcon;
   Sprite exitSprite;
   Sprite confirmSprite;
   Sprite bedImage;
   private boolean actionPending;
   Sprite doorIdle;
   Sprite analyzeImage;
   Sprite frameSprite;
   Sprite bedDownImage;
   private boolean exitRequested;
   Sprite itemCutter;
   Sprite bgSprite;
   Sprite keySprite;
   Sprite bedLeftImage;
   private boolean choosing;
   Sprite hintSprite;
   Sprite deskSprite8;
   Sprite cutImage;
   Sprite bedRightImage;
   private boolean menuOpen;
   Sprite bedFrontImage;
   private boolean menuOpen2;
   Sprite bladeImage;
   Sprite bedDoorImage;
   private boolean examineRequested;
   Sprite myDeskSprite2;
   Sprite cardImage;
   private boolean combineRequested;
   Sprite floorSprite;
   Sprite sinkImage;
   private boolean cellTouched;
   Sprite wallSprite;
   Sprite drawerImage;
   Sprite lampSprite;
   Sprite kitchenSideImage;
   Sprite beePanelImage;
   private int currentIndex;
   private boolean messageShown;
   Sprite keyPanelImage;
   private int currentScene;
   private boolean busy;
   Sprite cabinetImage;
   Sprite cornerImage;
   private boolean dirty2;
   Sprite tableSprite;
   Sprite windowSprite;
   private int cursorIndex;
   Sprite detailKey2;
   private int selectedSlot;
   private int viewX;
   private int viewY;
   private boolean firstRun;
   private int frameCounter;
   private boolean sceneChanged;
   private boolean paused;
   private int endingPage;
   Sprite arrowSprite;
   private int cursorOffset;
   private boolean disabled;
   Sprite backSprite;
   private boolean loading;
   Sprite cursorSprite;
   private boolean saving;
   private boolean touching;
   private boolean dragging;
   Sprite iconSprite;
   private boolean released;
   private int itemCount3;
   private String messageText;
   Sprite overlaySprite;
   private boolean hintShown;
   private int hintCounter;
   Sprite backgroundSprite4;
   private boolean dialogShown;
   Sprite currentSprite;
   private int hintX;
   private int menuIndex2;
   Sprite noticeSprite;
   Sprite numberSprite;
   private boolean itemZoomed;
   private int hintY;
   Sprite optionSprite;
   Sprite okSprite;
   private boolean doorOpened;
   private int hitItem;
   Sprite boxSprite3;
   private boolean drawerOpened;
   private int pendingIndex;
   Sprite bagSprite2;
   private boolean boxOpened;
   private int slotCount;
   Sprite deskSprite6;
   private boolean lightOn;
   Sprite shelfSprite;
   private boolean fadeIn;
   Sprite titleSprite;
   Sprite tileSprite;
   private boolean fadeOut;
   private int saveFlag;
   Sprite upArrowSprite;
   Sprite panelSprite;
   private int slotCount2;
   private int optionIndex;
   Sprite viewSprite;
   Sprite vaseSprite;
   Sprite wallpaperSprite;
   Sprite myDeskSprite;
   private int subMenuIndex;
   Sprite closeSprite;
   Sprite clockSprite2;
   Sprite bottleSprite2;
   private Renderer renderer2;
   Sprite yesSprite;
   Sprite myDeskSprite3;
   Sprite deskSprite7;
   Sprite zoomFrameSprite;
   Sprite zoomSprite;
   /**
    * Five-value rows ending in a {-1} sentinel row. The first row equals the first row of
    * cellRects.
    */
   final int[][] buttonLayout = {{102, 68, 30, 80, 0}, {80, 70, 80, 80, 4}, {90, 70, 60, 80, 2}, {196, 154, 20, 20, 24}, {-1}};
   final int[][] cellRects = {{196, 154, 20, 20, 24}, {76, 48, 84, 60, 4}, {76, 54, 84, 90, 2}, {126, 64, 46, 64, 3}, {-1}};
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
   /**
    * Rows are x, y, width, height, as read by hitTestRect. hitBoxScenes holds each row's scene.
    */
   private int[][] hitBoxes = (int[][]) Array.newInstance(int.class, 96, 4);
   private int[] hitBoxScenes = new int[96];
   private int[] slotItems2 = new int[8];
   /**
    * This start value matches none of the cases in setStateValue, so values are dropped until a
    * key sets lastKey.
    */
   private int lastKey = -10341;
   Sprite[] overlayImages = new Sprite[3];
   private int[] choiceState = new int[4];
   private int[] choiceResult = new int[4];

   /**
    * Runs the stage loader picked by currentIndex (0 to 18); any other index leaves the result at
    * -1. refreshStage runs only when the loader returns something other than -1. Stage 15, for
    * example, returns -1 while loading and a room number 0 to 3 otherwise, so only a non-loading
    * call refreshes.
    */
   private int advanceStage(boolean load) {
      int result = -1;
      switch (this.currentIndex) {
         case 0:
            result = this.loadZoomImage(load);
            break;
         case 1:
            result = this.preloadImages(load);
            break;
         case 2:
            result = this.preloadImage(load);
            break;
         case 3:
            result = this.loadZoomImage2(load);
            break;
         case 4:
            result = this.loadImages(load);
            break;
         case 5:
            result = this.loadIcon(load);
            break;
         case 6:
            result = this.loadImages2(load);
            break;
         case 7:
            result = this.loadImages3(load);
            break;
         case 8:
            result = this.loadStageImage(load);
            break;
         case 9:
            result = this.loadStageImage2(load);
            break;
         case 10:
            result = this.loadImages4(load);
            break;
         case 11:
            result = this.loadZoomImages(load);
            break;
         case 12:
            result = this.loadZoomImages2(load);
            break;
         case 13:
            result = this.loadStageImages(load);
            break;
         case 14:
            result = this.loadZoomSprite2(load);
            break;
         case 15:
            result = this.loadZoomSprite(load);
            break;
         case 16:
            result = this.loadSprites(load);
            break;
         case 17:
            result = this.loadStateImages(load);
            break;
         case 18:
            result = this.loadImage3(load);
      }

      if (result != -1) {
         this.refreshStage();
      }

      return result;
   }

   /**
    * Draws at most one thing for the scene. The first placed item in slotScenes (of the first
    * itemCount3) wins. Next comes the first state slot in slotStates (of the first slotCount2). If
    * neither matches, the bare scene frame is drawn.
    */
   private void selectNearest() {
      // Draw the item placed in the current scene, or the scene itself when none is.
      found: {
         for(int index = 0; index < this.itemCount3; ++index) {
            if (this.slotScenes[index] == this.currentScene) {
               this.drawMenuItem(this.slotIds[index], false);
               break found;
            }
         }

         for(int index = 0; index < this.slotCount2; ++index) {
            if (this.slotStates[index] == this.currentScene) {
               this.drawMenuItem(this.slotValues[index], false);
               break found;
            }
         }

         this.drawSceneFrame(this.currentScene);
      }

      // Finds the first slotIds entry equal to the selected slot's item. Its text is the first
      // slotLabels entry whose id matches, whose flag is set and whose sprite is loaded. If there
      // is none, itemNames is used. If no slotIds entry matches, nothing is drawn or logged.
      // choiceFlags values must stay below 64, the size of flags.
      if (this.choosing) {
         int label = 0;
         int selectedItem = this.slotItems2[this.selectedSlot];

         for(int index = 0; index < this.itemCount3; ++index) {
            if (this.slotIds[index] == this.slotItems2[this.selectedSlot]) {
               String text;
               while(true) {
                  if (label >= this.slotCount) {
                     this.drawMenuItem(this.slotIds[index], true);
                     text = this.itemNames[index];
                     break;
                  }

                  if (this.slotIds[index] == this.slotIds2[label] && this.flags[this.choiceFlags[label]] && this.slotSprites[label] != null) {
                     this.drawMenuItem(this.slotIds[index], true);
                     text = this.slotLabels[label];
                     break;
                  }

                  ++label;
               }

               this.logIfEnabled(text);
               break;
            }
         }
      }

   }

   private void reset2() {
   }

   /**
    * Every key clears busy first. Key 6 with no pending action closes the choice or shows status
    * and returns. Keys 7, 21, 22 and 23 return at once. Key 6 with an action pending, and every
    * other key, fall through to the stage handler.
    */
   private void handleKey6(int key) {
      // Both values are read before the stage handler runs. The redraw below draws the scene as it
      // was before the key, and it is skipped when choosing was already on at entry.
      int previousScene = this.currentScene;
      boolean wasChoosing = this.choosing;
      this.busy = false;
      if (key != 6) {
         if (key == 7) {
            this.lastKey = 103;
            return;
         }

         switch(key) {
            case 21:
               this.saveState();
               this.drawFrame();
               this.lastKey = 0;
               return;
            // The pending action is reset before the state is saved and the game exits.
            case 22:
               this.resetPending();
               this.saveState();
               this.exitGame();
               return;
            case 23:
               this.lastKey = 102;
               this.exitRequested = true;
               return;
         }
      } else if (!this.actionPending) {
         if (wasChoosing) {
            this.messageShown = false;
            this.choosing = false;
            this.updateMenuZones();
         } else {
            int item = this.slotItems2[this.cursorIndex];
            // A cursor slot holding -1 or 25 ignores key 6 entirely, and no status message is
            // shown.
            if (item == -1 || item == 25) {
               return;
            }

            if (this.pendingIndex != -1) {
               this.pendingIndex = -1;
            }
         }

         this.showStatusMessage();
         return;
      }

      // Records a hint position only for key 1, and only with no menu, message, pending action,
      // examine or combine active. The position is in units of 100: viewX 250 gives hintX 2.
      if (!this.menuOpen && !this.actionPending && !this.messageShown && !this.menuOpen2 && !this.examineRequested && !this.combineRequested && key == 1) {
         this.hintX = this.viewX / 100;
         this.hintY = this.viewY / 100;
         this.hintCounter = 4;
      }

      switch(this.currentIndex) {
         case 0:
            this.handleTitleInput(key);
            break;
         case 1:
            this.handleKey(key);
            break;
         case 2:
            this.handleKey2(key);
            break;
         case 3:
            this.onKeyEvent(key);
            break;
         case 4:
            this.handleInput2(key);
            break;
         case 5:
            this.handleAction(key);
            break;
         case 6:
            this.handleInput9(key);
            break;
         case 7:
            this.handleAction2(key);
            break;
         case 8:
            this.handleInput12(key);
            break;
         case 9:
            this.handleInput10(key);
            break;
         case 10:
            this.handleInput11(key);
            break;
         case 11:
            this.handleInput6(key);
            break;
         case 12:
            this.handleInput7(key);
            break;
         case 13:
            this.handleInput(key);
            break;
         case 14:
            this.onAction(key);
            break;
         case 15:
            this.handleMenuInput(key);
            break;
         case 16:
            this.handleInput4(key);
            break;
         case 17:
            this.handleInput5(key);
            break;
         case 18:
            this.handleInput8(key);
      }

      // A hint that is still counting is dropped if the handler moved to another scene.
      if (this.hintCounter > 0 && previousScene != this.currentScene) {
         this.hintCounter = 0;
      }

      // Stages whose flagTable column 6 is above 3 close the message only when its text is null or
      // empty. Other stages close it when cursorOffset is negative.
      if (flagTable[this.currentIndex][6] > 3) {
         if (this.messageShown && (this.messageText == null || this.messageText.equals(""))) {
            this.messageShown = false;
         }
      } else if (this.messageShown && this.cursorOffset < 0) {
         this.messageShown = false;
      }

      // consumePending runs right after the redraw, so each pending action is drawn once.
      if (this.actionPending && !wasChoosing) {
         this.beginRedraw();
         switch(this.currentIndex) {
            case 0:
               this.drawIcon(previousScene);
               break;
            case 1:
               this.layoutForState(previousScene);
               break;
            case 2:
               this.drawScene5(previousScene);
               break;
            case 3:
               this.drawItemIcon(previousScene);
               break;
            case 4:
               this.handleKey3(previousScene);
               break;
            case 5:
               this.drawScreen(previousScene);
               break;
            case 6:
               this.drawScene(previousScene);
               break;
            case 7:
               this.drawState(previousScene);
               break;
            case 8:
               this.drawScene3(previousScene);
               break;
            case 9:
               this.drawSceneFrame(previousScene);
               break;
            case 10:
               this.drawScene2(previousScene);
               break;
            case 11:
               this.drawRoomItems(previousScene);
               break;
            case 12:
               this.drawScene9(previousScene);
               break;
            case 13:
               this.drawScene4(previousScene);
               break;
            case 14:
               this.drawRoomScene(previousScene);
               break;
            case 15:
               this.drawScene6(previousScene);
               break;
            case 16:
               this.drawScene7(previousScene);
               break;
            case 17:
               this.drawScene8(previousScene);
               break;
            case 18:
               this.drawScene10(previousScene);
         }

         this.consumePending();
      }

   }

   /**
    * Registers ids 0 to 17 exactly once each. The four entries at the end pass -1 for both middle
    * arguments.
    */
   private void initItems2() {
      this.addItemEntry(1, 15, 14, 0, "Bee", null);
      this.addItemEntry(3, 24, 22, 0, "Bee", null);
      this.addItemEntry(4, 25, 19, 0, "Bee", null);
      this.addItemEntry(6, 6, 0, 1, "CupB", null);
      this.addItemEntry(7, 26, -1, 1, "Cup", null);
      this.addItemEntry(8, 27, 18, 1, "CupM", null);
      this.addItemEntry(9, 31, 3, 2, "Kuma", null);
      this.addItemEntry(10, 34, 28, 2, "Penchi", null);
      this.addItemEntry(11, 32, 3, 3, "Kan", null);
      this.addItemEntry(13, 23, 20, 4, "Hasa", null);
      this.addItemEntry(14, 16, 8, 5, "Key", null);
      this.addItemEntry(15, 35, 30, 5, "Card", null);
      this.addItemEntry(16, 33, 29, 6, "MemoRev", null);
      this.addItemEntry(17, 17, 11, 7, "Memo7Seg", null);
      this.addItemEntry(0, -1, -1, 0, "Bee", null);
      this.addItemEntry(2, -1, -1, 0, "Bee", null);
      this.addItemEntry(12, -1, -1, 0, "Futa", null);
      this.addItemEntry(5, -1, -1, 0, "Medal", null);
   }

   /**
    * Returns the first of the first spriteCount boxes that belongs to the current scene and
    * contains the point, or -1. Edges count as inside, so a box at x 196 with width 20 covers x
    * 196 to 216. Box 5 is skipped once flags[32] is set.
    */
   private int hitTestRect(int x, int y) {
      for(int index = 0; index < this.spriteCount; ++index) {
         if (this.hitBoxScenes[index] == this.currentScene && (index != 5 || !this.flags[32]) && this.hitBoxes[index][0] <= x && x <= this.hitBoxes[index][0] + this.hitBoxes[index][2] && this.hitBoxes[index][1] <= y && y <= this.hitBoxes[index][1] + this.hitBoxes[index][3]) {
            return index;
         }
      }

      return -1;
   }

   /**
    * Stores the value only when lastKey is 0, 1, 2 or 107. Values such as 102, 103 or the initial
    * -10341 drop it.
    */
   private void setStateValue(int value) {
      switch(this.lastKey) {
         case 0:
            this.saveFlag = value;
            break;
         case 1:
            this.optionIndex = value;
            break;
         case 2:
            this.subMenuIndex = value;
            break;
         case 107:
            this.menuIndex2 = value;
      }

   }

   /**
    * pointer indexes choiceState and choiceResult, which have 4 entries, so it must be 0 to 3.
    * When disabled, nothing is cleared or updated.
    */
   private void pressAt(int x, int y, int pointer) {
      if (!this.disabled) {
         this.choiceState[pointer] = -1;
         this.hitItem = -1;
         this.hitPanel = -1;
         this.choiceState[pointer] = this.findSlotIndex(x, y, pointer);
         if (this.choiceState[pointer] != -1) {
            this.animateSlot(this.choiceState[pointer], pointer, true);
            renderer.beginDraw();
            this.highlightSlot(this.choiceState[pointer], true);
            renderer.endDraw();
            byte mark;
            // Slots 13 to 18 map to result 8 and mark nothing. Slots 29 and 31 mark flag 4, and
            // slots 30 and 32 mark flag 5, before marking result 2 or 3. Every other slot marks
            // the index from mapItemIndex.
            switch(this.choiceState[pointer]) {
               case 13:
               case 14:
               case 15:
               case 16:
               case 17:
               case 18:
                  this.choiceResult[pointer] = 8;
                  mark = 0;
                  break;
               case 29:
                  this.markFlag(4);
                  this.choiceResult[pointer] = 2;
                  mark = 1;
                  break;
               case 30:
                  this.markFlag(5);
                  this.choiceResult[pointer] = 2;
                  mark = 1;
                  break;
               case 31:
                  this.markFlag(4);
                  this.choiceResult[pointer] = 3;
                  mark = 1;
                  break;
               case 32:
                  this.markFlag(5);
                  this.choiceResult[pointer] = 3;
                  mark = 1;
                  break;
               default:
                  this.choiceResult[pointer] = this.mapItemIndex(this.choiceState[pointer]);
                  mark = 1;
            }

            if (mark != 0) {
               this.markFlag(this.choiceResult[pointer]);
            }
         }

         // Only the first pointer tests cells and panels. hitItem and hitPanel are still cleared
         // above for any pointer.
         if (pointer == 0) {
            int cell = this.hitTestCell(x, y);
            this.hitItem = cell;
            if (cell != -1) {
               this.setStateValue(cell);
               this.cellTouched = true;
            }

            this.hitPanel = this.findHit(x, y, true);
            if (this.hitPanel != -1) {
               renderer.beginDraw();
               this.showEntry(this.hitPanel, true);
               renderer.endDraw();
               // Only panels 7 to 15 trigger onPanelHit; other panels are just highlighted.
               switch(this.hitPanel) {
                  case 7:
                  case 8:
                  case 9:
                  case 10:
                  case 11:
                  case 12:
                  case 13:
                  case 14:
                  case 15:
                     this.onPanelHit(this.hitPanel);
                     break;
                  default:
                     break;
               }
            }
         }

      }
   }

   /**
    * Clears text boxes 1 and 2 and runs queued actions before blacking out the 240 by 240 screen,
    * so nothing queued is drawn over the ending. flags[60] chooses between the two endings. Page 0
    * shows text plus overlayImages[0], or black again when blank is set. Page 1 shows text only.
    * Any other page gets an empty message.
    */
   private void drawEnding(boolean blank) {
      String message = "";
      this.setTextBox(1, "");
      this.setTextBox(2, "");
      this.processQueuedActions();
      this.drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
      if (flags[60]) {
         switch(this.endingPage) {
            case 0:
               message = "ありがとう！ 脱出できたわ！\n\n今思えば、あの猫追い出して正解！\n\nそのうち、熱帯魚食べてたわ！";
               if (blank) {
                  this.drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
               } else {
                  // The overlay goes at x 12, with y taken from centerTextX of the same message,
                  // less 40.
                  this.renderer2.drawImage(this.overlayImages[0], 12, this.centerTextX("ありがとう！ 脱出できたわ！\n\n今思えば、あの猫追い出して正解！\n\nそのうち、熱帯魚食べてたわ！") - 40);
               }
               break;
            case 1:
               message = "脱出までプレーしていただき\nありがとうございます。\n\n今回はハッピーエンドでした！";
         }
      } else {
         switch(this.endingPage) {
            case 0:
               message = "ありがとう！ 脱出できたわ！\n\nあれ？ でもなんだか胸が痛い…\n\n少し配慮が足りなかったみたい…";
               if (blank) {
                  this.drawPanel(0, 0, 240, 240, Color.rgb(0, 0, 0));
               } else {
                  this.renderer2.drawImage(this.overlayImages[0], 12, this.centerTextX("ありがとう！ 脱出できたわ！\n\nあれ？ でもなんだか胸が痛い…\n\n少し配慮が足りなかったみたい…") - 40);
               }
               break;
            case 1:
               message = "脱出までプレーしていただき\nありがとうございます。\n\n今回はノーマルエンドでした！\n";
         }
      }

      this.drawFadingMessage(message, 64, blank);
   }

   private boolean canContinue() {
      return true;
   }

   // With load set, loads the zoom image of the current scene; otherwise returns the room to go back to.
   private int loadZoomSprite(boolean load) {
      int result;
      // Each image is decoded only while its field is still null, so repeated calls reuse it. If
      // loading or decoding throws, the method returns -1 and the field stays null, so the next
      // call tries again.
      try {
         GifDecoder decoder;
         switch(this.currentScene) {
            case 0:
            case 1:
            case 2:
            case 3:
               this.releaseFrameSprites(false);
               result = -1;
               return result;
            case 5:
               if (load) {
                  if (this.keyPanelImage == null) {
                     decoder = ResourceLoader.load("BZoomPanelTen.gif");
                     decoder.decode();
                     this.keyPanelImage = decoder.toSprite();
                  }

                  result = -1;
                  return result;
               }

               result = 0;
               return result;
            case 8:
               if (load) {
                  if (this.bedImage == null) {
                     decoder = ResourceLoader.load("BZoomBed.gif");
                     decoder.decode();
                     this.bedImage = decoder.toSprite();
                  }

                  result = -1;
                  return result;
               }

               result = 1;
               return result;
            case 9:
               if (load) {
                  if (this.bedDownImage == null) {
                     decoder = ResourceLoader.load("BZoomBedDown.gif");
                     decoder.decode();
                     this.bedDownImage = decoder.toSprite();
                  }

                  result = -1;
                  return result;
               }

               result = 1;
               return result;
            // Scenes 9 and 10 share bedDownImage, so whichever is opened first loads it for both.
            case 10:
               if (load) {
                  if (this.bedDownImage == null) {
                     decoder = ResourceLoader.load("BZoomBedDown.gif");
                     decoder.decode();
                     this.bedDownImage = decoder.toSprite();
                  }

                  result = -1;
                  return result;
               }

               result = 1;
               return result;
            case 11:
               if (load) {
                  if (this.cabinetImage == null) {
                     decoder = ResourceLoader.load("BZoomPicture.gif");
                     decoder.decode();
                     this.cabinetImage = decoder.toSprite();
                  }

                  result = -1;
                  return result;
               }

               result = 1;
               return result;
            case 16:
               if (load) {
                  if (this.drawerImage == null) {
                     decoder = ResourceLoader.load("BZoomKitchenUp.gif");
                     decoder.decode();
                     this.drawerImage = decoder.toSprite();
                  }

                  result = -1;
                  return result;
               }

               result = 2;
               return result;
            case 17:
               if (load) {
                  if (this.sinkImage == null) {
                     decoder = ResourceLoader.load("BZoomKitchenSui.gif");
                     decoder.decode();
                     this.sinkImage = decoder.toSprite();
                  }

                  result = -1;
                  return result;
               }

               result = 2;
               return result;
            case 18:
               if (load) {
                  if (this.cardImage == null) {
                     decoder = ResourceLoader.load("BZoomKitchenDown.gif");
                     decoder.decode();
                     this.cardImage = decoder.toSprite();
                  }

                  result = -1;
                  return result;
               }

               result = 2;
               return result;
            case 19:
               if (load) {
                  if (this.kitchenSideImage == null) {
                     decoder = ResourceLoader.load("BZoomKitchenSide.gif");
                     decoder.decode();
                     this.kitchenSideImage = decoder.toSprite();
                  }

                  result = -1;
                  return result;
               }

               result = 2;
               return result;
            case 20:
               if (load) {
                  if (this.cornerImage == null) {
                     decoder = ResourceLoader.load("BZoomSumi.gif");
                     decoder.decode();
                     this.cornerImage = decoder.toSprite();
                  }

                  result = -1;
                  return result;
               }

               result = 2;
               return result;
            case 21:
               if (load) {
                  if (this.beePanelImage == null) {
                     decoder = ResourceLoader.load("BZoomPanelBee.gif");
                     decoder.decode();
                     this.beePanelImage = decoder.toSprite();
                  }

                  result = -1;
                  return result;
               }

               result = 2;
               return result;
            case 27:
               if (load) {
                  if (this.bedFrontImage == null) {
                     decoder = ResourceLoader.load("BZoomHikidashiD.gif");
                     decoder.decode();
                     this.bedFrontImage = decoder.toSprite();
                  }

                  result = -1;
                  return result;
               }

               result = 3;
               return result;
            // Shares bedFrontImage with scene 27.
            case 28:
               if (load) {
                  if (this.bedFrontImage == null) {
                     decoder = ResourceLoader.load("BZoomHikidashiD.gif");
                     decoder.decode();
                     this.bedFrontImage = decoder.toSprite();
                  }

                  result = -1;
                  return result;
               }

               result = 3;
               return result;
            case 29:
               if (load) {
                  if (this.bedRightImage == null) {
                     decoder = ResourceLoader.load("BZoomShelfUp.gif");
                     decoder.decode();
                     this.bedRightImage = decoder.toSprite();
                  }

                  result = -1;
                  return result;
               }

               result = 3;
               return result;
            case 30:
               if (load) {
                  if (this.bedLeftImage == null) {
                     decoder = ResourceLoader.load("BZoomShelfDown.gif");
                     decoder.decode();
                     this.bedLeftImage = decoder.toSprite();
                  }

                  result = -1;
                  return result;
               }

               result = 3;
               return result;
            case 31:
               if (load) {
                  if (this.bedDoorImage == null) {
                     decoder = ResourceLoader.load("BZoomKanyo.gif");
                     decoder.decode();
                     this.bedDoorImage = decoder.toSprite();
                  }

                  result = -1;
                  return result;
               }

               result = 3;
               return result;
            default:
               result = -1;
               return result;
         }
      } catch (Exception ignored) {
         result = -1;
         return result;
      }
   }

   /**
    * flagTable column 3 equal to 1 selects the first host, and any other value the second. The
    * board key ends with column 1 of the stage's sceneNames row.
    */
   private String buildBoardUrl(int index) {
      String url;
      if (flagTable[index][3] == 1) {
         url = "http://mirror.example/";
      } else {
         url = "http://main.example/";
      }

      url = url + "board/board.phtml?guid=ON";
      return url + "&bkey=ZEscape" + sceneNames[index][1];
   }

   /**
    * Same search as selectNearest, except that a scene with no item falls back to drawScene2.
    */
   private void selectNearestInList() {
      // Draw the item placed in the current scene, or the scene itself when none is.
      found: {
         for(int index = 0; index < this.itemCount3; ++index) {
            if (this.slotScenes[index] == this.currentScene) {
               this.drawMenuItem(this.slotIds[index], false);
               break found;
            }
         }

         for(int index = 0; index < this.slotCount2; ++index) {
            if (this.slotStates[index] == this.currentScene) {
               this.drawMenuItem(this.slotValues[index], false);
               break found;
            }
         }

         this.drawScene2(this.currentScene);
      }

      if (this.choosing) {
         int label = 0;
         int selectedItem = this.slotItems2[this.selectedSlot];

         for(int index = 0; index < this.itemCount3; ++index) {
            if (this.slotIds[index] == this.slotItems2[this.selectedSlot]) {
               String text;
               while(true) {
                  if (label >= this.slotCount) {
                     this.drawMenuItem(this.slotIds[index], true);
                     text = this.itemNames[index];
                     break;
                  }

                  if (this.slotIds[index] == this.slotIds2[label] && this.flags[this.choiceFlags[label]] && this.slotSprites[label] != null) {
                     this.drawMenuItem(this.slotIds[index], true);
                     text = this.slotLabels[label];
                     break;
                  }

                  ++label;
               }

               this.logIfEnabled(text);
               break;
            }
         }
      }

   }
}
