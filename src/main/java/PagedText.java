/*
 * Turns a string into display lines and draws them a page at a time. The constructor splits the
 * text at '\n', wraps each piece with wrapText to fit width pixels, and counts pages of
 * linesPerPage lines. handleKey moves pageIndex, paint draws the rows of the current page through
 * drawEffectText in one of three styles, and drawPageHints shows which way paging can go. When
 * hidden is set, lines stays null, paint draws nothing and handleKey returns false.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class PagedText {
   public int width;
   public int lineSpacing;
   public int linesPerPage;
   public String[] lines;
   public int pageCount;
   public int pageIndex;
   public Font font;
   public byte alignment;
   public int textColor = 0xFFFFFF;
   public int shadowColor;
   public int effectMode;
   public boolean hidden = false;
   public static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   private static int effectTick = 0;
   public int drawCount;
   public int originX;
   public int originY;

   /**
    * With hide true the text is never read, so lines, pageCount and pageIndex keep their defaults.
    */
   public PagedText(String text, int width, int lineSpacing, int linesPerPage, Font font, boolean hide) {
      this.setLayout(width, lineSpacing, linesPerPage, font);
      this.hidden = hide;
      if (!hide) {
         int len = text.length();
         int start = 0;
         int idx = 0;
         Vector lineBuf = new Vector();
         // split the text at explicit line breaks
         while (idx < len) {
            if (text.substring(idx, idx + 1).equals("\n")) {
               lineBuf.addElement(text.substring(start, idx));
               // A break as the last character adds an empty final line, so "a\n" gives ["a", ""]
               // while "a\nb" gives ["a", "b"]; empty text gives no lines and zero pages.
               if (idx == len - 1) {
                  lineBuf.addElement("");
               }
               start = idx + 1;
               ++idx;
            } else {
               idx = idx + 1;
               if (idx >= len) {
                  lineBuf.addElement(text.substring(start, idx));
               }
            }
         }

         Vector wrapped = new Vector();
         String[] parts = new String[lineBuf.size()];
         lineBuf.copyInto(parts);

         for(idx = 0; idx < parts.length; ++idx) {
            // Kept directly because wrapText returns no segments for an empty string, which would
            // drop the blank row.
            if (parts[idx].length() == 0) {
               wrapped.addElement(parts[idx]);
            } else {
               String[] segment = wrapText(parts[idx], width, this.font);

               for(int part = 0; part < segment.length; ++part) {
                  wrapped.addElement(segment[part]);
               }
            }
         }

         this.lines = new String[wrapped.size()];
         wrapped.copyInto(this.lines);
         this.computePages();
      }
   }

   private void setLayout(int width, int lineSpacing, int linesPerPage, Font font) {
      this.width = width;
      this.lineSpacing = lineSpacing;
      this.linesPerPage = linesPerPage;
      this.font = font;
   }

   private void computePages() {
      // Rounds up: 7 lines at 3 per page gives 2 with remainder 1, so 3 pages; linesPerPage must
      // be nonzero.
      this.pageCount = this.lines.length / this.linesPerPage;
      if (this.lines.length % this.linesPerPage != 0) {
         ++this.pageCount;
      }

      this.pageIndex = 0;
   }

   /**
    * Returns true only when a -4 key arrives on the last page, so the caller can treat it as
    * leaving the text; action 0 only pages forward, action 1 also pages back on -3 and stops at
    * page 0.
    */
   public final boolean handleKey(int keyCode, byte keyAction) {
      if (this.hidden) {
         return false;
      } else {
         if (keyAction == 0) {
            if (keyCode == -4) {
               // With no lines pageCount is 0, so this test already holds on page 0 and the key
               // returns true at once.
               if (this.pageIndex >= this.pageCount - 1) {
                  return true;
               }

               ++this.pageIndex;
            }
         } else if (keyAction == 1) {
            switch(keyCode) {
            case -4:
               if (this.pageIndex >= this.pageCount - 1) {
                  return true;
               }

               ++this.pageIndex;
               break;
            case -3:
               if (this.pageIndex > 0) {
                  --this.pageIndex;
               }
            }
         }

         return false;
      }
   }

   /**
    * The origin is stored even when hidden, and drawCount rises on every visible call, including
    * when lines is null.
    */
   public final void paint(Graphics g, int ox, int oy) {
      this.originX = ox;
      this.originY = oy;
      if (!this.hidden) {
         ++this.drawCount;
         if (this.lines == null) {
            return;
         }
         g.setFont(this.font);
         for(int row = 0; row < this.linesPerPage; ++row) {
            int lineIdx = this.linesPerPage * this.pageIndex + row;
            if (lineIdx < this.lines.length) {
               int x;
               // Alignment 1 ends the line at originX + width, 3 centres it by halving the spare
               // width (width 100, text 40 gives originX + 30), any other value starts at originX.
               switch(this.alignment) {
               case 1:
                  x = this.originX + this.width - this.font.stringWidth(this.lines[lineIdx]);
                  break;
               case 3:
                  x = this.originX + (this.width - this.font.stringWidth(this.lines[lineIdx]) >> 1);
                  break;
               default:
                  x = this.originX;
               }

               drawEffectText(g, this.lines[lineIdx], x, this.originY + this.lineSpacing * row, this.textColor, this.shadowColor, this.effectMode);
            }
         }
      }

   }

   // breaks one line into pieces narrower than width, preferring to break after a space
   private static String[] wrapText(String text, int width, Font font) {
      // Measures the text from start through pos at each character; once that reaches width the
      // segment ends after the last space inside it, or just after pos if pos is a space. For
      // example, if "ab c" reaches width at 'c', lastSpace 2 is past start 0, so "ab " is emitted
      // and the next segment starts at 'c'.
      int len = text.length();
      int start = 0;
      int end = 0;
      int lastSpace = 0;
      Vector segments = new Vector();
      for(int pos = 0; pos < len; ++pos) {
         int breakHere = 0;
         int hardBreak = 0;
         char c = text.charAt(pos);
         if (pos != len - 1) {
            if (c == ' ') {
               lastSpace = pos;
            }

            if (font.substringWidth(text, start, pos - start + 1) >= width) {
               if (c != ' ') {
                  // No space after start in this segment, so it is cut before pos and that
                  // character begins the next segment.
                  if (lastSpace <= start) {
                     end = pos;
                     hardBreak = 1;
                  } else {
                     end = lastSpace + 1;
                  }
               } else {
                  end = pos + 1;
               }

               breakHere = 1;
            }
         } else {
            // The final character closes the remaining segment without a width check.
            end = pos + 1;
            breakHere = 1;
         }

         if (breakHere != 0) {
            String segment = text.substring(start, end);
            if (hardBreak != 0) {
               segment = segment + "";
            }

            segments.addElement(segment);
            start = end;
         }
      }

      String[] result = new String[segments.size()];
      segments.copyInto(result);
      return result;
   }

   /**
    * Eight copies offset by one pixel in every direction form an outline in the shadow colour
    * under the main text; a negative shadow skips the outline.
    */
   private static void drawShadowedText(Graphics g, String text, int x, int y, int color, int shadow) {
      g.setFont(smallFont);
      if (shadow >= 0) {
         g.setColor(shadow);
         g.drawString(text, x - 1, y - 1, 0);
         g.drawString(text, x, y - 1, 0);
         g.drawString(text, x + 1, y - 1, 0);
         g.drawString(text, x - 1, y, 0);
         g.drawString(text, x + 1, y, 0);
         g.drawString(text, x - 1, y + 1, 0);
         g.drawString(text, x, y + 1, 0);
         g.drawString(text, x + 1, y + 1, 0);
      }

      g.setColor(color);
      g.drawString(text, x, y, 0);
   }

   private static void drawPlainText(Graphics g, String text, int x, int y, int color) {
      g.setColor(color);
      g.drawString(text, x, y, 0);
   }

   /**
    * Effect 0 draws outlined text, 1 plain text, and any other value draws each character
    * separately at an x offset equal to the width of the characters before it.
    */
   private static void drawEffectText(Graphics g, String text, int x1, int y1, int color, int shadowColor, int effect) {
      g.setFont(smallFont);
      if (effect == 0) {
         drawShadowedText(g, text, x1, y1, color, shadowColor);
      } else if (effect == 1) {
         drawPlainText(g, text, x1, y1, color);
      } else {
         // character by character with a vertical offset that changes on every call
         int[] rise4 = new int[]{-4, -4, -4, -4};
         int[] rise3 = new int[]{-3, -3, -3, -3};
         int[] rise2 = new int[]{-2, -2, -2, -2};
         int[] rise1 = new int[]{-1, -1, -1, -1};
         int[] rise0 = new int[]{0, 0, 0, 0};
         // effectTick is static and advances once per call, so all instances and lines share one
         // counter; successive calls raise the text by 4, 3, 2 and then 1 pixel before the cycle
         // repeats.
         switch(effectTick % 4) {
         case 0:
            for(int i = 0; i < text.length(); ++i) {
               int offsetX = smallFont.substringWidth(text, 0, i);
               drawPlainText(g, text.substring(i, i + 1), x1 + offsetX, y1 + rise4[i & 3], color);
            }
            ++effectTick;
            break;
         case 1:
            for(int i = 0; i < text.length(); ++i) {
               int offsetX = smallFont.substringWidth(text, 0, i);
               drawPlainText(g, text.substring(i, i + 1), x1 + offsetX, y1 + rise3[i & 3], color);
            }
            ++effectTick;
            break;
         case 2:
            for(int i = 0; i < text.length(); ++i) {
               int offsetX = smallFont.substringWidth(text, 0, i);
               drawPlainText(g, text.substring(i, i + 1), x1 + offsetX, y1 + rise2[i & 3], color);
            }
            ++effectTick;
            break;
         case 3:
            for(int i = 0; i < text.length(); ++i) {
               int offsetX = smallFont.substringWidth(text, 0, i);
               drawPlainText(g, text.substring(i, i + 1), x1 + offsetX, y1 + rise1[i & 3], color);
            }
            ++effectTick;
            break;
         case 4:
            for(int i = 0; i < text.length(); ++i) {
               int offsetX = smallFont.substringWidth(text, 0, i);
               drawPlainText(g, text.substring(i, i + 1), x1 + offsetX, y1 + rise0[i & 3], color);
            }
            ++effectTick;
            break;
         default:
            break;
         }
      }

   }

   /**
    * Draws at fixed coordinates, right-anchored at x 120 and lineSpacing above y 320, in the
    * current font and colour: the forward hint while later pages exist, the back hint only on the
    * last of several pages.
    */
   public final void drawPageHints(Graphics g) {
      if (this.pageIndex < this.pageCount - 1) {
         g.drawString("右翻页-->", 120, 320 - this.lineSpacing, Graphics.TOP | Graphics.RIGHT);
      } else if (this.pageIndex > 0) {
         g.drawString("<--左翻页", 120, 320 - this.lineSpacing, 0);
      }

   }
}
