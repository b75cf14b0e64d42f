package jp.ralrerel.zescape;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class GameView extends SurfaceView
        implements SurfaceHolder.Callback, Runnable {
    Sprite mainSprite;
    Sprite extraSprite;
    private boolean active;

    /**
     * Each sprite is null while its image is not loaded. setSpritesLoaded(true) fills the null
     * ones, and setSpritesLoaded(false) disposes and clears the loaded ones.
     */
    Sprite shelfSprite2;
    Sprite bukubukuSprite;
    Sprite bukubukuPutSprite;
    Sprite codeSprite;
    Sprite coinSprite2;
    Sprite consentSprite2;
    Sprite deskSprite6;
    Sprite doorSprite6;
    Sprite doorOpenSprite6;
    Sprite guppiSprite2;
    Sprite guppi2Sprite;
    Sprite hangerSprite;
    Sprite hangerKakeSprite;
    Sprite ishiSprite;
    Sprite keySprite;
    Sprite memoSprite;
    Sprite memo2Sprite;
    Sprite panelSprite;
    Sprite panelTenSprite2;
    Sprite penchiSprite;
    Sprite pictureSprite;
    Sprite pictureDSprite;
    Sprite sprite2Shown;
    Sprite switchSprite;
    Sprite sprite1Shown;
    Sprite tableSprite;
    Sprite takaraSprite;

    Sprite hintMaruSprite;
    Sprite kamiSprite;
    Sprite kamiMSprite;

    /**
     * The committed characters followed by the one being edited, if any. The rebuild at the end of
     * handleKeyCode keeps the length equal to charCount plus one while a character is being
     * edited.
     */
    private String codeInput;
    /**
     * -1 means no character is being edited. Otherwise it holds the letter currently shown in the
     * last position.
     */
    private int currentCharCode;
    /**
     * The last cycling key pressed, or -1 after a clear or a 34. A repeat of this key cycles the
     * current letter instead of starting a new one.
     */
    private int lastKey2;
    /**
     * The number of leading characters of codeInput that are committed.
     */
    private int charCount;

    /**
     * キーコードを処理する。
     * 33 で入力をクリアし、34 で現在の文字を確定する。
     * 35〜42 は携帯電話のキーパッドと同様に、押すたびに割り当てられた文字を順に切り替える。
     * 入力は最大 6 文字。
     */
    private void handleKeyCode(int kc) {
        if (kc != 33) {
            if (kc != 34) {
                // a different key commits the character being edited
                if (currentCharCode != -1 && lastKey2 != kc) {
                    // A commit needs fewer than 6 characters shown, counting the one being edited.
                    // So at most 5 are ever committed. With 6 shown, only the same key (to cycle
                    // the last letter) or 33 has any effect.
                    if (codeInput.length() >= 6)
                        return;
                    // Committing only moves the counter. The edited letter already sits at index
                    // charCount in codeInput. Example: "AB" with B being edited and charCount 1.
                    // Pressing 36 makes charCount 2, then 'D' is appended, giving "ABD".
                    charCount++;
                    currentCharCode = -1;
                }
                // Key codes outside 33 to 42 also land here. They commit a pending letter but add
                // none, because the switch ignores them.
                lastKey2 = kc;
            } else {
                // This runs before any commit, so 34 does nothing once 6 characters are shown.
                if (codeInput.length() >= 6)
                    return;
                // lastKey2 is never 34 here, so any letter being edited is committed.
                if (currentCharCode != -1 && lastKey2 != kc) {
                    charCount++;
                    currentCharCode = -1;
                }
                // Resetting lastKey2 means the next press of the same cycling key starts a new
                // letter. Without it, that press would add to the committed letter.
                lastKey2 = -1;
            }
        } else {
            // 33 clears everything. The switch then ignores it, so the result is an empty string.
            charCount = 0;
            currentCharCode = -1;
            codeInput = "";
            lastKey2 = -1;
        }

        switch (kc) {
            case 35:
                // Reaching the last letter of the group, or having nothing in edit, restarts at
                // the group's first letter. Example: three presses of 35 show A, B, C, and a
                // fourth shows A again. This relies on a different key having already committed,
                // so currentCharCode is only ever a letter of this key's own group.
                if (currentCharCode != 'C' && currentCharCode != -1)
                    currentCharCode++;
                else
                    currentCharCode = 'A';
                break;
            case 36:
                if (currentCharCode != 'F' && currentCharCode != -1)
                    currentCharCode++;
                else
                    currentCharCode = 'D';
                break;
            case 37:
                if (currentCharCode != 'I' && currentCharCode != -1)
                    currentCharCode++;
                else
                    currentCharCode = 'G';
                break;
            case 38:
                if (currentCharCode != 'L' && currentCharCode != -1)
                    currentCharCode++;
                else
                    currentCharCode = 'J';
                break;
            case 39:
                if (currentCharCode != 'O' && currentCharCode != -1)
                    currentCharCode++;
                else
                    currentCharCode = 'M';
                break;
            // This group has four letters, P to S. Pressing 40 five times shows P, Q, R, S, P.
            case 40:
                if (currentCharCode != 'S' && currentCharCode != -1)
                    currentCharCode++;
                else
                    currentCharCode = 'P';
                break;
            case 41:
                if (currentCharCode != 'V' && currentCharCode != -1)
                    currentCharCode++;
                else
                    currentCharCode = 'T';
                break;
            // This group also has four letters, W to Z.
            case 42:
                if (currentCharCode != 'Z' && currentCharCode != -1)
                    currentCharCode++;
                else
                    currentCharCode = 'W';
                break;
            default:
                break;
        }

        // keep the committed characters and append the one being edited
        String s1 = codeInput;
        codeInput = "";
        // This relies on s1 holding at least charCount characters. That holds because a commit
        // only counts the letter that was already appended on the previous press.
        for (int i1 = 0; i1 < charCount; i1++)
            codeInput += s1.charAt(i1);

        // While a letter is being edited, it is always the last character of codeInput.
        if (currentCharCode != -1)
            codeInput += (char) currentCharCode;
        else if (charCount == 0)
            codeInput = "";
    }

    /**
     * スプライトの読み込み/解放を行う
     */
    private void setSpritesLoaded(boolean flag) {
        // Each sprite is handled on its own. Calling with true loads only the sprites that are
        // still null. Calling with false disposes only the non-null ones. Repeated calls never
        // reload an image or dispose one twice. If a load fails partway, the sprites loaded before
        // it stay loaded, and a later call with true loads only the rest.
        if (shelfSprite2 == null) {
            if (flag) {
                GifDecoder gifdecoder = ResourceLoader.loadGif("OSPartBookShelf.gif");
                gifdecoder.decode();
                shelfSprite2 = gifdecoder.getSprite();
            }
        } else if (!flag) {
            // The field is cleared right after dispose. A later call with false then skips this
            // sprite, and a call with true loads it again.
            shelfSprite2.dispose();
            shelfSprite2 = null;
        }

        if (bukubukuSprite == null) {
            if (flag) {
                GifDecoder gifdecoder1 = ResourceLoader.loadGif("OSPartBukubuku.gif");
                gifdecoder1.decode();
                bukubukuSprite = gifdecoder1.getSprite();
            }
        } else if (!flag) {
            bukubukuSprite.dispose();
            bukubukuSprite = null;
        }

        if (bukubukuPutSprite == null) {
            if (flag) {
                GifDecoder gifdecoder2 = ResourceLoader.loadGif("OSPartBukubukuPut.gif");
                gifdecoder2.decode();
                bukubukuPutSprite = gifdecoder2.getSprite();
            }
        } else if (!flag) {
            bukubukuPutSprite.dispose();
            bukubukuPutSprite = null;
        }

        if (codeSprite == null) {
            if (flag) {
                GifDecoder gifdecoder3 = ResourceLoader.loadGif("OSPartCode.gif");
                gifdecoder3.decode();
                codeSprite = gifdecoder3.getSprite();
            }
        } else if (!flag) {
            codeSprite.dispose();
            codeSprite = null;
        }

        if (coinSprite2 == null) {
            if (flag) {
                GifDecoder gifdecoder4 = ResourceLoader.loadGif("OSPartCoin.gif");
                gifdecoder4.decode();
                coinSprite2 = gifdecoder4.getSprite();
            }
        } else if (!flag) {
            coinSprite2.dispose();
            coinSprite2 = null;
        }

        if (consentSprite2 == null) {
            if (flag) {
                GifDecoder gifdecoder5 = ResourceLoader.loadGif("OSPartConsent.gif");
                gifdecoder5.decode();
                consentSprite2 = gifdecoder5.getSprite();
            }
        } else if (!flag) {
            consentSprite2.dispose();
            consentSprite2 = null;
        }

        if (deskSprite6 == null) {
            if (flag) {
                GifDecoder gifdecoder6 = ResourceLoader.loadGif("OSPartDesk.gif");
                gifdecoder6.decode();
                deskSprite6 = gifdecoder6.getSprite();
            }
        } else if (!flag) {
            deskSprite6.dispose();
            deskSprite6 = null;
        }

        if (doorSprite6 == null) {
            if (flag) {
                GifDecoder gifdecoder7 = ResourceLoader.loadGif("OSPartDoor.gif");
                gifdecoder7.decode();
                doorSprite6 = gifdecoder7.getSprite();
            }
        } else if (!flag) {
            doorSprite6.dispose();
            doorSprite6 = null;
        }

        if (doorOpenSprite6 == null) {
            if (flag) {
                GifDecoder gifdecoder8 = ResourceLoader.loadGif("OSPartDoorOpen.gif");
                gifdecoder8.decode();
                doorOpenSprite6 = gifdecoder8.getSprite();
            }
        } else if (!flag) {
            doorOpenSprite6.dispose();
            doorOpenSprite6 = null;
        }

        if (guppiSprite2 == null) {
            if (flag) {
                GifDecoder gifdecoder9 = ResourceLoader.loadGif("OSPartGuppi.gif");
                gifdecoder9.decode();
                guppiSprite2 = gifdecoder9.getSprite();
            }
        } else if (!flag) {
            guppiSprite2.dispose();
            guppiSprite2 = null;
        }

        if (guppi2Sprite == null) {
            if (flag) {
                GifDecoder gifdecoder10 = ResourceLoader.loadGif("OSPartGuppi2.gif");
                gifdecoder10.decode();
                guppi2Sprite = gifdecoder10.getSprite();
            }
        } else if (!flag) {
            guppi2Sprite.dispose();
            guppi2Sprite = null;
        }

        if (hangerSprite == null) {
            if (flag) {
                GifDecoder gifdecoder11 = ResourceLoader.loadGif("OSPartHanger.gif");
                gifdecoder11.decode();
                hangerSprite = gifdecoder11.getSprite();
            }
        } else if (!flag) {
            hangerSprite.dispose();
            hangerSprite = null;
        }

        if (hangerKakeSprite == null) {
            if (flag) {
                GifDecoder gifdecoder12 = ResourceLoader.loadGif("OSPartHangerKake.gif");
                gifdecoder12.decode();
                hangerKakeSprite = gifdecoder12.getSprite();
            }
        } else if (!flag) {
            hangerKakeSprite.dispose();
            hangerKakeSprite = null;
        }

        if (ishiSprite == null) {
            if (flag) {
                GifDecoder gifdecoder13 = ResourceLoader.loadGif("OSPartIshi.gif");
                gifdecoder13.decode();
                ishiSprite = gifdecoder13.getSprite();
            }
        } else if (!flag) {
            ishiSprite.dispose();
            ishiSprite = null;
        }

        if (keySprite == null) {
            if (flag) {
                GifDecoder gifdecoder14 = ResourceLoader.loadGif("OSPartKey.gif");
                gifdecoder14.decode();
                keySprite = gifdecoder14.getSprite();
            }
        } else if (!flag) {
            keySprite.dispose();
            keySprite = null;
        }

        if (memoSprite == null) {
            if (flag) {
                GifDecoder gifdecoder15 = ResourceLoader.loadGif("OSPartMemo.gif");
                gifdecoder15.decode();
                memoSprite = gifdecoder15.getSprite();
            }
        } else if (!flag) {
            memoSprite.dispose();
            memoSprite = null;
        }

        if (memo2Sprite == null) {
            if (flag) {
                GifDecoder gifdecoder16 = ResourceLoader.loadGif("OSPartMemo2.gif");
                gifdecoder16.decode();
                memo2Sprite = gifdecoder16.getSprite();
            }
        } else if (!flag) {
            memo2Sprite.dispose();
            memo2Sprite = null;
        }

        if (panelSprite == null) {
            if (flag) {
                GifDecoder gifdecoder17 = ResourceLoader.loadGif("OSPartPanel.gif");
                gifdecoder17.decode();
                panelSprite = gifdecoder17.getSprite();
            }
        } else if (!flag) {
            panelSprite.dispose();
            panelSprite = null;
        }

        if (panelTenSprite2 == null) {
            if (flag) {
                GifDecoder gifdecoder18 = ResourceLoader.loadGif("OSPartPanelTen.gif");
                gifdecoder18.decode();
                panelTenSprite2 = gifdecoder18.getSprite();
            }
        } else if (!flag) {
            panelTenSprite2.dispose();
            panelTenSprite2 = null;
        }

        if (penchiSprite == null) {
            if (flag) {
                GifDecoder gifdecoder19 = ResourceLoader.loadGif("OSPartPenchi.gif");
                gifdecoder19.decode();
                penchiSprite = gifdecoder19.getSprite();
            }
        } else if (!flag) {
            penchiSprite.dispose();
            penchiSprite = null;
        }

        if (pictureSprite == null) {
            if (flag) {
                GifDecoder gifdecoder20 = ResourceLoader.loadGif("OSPartPicture.gif");
                gifdecoder20.decode();
                pictureSprite = gifdecoder20.getSprite();
            }
        } else if (!flag) {
            pictureSprite.dispose();
            pictureSprite = null;
        }

        if (pictureDSprite == null) {
            if (flag) {
                GifDecoder gifdecoder21 = ResourceLoader.loadGif("OSPartPictureD.gif");
                gifdecoder21.decode();
                pictureDSprite = gifdecoder21.getSprite();
            }
        } else if (!flag) {
            pictureDSprite.dispose();
            pictureDSprite = null;
        }

        // This field holds OSPartSuiso.gif. Go by the file name, not the field name.
        if (sprite2Shown == null) {
            if (flag) {
                GifDecoder gifdecoder22 = ResourceLoader.loadGif("OSPartSuiso.gif");
                gifdecoder22.decode();
                sprite2Shown = gifdecoder22.getSprite();
            }
        } else if (!flag) {
            sprite2Shown.dispose();
            sprite2Shown = null;
        }

        if (switchSprite == null) {
            if (flag) {
                GifDecoder gifdecoder23 = ResourceLoader.loadGif("OSPartSwitch.gif");
                gifdecoder23.decode();
                switchSprite = gifdecoder23.getSprite();
            }
        } else if (!flag) {
            switchSprite.dispose();
            switchSprite = null;
        }

        // This field holds OSPartTansu.gif.
        if (sprite1Shown == null) {
            if (flag) {
                GifDecoder gifdecoder24 = ResourceLoader.loadGif("OSPartTansu.gif");
                gifdecoder24.decode();
                sprite1Shown = gifdecoder24.getSprite();
            }
        } else if (!flag) {
            sprite1Shown.dispose();
            sprite1Shown = null;
        }

        // This field holds OSPartTansuD.gif, not a table image.
        if (tableSprite == null) {
            if (flag) {
                GifDecoder gifdecoder25 = ResourceLoader.loadGif("OSPartTansuD.gif");
                gifdecoder25.decode();
                tableSprite = gifdecoder25.getSprite();
            }
        } else if (!flag) {
            tableSprite.dispose();
            tableSprite = null;
        }

        if (takaraSprite == null) {
            if (flag) {
                GifDecoder gifdecoder26 = ResourceLoader.loadGif("OSPartTakara.gif");
                gifdecoder26.decode();
                takaraSprite = gifdecoder26.getSprite();
            }
        } else if (!flag) {
            takaraSprite.dispose();
            takaraSprite = null;
        }

        if (hintMaruSprite == null) {
            if (flag) {
                GifDecoder gifdecoder27 = ResourceLoader.loadGif("OSPartHintMaru.gif");
                gifdecoder27.decode();
                hintMaruSprite = gifdecoder27.getSprite();
            }
        } else if (!flag) {
            hintMaruSprite.dispose();
            hintMaruSprite = null;
        }

        if (kamiSprite == null) {
            if (flag) {
                GifDecoder gifdecoder28 = ResourceLoader.loadGif("OSPartKami.gif");
                gifdecoder28.decode();
                kamiSprite = gifdecoder28.getSprite();
            }
        } else if (!flag) {
            kamiSprite.dispose();
            kamiSprite = null;
        }

        if (kamiMSprite == null) {
            if (flag) {
                GifDecoder gifdecoder29 = ResourceLoader.loadGif("OSPartKamiM.gif");
                gifdecoder29.decode();
                kamiMSprite = gifdecoder29.getSprite();
            }
        } else if (!flag) {
            kamiMSprite.dispose();
            kamiMSprite = null;
        }
    }

}
