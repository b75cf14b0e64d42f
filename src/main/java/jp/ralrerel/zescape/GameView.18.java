package jp.ralrerel.zescape;
import android.graphics.Color;
import android.media.SoundPool;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private ZEscape game;
    private Renderer renderer2;
    /**
     * Offsets at the breakpoints 40, 120 and 200 used by scaleCoordinate; exactly three entries
     * are read.
     */
    private int[] scaleOffsets = new int[3];
    Sprite overlaySprite;
    Sprite markSprite;
    Sprite backSprite;
    Sprite subSprite;
    Sprite codePadSprite;
    Sprite dotImage;
    Sprite panelImage;
    Sprite frameImage;
    Sprite itemSprite2;
    Sprite boxOpenSprite;
    Sprite boxSprite4;
    Sprite phoneImage;
    Sprite scoreSprite;
    Sprite levelOneSprite;
    Sprite levelTwoSprite;
    Sprite hudSprite;
    Sprite cabinetImage2;
    Sprite drawerDeskSprite;
    Sprite drawerCloseSprite;
    Sprite sinkSprite;
    Sprite doorLockedSprite;
    Sprite doorOpenSprite3;
    Sprite tapestryImage;
    Sprite shelfImage;
    Sprite sinkDoorSprite;
    Sprite gomiSprite;
    Sprite hatchImage;
    Sprite ticketImage;
    Sprite doorSprite5;
    Sprite doorAltSprite;
    Sprite cupboardSprite;
    Sprite coinSprite;
    Sprite lockerImage;
    Sprite medalSprite;
    Sprite keyImage4;
    Sprite exitDoorOpen;
    Sprite exitDoorClosed;
    Sprite seatImage;
    Sprite sealImage;
    Sprite vaseImage;
    Sprite finalSprite2;
    Sprite layerSprite;
    /**
     * Indexed by fixed slot numbers; drawInputDigits reads slots 32 and 33.
     */
    private boolean[] flags = new boolean[64];
    private String inputCode2;
    private boolean isPressed;
    private boolean showHint;
    public int settingMode;
    private boolean cleared;
    /**
     * One sound ID per slot, written by loadSound; an index outside 0..24 throws.
     */
    private int[] soundIds = new int[25];
    private SoundPool soundPool;
    private boolean stateFlag;
    private boolean paused;
    private boolean dirty;

    /**
     * Draws the code pad, then one glyph per character of inputCode2, then a mark for each set
     * flag. inputCode2 must not be null; an empty code draws only the pad and any marks.
     */
    private void drawInputDigits() {
        int digitCount = inputCode2.length();
        renderer2.drawSprite(codePadSprite, 0, 0);

        for (int i = 0; i < digitCount; i++) {
            // Glyphs step 24 pixels from x = 68, so the first sits at 68 and the fourth at 140.
            int x = 68 + i * 24;
            String digitChar;
            // Each digit 0-9 gets its own one-character glyph. Any other character falls to
            // default and draws an empty string, but it still takes up a 24-pixel slot.
            switch (inputCode2.charAt(i) - '0') {
                case 1:
                    digitChar = "\u4E00";
                    break;
                case 2:
                    digitChar = "\u4E8C";
                    break;
                case 3:
                    digitChar = "\u4E09";
                    break;
                case 4:
                    digitChar = "\u56DB";
                    break;
                case 5:
                    digitChar = "\u4E94";
                    break;
                case 6:
                    digitChar = "\u516D";
                    break;
                case 7:
                    digitChar = "\u4E03";
                    break;
                case 8:
                    digitChar = "\u516B";
                    break;
                case 9:
                    digitChar = "\u4E5D";
                    break;
                case 0:
                    digitChar = "\uFF2F";
                    break;
                default:
                    digitChar = "";
                    break;
            }
            drawTextAt2(digitChar, x, 152, Color.rgb(0, 0, 0));
        }

        // The pad is drawn before this, so the marks land on top of it.
        if (flags[32]) {
            renderer2.drawSprite(markSprite, 21, -30);
        }
        if (flags[33]) {
            renderer2.drawSprite(markSprite, 105, -30);
        }
    }

    /**
     * Shifts the origin down 30 pixels for every draw in this method. Every path must reach the
     * matching translate back at the end.
     */
    private void handleKey(int keyCode) {
        renderer2.translate(0, 30);
        // Several key codes share one menu item. Codes not listed are passed unchanged to
        // drawLayer.
        switch (keyCode) {
            case 23:
            case 29:
                drawMenuItem(4, false);
                break;
            case 24:
            case 27:
                drawMenuItem(2, false);
                break;
            case 25:
            case 33:
            case 34:
                drawMenuItem(3, false);
                break;
            case 26:
                drawMenuItem(1, false);
                break;
            case 28:
                drawMenuItem(0, false);
                break;
            case 36:
                drawMenuItem(5, false);
                break;
            case 37:
                drawMenuItem(6, false);
                break;
            case 38:
                drawMenuItem(7, false);
                break;
            case 39:
                drawMenuItem(8, false);
                break;
            case 40:
                drawMenuItem(9, false);
                break;
            default:
                drawLayer(keyCode);
                break;
        }
        // Undoes the shift from the start of the method. If a draw call throws, the 30-pixel
        // offset stays applied.
        renderer2.translate(0, -30);
    }

    private void loadSound(int index, int resId) {
        // SoundPool loads asynchronously. The ID is stored before the sample is ready, so playing
        // it right away may give no sound. The priority passed is 1.
        soundIds[index] = soundPool.load(game.getApplicationContext(), resId, 1);
    }

    private void showIntroText(boolean firstTime) {
        drawFadingMessage1("私はさち子。おばちゃんとみんなに\n呼ばれているの。\n\nところで、今日は大好きなヨン様の\nディナーショーの日なのに、閉じ込め\nられたの！\n\nディナーショーに間に合うように、\n頑張って脱出させてよ！！\n", 64, firstTime);
    }

    // Subtracts an offset interpolated linearly between the three points 40, 120 and 200.
    private int scaleCoordinate(int value) {
        int offset;
        // Below 40 and from 200 upward, the end offsets apply unchanged.
        if (value < 40) {
            offset = scaleOffsets[0];
        } else if (value < 120) {
            int[] values = scaleOffsets;
            // The two weights always sum to 80. With offsets 0 and 8, value 80 gives (8*40 +
            // 0*40)/80 = 4 and returns 76. At value 120 both segments yield scaleOffsets[1], so
            // the curve has no jump there.
            offset = (values[1] * (value - 40) + values[0] * (120 - value)) / 80;
        } else if (value < 200) {
            int[] values = scaleOffsets;
            // With offsets 8 and 16, value 160 gives (8*40 + 16*40)/80 = 12 and returns 148.
            // Integer division truncates toward zero, so the offset can come out one short of the
            // exact value.
            offset = (values[1] * (200 - value) + values[2] * (value - 120)) / 80;
        } else {
            offset = scaleOffsets[2];
        }
        return value - offset;
    }

    private String getTerminalSettingLabel() {
        // Only mode 0 gives the first label; every other value gives the second.
        return settingMode == 0 ? "端末設定" : "しない";
    }

    /**
     * Loads or releases the whole set of part sprites at once. With true, only fields that are
     * still null get loaded, so repeated calls do not rebuild anything. With false, only non-null
     * fields are released and then set to null, so a later true call reloads them. Field names do
     * not match file names, so keep each load and its release on the same field.
     */
    private void setPartSpritesLoaded(boolean loaded) {
    if(loaded){
      if(this.scoreSprite==null){
        // prepare runs before build for every builder here; keep that order in each block.
        SpriteBuilder builder=ResourceLoader.load("B3Part3Pic1.gif");
        builder.prepare();
        this.scoreSprite=builder.build();
      }
    } else if(this.scoreSprite!=null){
      this.scoreSprite.release();
      this.scoreSprite=null;
    }
    if(loaded){
      if(this.levelOneSprite==null){
        SpriteBuilder builder=ResourceLoader.load("B3Part3Pic2.gif");
        builder.prepare();
        this.levelOneSprite=builder.build();
      }
    } else if(this.levelOneSprite!=null){
      this.levelOneSprite.release();
      this.levelOneSprite=null;
    }
    if(loaded){
      if(this.levelTwoSprite==null){
        SpriteBuilder builder=ResourceLoader.load("B3Part3Pic3.gif");
        builder.prepare();
        this.levelTwoSprite=builder.build();
      }
    } else if(this.levelTwoSprite!=null){
      this.levelTwoSprite.release();
      this.levelTwoSprite=null;
    }
    if(loaded){
      if(this.hudSprite==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartAct.gif");
        builder.prepare();
        this.hudSprite=builder.build();
      }
    } else if(this.hudSprite!=null){
      this.hudSprite.release();
      this.hudSprite=null;
    }
    if(loaded){
      if(this.cabinetImage2==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartBar.gif");
        builder.prepare();
        this.cabinetImage2=builder.build();
      }
    } else if(this.cabinetImage2!=null){
      this.cabinetImage2.release();
      this.cabinetImage2=null;
    }
    if(loaded){
      if(this.drawerDeskSprite==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartBar2.gif");
        builder.prepare();
        this.drawerDeskSprite=builder.build();
      }
    } else if(this.drawerDeskSprite!=null){
      this.drawerDeskSprite.release();
      this.drawerDeskSprite=null;
    }
    if(loaded){
      if(this.drawerCloseSprite==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartBar3.gif");
        builder.prepare();
        this.drawerCloseSprite=builder.build();
      }
    } else if(this.drawerCloseSprite!=null){
      this.drawerCloseSprite.release();
      this.drawerCloseSprite=null;
    }
    if(loaded){
      if(this.boxOpenSprite==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartBar4.gif");
        builder.prepare();
        this.boxOpenSprite=builder.build();
      }
    } else if(this.boxOpenSprite!=null){
      this.boxOpenSprite.release();
      this.boxOpenSprite=null;
    }
    if(loaded){
      if(this.boxSprite4==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartBarFire.gif");
        builder.prepare();
        this.boxSprite4=builder.build();
      }
    } else if(this.boxSprite4!=null){
      this.boxSprite4.release();
      this.boxSprite4=null;
    }
    if(loaded){
      if(this.phoneImage==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartBee.gif");
        builder.prepare();
        this.phoneImage=builder.build();
      }
    } else if(this.phoneImage!=null){
      this.phoneImage.release();
      this.phoneImage=null;
    }
    if(loaded){
      if(this.sinkSprite==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartBookShelf.gif");
        builder.prepare();
        this.sinkSprite=builder.build();
      }
    } else if(this.sinkSprite!=null){
      this.sinkSprite.release();
      this.sinkSprite=null;
    }
    if(loaded){
      if(this.doorLockedSprite==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartCat.gif");
        builder.prepare();
        this.doorLockedSprite=builder.build();
      }
    } else if(this.doorLockedSprite!=null){
      this.doorLockedSprite.release();
      this.doorLockedSprite=null;
    }
    if(loaded){
      if(this.doorOpenSprite3==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartCat2.gif");
        builder.prepare();
        this.doorOpenSprite3=builder.build();
      }
    } else if(this.doorOpenSprite3!=null){
      this.doorOpenSprite3.release();
      this.doorOpenSprite3=null;
    }
    if(loaded){
      if(this.tapestryImage==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartCup.gif");
        builder.prepare();
        this.tapestryImage=builder.build();
      }
    } else if(this.tapestryImage!=null){
      this.tapestryImage.release();
      this.tapestryImage=null;
    }
    if(loaded){
      if(this.gomiSprite==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartDai.gif");
        builder.prepare();
        this.gomiSprite=builder.build();
      }
    } else if(this.gomiSprite!=null){
      this.gomiSprite.release();
      this.gomiSprite=null;
    }
    if(loaded){
      if(this.sinkDoorSprite==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartDesk.gif");
        builder.prepare();
        this.sinkDoorSprite=builder.build();
      }
    } else if(this.sinkDoorSprite!=null){
      this.sinkDoorSprite.release();
      this.sinkDoorSprite=null;
    }
    if(loaded){
      if(this.shelfImage==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartDogfood.gif");
        builder.prepare();
        this.shelfImage=builder.build();
      }
    } else if(this.shelfImage!=null){
      this.shelfImage.release();
      this.shelfImage=null;
    }
    if(loaded){
      if(this.doorSprite5==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartDoor.gif");
        builder.prepare();
        this.doorSprite5=builder.build();
      }
    } else if(this.doorSprite5!=null){
      this.doorSprite5.release();
      this.doorSprite5=null;
    }
    if(loaded){
      if(this.doorAltSprite==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartDoorOpen.gif");
        builder.prepare();
        this.doorAltSprite=builder.build();
      }
    } else if(this.doorAltSprite!=null){
      this.doorAltSprite.release();
      this.doorAltSprite=null;
    }
    if(loaded){
      if(this.cupboardSprite==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartFire.gif");
        builder.prepare();
        this.cupboardSprite=builder.build();
      }
    } else if(this.cupboardSprite!=null){
      this.cupboardSprite.release();
      this.cupboardSprite=null;
    }
    if(loaded){
      if(this.lockerImage==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartKey.gif");
        builder.prepare();
        this.lockerImage=builder.build();
      }
    } else if(this.lockerImage!=null){
      this.lockerImage.release();
      this.lockerImage=null;
    }
    if(loaded){
      if(this.coinSprite==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartKitchen.gif");
        builder.prepare();
        this.coinSprite=builder.build();
      }
    } else if(this.coinSprite!=null){
      this.coinSprite.release();
      this.coinSprite=null;
    }
    if(loaded){
      if(this.medalSprite==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartMedal.gif");
        builder.prepare();
        this.medalSprite=builder.build();
      }
    } else if(this.medalSprite!=null){
      this.medalSprite.release();
      this.medalSprite=null;
    }
    if(loaded){
      if(this.keyImage4==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartMemo.gif");
        builder.prepare();
        this.keyImage4=builder.build();
      }
    } else if(this.keyImage4!=null){
      this.keyImage4.release();
      this.keyImage4=null;
    }
    if(loaded){
      if(this.seatImage==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartPanelTen.gif");
        builder.prepare();
        this.seatImage=builder.build();
      }
    } else if(this.seatImage!=null){
      this.seatImage.release();
      this.seatImage=null;
    }
    if(loaded){
      if(this.sealImage==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartPen.gif");
        builder.prepare();
        this.sealImage=builder.build();
      }
    } else if(this.sealImage!=null){
      this.sealImage.release();
      this.sealImage=null;
    }
    if(loaded){
      if(this.vaseImage==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartPenchi.gif");
        builder.prepare();
        this.vaseImage=builder.build();
      }
    } else if(this.vaseImage!=null){
      this.vaseImage.release();
      this.vaseImage=null;
    }
    if(loaded){
      if(this.finalSprite2==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartRBHint.gif");
        builder.prepare();
        this.finalSprite2=builder.build();
      }
    } else if(this.finalSprite2!=null){
      this.finalSprite2.release();
      this.finalSprite2=null;
    }
    if(loaded){
      if(this.hatchImage==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartRBee.gif");
        builder.prepare();
        this.hatchImage=builder.build();
      }
    } else if(this.hatchImage!=null){
      this.hatchImage.release();
      this.hatchImage=null;
    }
    if(loaded){
      if(this.ticketImage==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartGBee.gif");
        builder.prepare();
        this.ticketImage=builder.build();
      }
    } else if(this.ticketImage!=null){
      this.ticketImage.release();
      this.ticketImage=null;
    }
    if(loaded){
      if(this.itemSprite2==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartShika.gif");
        builder.prepare();
        this.itemSprite2=builder.build();
      }
    } else if(this.itemSprite2!=null){
      this.itemSprite2.release();
      this.itemSprite2=null;
    }
    if(loaded){
      if(this.exitDoorClosed==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartShika1.gif");
        builder.prepare();
        this.exitDoorClosed=builder.build();
      }
    } else if(this.exitDoorClosed!=null){
      this.exitDoorClosed.release();
      this.exitDoorClosed=null;
    }
    if(loaded){
      if(this.exitDoorOpen==null){
        SpriteBuilder builder=ResourceLoader.load("B3PartShika2.gif");
        builder.prepare();
        this.exitDoorOpen=builder.build();
      }
    } else if(this.exitDoorOpen!=null){
      this.exitDoorOpen.release();
      this.exitDoorOpen=null;
    }
  }
}
