/*
 * Tests PhraseDeck against the shipped phrases.xml asset: which phrases enter the deck, and the
 * order in which they are drawn.
 */
package com.bellazo.chapters;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PhraseDeckTest {
    private final ChapterParser chapter = new ChapterParser("phrases.xml", RuntimeEnvironment.getApplication());

    @Test
    public void deckHoldsOnlyPhrasesInTheDrillThatHaveAudio() {
        chapter.sections.get(0).subsections.get(0).setState((short) 0);
        chapter.sections.get(1).subsections.get(0).phrases.get(0).enabled = false;
        // 10 is the deck size for the full chapter; switching off the 3 phrases of the first
        // lesson and one more phrase leaves 6.
        assertEquals(10 - 3 - 1, new PhraseDeck(chapter).phraseCount());

        Subsection polite = chapter.sections.get(0).subsections.get(1);
        assertEquals(3, polite.phrases.size());
        // The polite lesson has 3 phrases but only 2 have audio, so the deck built from it holds
        // 2.
        assertEquals(2, new PhraseDeck(polite).phraseCount());
    }

    @Test
    public void noPhraseRepeatsBeforeAllAreDrawn() {
        PhraseDeck deck = new PhraseDeck(chapter);
        Set<Phrase> drawn = new HashSet<Phrase>();
        for (int i = 0; i < deck.phraseCount(); i++)
            assertTrue(drawn.add(deck.drawPhrase()));
        // After every phrase has been drawn once, the next draw repeats one of them.
        assertTrue(drawn.contains(deck.drawPhrase()));
    }
}
