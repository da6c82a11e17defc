/*
 * Tests how a lesson's state and its phrases' enabled flags follow each other, and how a section
 * switches its lessons. Here state 0 means no phrase is enabled, 1 means some are and 2 means all
 * are. setState pushes 0 or 2 down to the phrases, and refreshState reads the state back from
 * them.
 */
package com.bellazo.chapters;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LessonStateTest {
    /**
     * Builds a lesson of identical phrases that differ only in audio path, with gender and
     * sortOrder -1.
     */
    private static Subsection lesson(int phraseCount) {
        ArrayList<Phrase> phrases = new ArrayList<Phrase>();
        for (int i = 0; i < phraseCount; i++)
            phrases.add(new Phrase("he", "ru", "tr", -1, "MP3/F/S/" + i));
        return new Subsection(phrases, "lesson", -1);
    }

    @Test
    public void lessonStateFollowsItsPhrases() {
        Subsection lesson = lesson(2);
        lesson.setState((short) 0);
        assertFalse(lesson.phrases.get(0).enabled || lesson.phrases.get(1).enabled);
        lesson.phrases.get(1).enabled = true;
        // One of two phrases enabled gives state 1.
        assertEquals(1, lesson.refreshState());
        // Setting state 1 leaves the phrases as they are; the first one stays disabled.
        lesson.setState((short) 1);
        assertFalse(lesson.phrases.get(0).enabled);
        lesson.setState((short) 2);
        assertTrue(lesson.phrases.get(0).enabled && lesson.phrases.get(1).enabled);
        assertEquals(2, lesson.refreshState());
        lesson.phrases.get(0).enabled = false;
        lesson.phrases.get(1).enabled = false;
        assertEquals(0, lesson.refreshState());

        // A lesson with no phrases reads state 0 even after being set to 2.
        Subsection empty = lesson(0);
        empty.setState((short) 2);
        assertEquals(0, empty.getState());
    }

    @Test
    public void sectionSwitchesAllLessonsOffWhileAnyIsOnAndOnWhenAllAreOff() {
        List<Subsection> lessons = new ArrayList<Subsection>();
        lessons.add(lesson(1));
        lessons.add(lesson(1));
        Section section = new Section(lessons, "section");
        lessons.get(0).setState((short) 0);
        // The second lesson is left on as built, so this first call switches both lessons off.
        section.updateUnitStates();
        assertEquals(0, lessons.get(0).getState());
        assertEquals(0, lessons.get(1).getState());
        // Now all lessons are off, so the same call switches them all on, phrases included.
        section.updateUnitStates();
        assertEquals(2, lessons.get(0).getState());
        assertEquals(2, lessons.get(1).getState());
        assertTrue(lessons.get(1).phrases.get(0).enabled);
    }
}
