/*
 * Unit checks for PagedText, built with a real font from the running emulator. They cover wrapping
 * to a pixel width, kept line breaks, page counts rounded up, and paging with keys -4 and -3 under
 * an action byte.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

public class PagedTextTest {
    static Font font;

    /**
     * Game.start brings the emulator up before Font.getFont and the PagedText constructors need
     * it.
     */
    @BeforeClass
    public static void startEmulator() throws Exception {
        Game.start();
        font = Font.getFont(0, 0, 8);
    }

    @Test
    public void wrapsAfterTheLastSpaceOrBeforeTheOverflowingCharacter() {
        // The width fits "aaa bbb" exactly, yet the first line is expected to end after the first
        // space, keeping that space.
        PagedText words = new PagedText("aaa bbb ccc", font.stringWidth("aaa bbb"), 12, 3, font, false);
        assertArrayEquals(new String[] {"aaa ", "bbb ccc"}, words.lines);
        // With no space to break at, a width of "abc" is expected to give two characters per line.
        PagedText noSpace = new PagedText("abcdef", font.stringWidth("abc"), 12, 3, font, false);
        assertArrayEquals(new String[] {"ab", "cd", "ef"}, noSpace.lines);
    }

    @Test
    public void keepsLineBreaksAndCountsPagesRoundingUp() {
        // The trailing newline yields an empty fourth line. Four lines at three per page round up
        // to two pages.
        PagedText text = new PagedText("a\n\nb\n", 240, 12, 3, font, false);
        assertArrayEquals(new String[] {"a", "", "b", ""}, text.lines);
        assertEquals(2, text.pageCount);
    }

    @Test
    public void pagesWithRightAndLeftAndAnswersTrueAtTheEnd() {
        // Four lines at two per page give two pages. Key -4 with action 1 steps forward, and it
        // returns true once it is already on the last page.
        PagedText text = new PagedText("1\n2\n3\n4", 240, 12, 2, font, false);
        assertFalse(text.handleKey(-4, (byte) 1));
        assertEquals(1, text.pageIndex);
        assertTrue("past the last page", text.handleKey(-4, (byte) 1));
        assertEquals(1, text.pageIndex);
        // Key -3 with action 0 leaves the page alone. With action 1 it steps back, and the second
        // step from page 0 stays at 0.
        assertFalse(text.handleKey(-3, (byte) 0));
        assertEquals("action 0 only pages forward", 1, text.pageIndex);
        text.handleKey(-3, (byte) 1);
        text.handleKey(-3, (byte) 1);
        assertEquals(0, text.pageIndex);

        // With the last argument true, no lines are built, and paging forward still returns false.
        PagedText hidden = new PagedText("1\n2\n3", 240, 12, 1, font, true);
        assertNull(hidden.lines);
        assertFalse(hidden.handleKey(-4, (byte) 1));
    }
}
