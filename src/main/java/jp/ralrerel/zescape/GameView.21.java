package jp.ralrerel.zescape;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * View for the room-escape scenes that is also its own surface callback and Runnable. Sprite
 * fields stay null until a loader such as loadImages2 builds them, and go back to null when
 * released.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
   Sprite numSSprite;
   Sprite granulesSprite;
   Sprite numWSprite;
   Sprite keypadSprite;
   Sprite backdrop;
   Sprite overlay;
   Sprite yukataSprite;
   Sprite hintImage;
   Sprite frameSprite;
   Sprite cursorImage;
   Sprite hudImage;
   Sprite cancelImage;
   Sprite menuSprite;
   Sprite menuCursorSprite;
   private int viewX;
   private int viewY;
   private boolean started;
   Sprite doorPanelSprite;
   private boolean cleared;
   Sprite doorOpenSprite;
   Sprite floorSprite;
   Sprite view12Sprite;
   Sprite elPanelSprite;
   Sprite baketsuPart;
   Sprite backgroundSprite;
   Sprite dialogSprite;
   Sprite clipOnSprite;
   Sprite bottleSprite;
   private boolean paused;
   Sprite fukuroSprite;
   Sprite picColSprite;
   Sprite view27Sprite;
   Sprite iconSprite;
   private boolean hintShown;
   Sprite itemFrameSprite;
   private boolean soundEnabled;
   Sprite picColMakuSprite;
   Sprite view29Sprite;
   Sprite kinkoSprite;
   Sprite kinkoOpenSprite;
   Sprite wireSprite;
   Sprite noriOnSprite;
   Sprite view23Sprite;
   Sprite makuOnSprite;
   Sprite stoneSprite;
   Sprite picTheSprite;
   Sprite item9Sprite;
   Sprite tokeiSprite;
   Sprite item8Sprite;
   Sprite chairSprite;
   Sprite view22Sprite;
   Sprite picPiraSprite;
   Sprite tsueSprite;
   Sprite cordSprite;
   Sprite memo1Sprite;
   Sprite lighterSprite;
   Sprite noriSprite;
   Sprite item13Sprite;
   Sprite driverPSprite;
   Sprite view5Sprite;
   Sprite makuSprite;
   /**
    * Bit 0 of this mask is read by getStatusText. No other bit is read here.
    */
   public int settingFlags;
   Sprite gomibakoSprite;
   Sprite numRSprite;
   private Renderer renderer;
   Sprite charmSprite;
   Sprite numDSprite;
   Sprite numISprite;
   // read 1-based by drawDots
   private int[] panelColors = new int[32];

   /**
    * Draws the menu item for a key code with the origin shifted 30 pixels down. Codes 26 to 44 map
    * onto items 0 to 11, and several codes share one item. Any other code goes to drawScreen2,
    * still under the same shift.
    */
   private void handleKey3(int code) {
      // The shift must be undone by the translate at the end. Every case falls through to it, so a
      // new case must not return early.
      this.renderer.translate(0, 30);
      switch (code) {
         case 26:
         case 32:
            this.drawMenuItem(0, false);
            break;
         case 27:
         case 40:
         case 42:
            this.drawMenuItem(7, false);
            break;
         case 28:
         case 37:
            this.drawMenuItem(6, false);
            break;
         case 29:
         case 39:
            this.drawMenuItem(8, false);
            break;
         case 30:
         case 43:
            this.drawMenuItem(9, false);
            break;
         case 31:
         case 44:
            this.drawMenuItem(10, false);
            break;
         case 33:
            this.drawMenuItem(1, false);
            break;
         case 34:
            this.drawMenuItem(2, false);
            break;
         case 35:
            this.drawMenuItem(3, false);
            break;
         case 36:
            this.drawMenuItem(5, false);
            break;
         case 38:
            this.drawMenuItem(4, false);
            break;
         case 41:
            this.drawMenuItem(11, false);
            break;
         default:
            this.drawScreen2(code);
      }

      this.renderer.translate(0, -30);
   }

   /**
    * Same speaker text as showMessageAlt but a different opening line. The second argument is 64
    * here and 40 there.
    */
   private void showMessage5(boolean flag) {
      this.drawFadingMessage("私はさち子。おばちゃんとみんなに\n呼ばれているの。\n\nところで、今日は知らないうちに和室\nに閉じ込められたの！ もう大変！ \n頑張って私をここから出してよ！\n", 64, flag);
   }

   /**
    * Bit 0 of settingFlags picks "有り" (set) or "無し" (clear). Other bits have no effect.
    */
   private String getStatusText() {
      return (this.settingFlags & 1) != 0?"有り":"無し";
   }

   /**
    * With load true, each sprite is decoded only while its field is null, so repeated calls do not
    * reload. With load false, each present sprite is released and its field nulled, so repeated
    * calls are also harmless. Every block repeats this pattern, and a new image should follow it.
    */
   private void loadImages2(boolean load) {
      Sprite sprite = this.doorPanelSprite;
      SpriteBuilder builder;
      if(load) {
         if(sprite == null) {
            builder = ResourceLoader.load("EL2PartElDoorPanel.gif");
            builder.decode();
            this.doorPanelSprite = builder.build();
         }
      } else if(sprite != null) {
         sprite.release();
         this.doorPanelSprite = null;
      }

      sprite = this.doorOpenSprite;
      if(load) {
         if(sprite == null) {
            builder = ResourceLoader.load("EL2PartElDoorOpen.gif");
            builder.decode();
            this.doorOpenSprite = builder.build();
         }
      } else if(sprite != null) {
         sprite.release();
         this.doorOpenSprite = null;
      }

      Sprite partSprite = this.floorSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartElFloor.gif");
            builder.decode();
            this.floorSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.floorSprite = null;
      }

      partSprite = this.elPanelSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartElPanel.gif");
            builder.decode();
            this.elPanelSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.elPanelSprite = null;
      }

      partSprite = this.clipOnSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartClipOn.gif");
            builder.decode();
            this.clipOnSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.clipOnSprite = null;
      }

      partSprite = this.fukuroSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartFukuro.gif");
            builder.decode();
            this.fukuroSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.fukuroSprite = null;
      }

      partSprite = this.picColSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartPicCol.gif");
            builder.decode();
            this.picColSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.picColSprite = null;
      }

      partSprite = this.picColMakuSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartPicColMaku.gif");
            builder.decode();
            this.picColMakuSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.picColMakuSprite = null;
      }

      partSprite = this.kinkoSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartKinko.gif");
            builder.decode();
            this.kinkoSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.kinkoSprite = null;
      }

      partSprite = this.kinkoOpenSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartKinkoOpen.gif");
            builder.decode();
            this.kinkoOpenSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.kinkoOpenSprite = null;
      }

      partSprite = this.noriOnSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartNoriOn.gif");
            builder.decode();
            this.noriOnSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.noriOnSprite = null;
      }

      partSprite = this.makuOnSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartMakuOn.gif");
            builder.decode();
            this.makuOnSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.makuOnSprite = null;
      }

      partSprite = this.picTheSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartPicThe.gif");
            builder.decode();
            this.picTheSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.picTheSprite = null;
      }

      partSprite = this.tokeiSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartTokei.gif");
            builder.decode();
            this.tokeiSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.tokeiSprite = null;
      }

      partSprite = this.chairSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartChair.gif");
            builder.decode();
            this.chairSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.chairSprite = null;
      }

      partSprite = this.picPiraSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartPicPira.gif");
            builder.decode();
            this.picPiraSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.picPiraSprite = null;
      }

      partSprite = this.tsueSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartTsue.gif");
            builder.decode();
            this.tsueSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.tsueSprite = null;
      }

      partSprite = this.memo1Sprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartMemo1.gif");
            builder.decode();
            this.memo1Sprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.memo1Sprite = null;
      }

      partSprite = this.noriSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartNori.gif");
            builder.decode();
            this.noriSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.noriSprite = null;
      }

      partSprite = this.driverPSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartDriverP.gif");
            builder.decode();
            this.driverPSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.driverPSprite = null;
      }

      partSprite = this.makuSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartMaku.gif");
            builder.decode();
            this.makuSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.makuSprite = null;
      }

      partSprite = this.gomibakoSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartGomibako.gif");
            builder.decode();
            this.gomibakoSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.gomibakoSprite = null;
      }

      partSprite = this.numRSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartNumR.gif");
            builder.decode();
            this.numRSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.numRSprite = null;
      }

      partSprite = this.numDSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartNumD.gif");
            builder.decode();
            this.numDSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.numDSprite = null;
      }

      partSprite = this.numISprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartNumI.gif");
            builder.decode();
            this.numISprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.numISprite = null;
      }

      partSprite = this.numSSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartNumS.gif");
            builder.decode();
            this.numSSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.numSSprite = null;
      }

      partSprite = this.numWSprite;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2PartNumW.gif");
            builder.decode();
            this.numWSprite = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.numWSprite = null;
      }

      // backdrop and overlay are general-purpose fields. Whatever they hold from another scene's
      // loader is kept when load is true, and released when load is false.
      partSprite = this.backdrop;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2DetailChakaman2.gif");
            builder.decode();
            this.backdrop = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.backdrop = null;
      }

      partSprite = this.overlay;
      if(load) {
         if(partSprite == null) {
            builder = ResourceLoader.load("EL2DetailMemo1C.gif");
            builder.decode();
            this.overlay = builder.build();
         }
      } else if(partSprite != null) {
         partSprite.release();
         this.overlay = null;
      }

   }

   /**
    * Returns true for 0 and for exactly the three codes -10399, -10398 and -10397. Every other
    * value gives false.
    */
   private boolean isValidCode(int code) {
      if(code != 0) {
         switch (code) {
            case -10399:
            case -10398:
            case -10397:
               break;
            default:
               return false;
         }
      }

      return true;
   }

   /**
    * Each sprite field is read at the moment of the call. An object built while a field is null
    * keeps null even if the sprite is loaded later. The sprites should be loaded before this runs.
    */
   private void initObjects() {
      addObject(45, 65, -1, -1, 0, 5, -1, this.view5Sprite, null);
      addObject(134, 104, 59, 18, 0, 6, -1, null, null);
      addObject(134, 125, 59, 18, 0, 7, -1, null, null);
      addObject(134, 146, 59, 18, 0, 8, -1, null, null);
      addObject(50, 140, -1, -1, 0, -1, -1, this.baketsuPart, "バケツに水が入っている…");
      addObject(150, 74, 25, 25, 0, -1, -1, null, "蚊取り線香のようだ…");
      addObject(115, 80, 120, 45, 5, -1, -1, null, "これはどういう意味だ…？");
      addObject(80, 128, -1, -1, 7, 9, 8, this.item8Sprite, null);
      addObject(70, 58, -1, -1, 8, 10, 12, this.charmSprite, "お守りだ、貰っておこう…");
      addObject(170, 83, -1, -1, 1, 12, -1, this.view12Sprite, null);
      addObject(160, 158, -1, -1, 1, 13, -1, this.stoneSprite, "ムカデだ！！");
      addObject(48, 74, 77, 60, 1, 14, -1, null, null);
      addObject(80, 40, 80, 140, 14, -1, -1, null, null);
      addObject(48, 137, 77, 18, 1, 15, -1, null, null);
      addObject(48, 158, 77, 18, 1, 16, -1, null, null);
      addObject(128, 120, 11, 52, 1, 17, -1, null, null);
      addObject(160, 158, -1, -1, 1, 18, 4, this.stoneSprite, "石だ…");
      addObject(60, 58, -1, -1, 15, 19, 10, this.yukataSprite, "浴衣のようだ…");
      addObject(190, 98, -1, -1, 17, 20, 13, this.item13Sprite, null);
      addObject(60, 78, -1, -1, 16, 21, 11, this.cordSprite, "紐を手に入れた！");
      addObject(105, 48, -1, -1, 2, 22, -1, this.view22Sprite, null);
      addObject(45, 78, -1, -1, 2, 23, -1, this.view23Sprite, null);
      addObject(15, 20, 210, 140, 22, 24, -1, null, null);
      addObject(165, 148, 60, 25, 2, 25, -1, null, "うっ！\nどうやら蚕のようだ…");
      addObject(138, 54, 48, 26, 24, -1, -1, null, null);
      addObject(20, 0, 200, 210, 24, -1, -1, null, null);
      addObject(45, 168, -1, -1, 2, 26, 0, this.lighterSprite, "ライターを手に入れた！");
      addObject(90, 152, 24, 30, 3, 28, -1, null, null);
      addObject(45, 118, -1, -1, 3, 27, -1, this.view27Sprite, null);
      addObject(155, 142, -1, -1, 3, 1025, -1, this.keypadSprite, null);
      addObject(195, 25, -1, -1, 3, 29, -1, this.view29Sprite, null);
      addObject(95, 96, 20, 20, 1025, -1, -1, null, null);
      addObject(34, 138, 140, 38, 1025, -1, -1, null, "数字を入力するようだ。");
      addObject(185, 152, -1, -1, 28, 30, 6, this.wireSprite, "細い針金を手に入れた！");
      addObject(76, 48, -1, -1, 27, 31, 7, this.granulesSprite, "白い粒状のものだが…");
      addObject(58, 54, -1, -1, 1025, 32, 9, this.item9Sprite, null);
      addObject(142, 50, -1, -1, 1025, 33, 1, this.bottleSprite, "これは瓶だ！");
   }

   /**
    * Any exception, including an interrupt, ends the sleep early and is swallowed. Thread.sleep
    * clears the thread's interrupt flag when it throws, so the interrupt is not visible
    * afterwards.
    */
   private void sleep(int millis) {
      try {
         Thread.sleep((long)millis);
      } catch (Exception ignored) {
      }

   }

   private void onIdle() {
   }

   /**
    * Fills a 3-by-3 grid of 26-pixel squares on a 39-by-41 pixel pitch. Cells with a value other
    * than 1 to 4 are left unfilled.
    */
   private void drawDots() {
      int index = 0;
      while(index < 9) {
         // Column and row come from index before it is incremented. For example, index 4 gives x =
         // 1*39+51 = 90 and y = 1*41+50 = 91, the centre square.
         int x = index % 3 * 39 + 49 + 2;
         int y = index / 3 * 41 + 48 + 2;
         int[] colors = this.panelColors;
         // Incremented before the read, so panelColors[1] to [9] are used and slot 0 is never read
         // here.
         ++index;
         int value = colors[index];
         int color;
         if(value != 1) {
            if(value != 2) {
               if(value != 3) {
                  if(value != 4) {
                     // -1 marks "no fill". It equals opaque white, and none of the four fill
                     // colours is white, so it cannot be mistaken for one of them.
                     color = -1;
                  } else {
                     color = Color.rgb(0, 255, 0);
                  }
               } else {
                  color = Color.rgb(255, 0, 0);
               }
            } else {
               color = Color.rgb(0, 0, 255);
            }
         } else {
            color = Color.rgb(255, 255, 0);
         }

         if(color != -1) {
            this.fillRect(x, y, 26, 26, color);
         }
      }

   }

   /**
    * Both text lines sit inside the 200-by-64 bar drawn at (20, 14), at y 24 and 42.
    */
   private void drawHud(int index) {
      this.drawGradientBar(20, 14, 200, 64);
      this.drawTextLine(this.getPlayStatus(index), 32, 24);
      this.drawTextLine(this.buildStatusText(index), 32, 42);
   }

   private void showMessageAlt(boolean flag) {
      this.drawFadingMessage("私はさち子。おばちゃんとみんなに\n呼ばれているの。\n\nところで、今日はまたまた和室に\n閉じ込められたの！ もう大変！ \n頑張って私をここから出してよ！\n", 40, flag);
   }

   // Looks around the cursor cell: straight up, down, left and right first, then the diagonals.
   private int findNearestCell() {
      // Positions are scaled down by 100, and the row is then offset by 30. For example, viewX
      // 12345 and viewY 5000 give cell (123, 20).
      int cellX = this.viewX / 100;
      int cellY = this.viewY / 100 - 30;
      int found = this.dispatchLookup(cellX, cellY);
      if(found != -1) {
         return found;
      }

      // Used only by the last diagonal scan, which looks down and left.
      int diagonal = 1;
      // The first hit wins in scan order, not by distance. A cell 8 steps up is returned before
      // one 1 step down. Reordering these loops changes which cell is chosen.
      for(int step = 1; step <= 8; ++step) {
         int hit = this.dispatchLookup(cellX, cellY - step);
         if(hit != -1) {
            return hit;
         }
      }

      for(int step = 1; step <= 8; ++step) {
         int hit = this.dispatchLookup(cellX, cellY + step);
         if(hit != -1) {
            return hit;
         }
      }

      for(int step = 1; step <= 8; ++step) {
         int hit = this.dispatchLookup(cellX - step, cellY);
         if(hit != -1) {
            return hit;
         }
      }

      for(int step = 1; step <= 8; ++step) {
         int hit = this.dispatchLookup(cellX + step, cellY);
         if(hit != -1) {
            return hit;
         }
      }

      // Diagonals reach only 5 steps, against 8 for straight lines. The order is up-right,
      // up-left, down-right, down-left.
      for(int step = 1; step <= 5; ++step) {
         int hit = this.dispatchLookup(cellX + step, cellY - step);
         if(hit != -1) {
            return hit;
         }
      }

      for(int step = 1; step <= 5; ++step) {
         int hit = this.dispatchLookup(cellX - step, cellY - step);
         if(hit != -1) {
            return hit;
         }
      }

      for(int step = 1; step <= 5; ++step) {
         int hit = this.dispatchLookup(cellX + step, cellY + step);
         if(hit != -1) {
            return hit;
         }
      }

      for(; diagonal <= 5; ++diagonal) {
         int hit = this.dispatchLookup(cellX - diagonal, cellY + diagonal);
         if(hit != -1) {
            return hit;
         }
      }

      // Returned when neither the cursor cell nor any scanned cell gives a hit.
      return -1;
   }

}
