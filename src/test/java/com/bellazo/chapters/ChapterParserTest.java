/*
 * Tests that ChapterParser turns chapter XML into sections, lessons and phrases, including its
 * defaults and fallbacks. The parse helper zips the given markup as assets/chapter.xml into a
 * temporary APK and loads it into a fresh AssetManager. It then hands the parser a context whose
 * getAssets returns that manager, so each test reads its own markup instead of the shipped assets.
 * The tests then check the parsed objects directly.
 */
package com.bellazo.chapters;

import static org.junit.Assert.*;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChapterParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * TemporaryFolder.newFile throws if the file already exists, so this helper can be called only
     * once per test.
     */
    private ChapterParser parse(String xml) throws Exception {
        File apk = folder.newFile("chapter.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/chapter.xml"));
            zip.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        return new ChapterParser("chapter.xml", new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
    }

    /**
     * Wraps phrase tags in a text element and appends fixed Russian text and transcription, so
     * each test gives only the Hebrew-side tags.
     */
    private static String text(String tags) {
        return "<text>" + tags + "<Ru>ру</Ru><RuTrans>тр</RuTrans></text>";
    }

    @Test
    public void hebrewFallsBackFromTranscriptionAndStyleAndGenderHaveDefaults() throws Exception {
        // The three phrases cover a filled Hetrans, an empty Hetrans and a missing Hetrans; the
        // second lesson has no Style and no phrases.
        ChapterParser chapter = parse("<section><Title>Раздел</Title><Folder>F</Folder>"
                + "<subsection><Subtitle>Урок</Subtitle><Style>3</Style><Subfolder>S</Subfolder>"
                + text("<Hetrans>שָׁלוֹם</Hetrans><He>שלום</He><gender>1</gender><File>a</File>")
                + text("<Hetrans></Hetrans><He>תודה</He><File>b</File>")
                + text("<He>כן</He>")
                + "</subsection><subsection><Subtitle>Без стиля</Subtitle></subsection></section>");
        Subsection lesson = chapter.sections.get(0).subsections.get(0);
        assertEquals("Раздел", chapter.sections.get(0).title);
        assertEquals("Урок", lesson.title);
        // The Style tag becomes sortOrder.
        assertEquals(3, lesson.sortOrder);
        // A filled Hetrans wins over He, so the Hebrew text is the transcribed form.
        assertEquals("שָׁלוֹם", lesson.phrases.get(0).hebrew);
        assertEquals(1, lesson.phrases.get(0).gender);
        // An empty Hetrans counts as missing, so He is used; a missing gender reads as -1.
        assertEquals("תודה", lesson.phrases.get(1).hebrew);
        assertEquals(-1, lesson.phrases.get(1).gender);
        assertEquals("כן", lesson.phrases.get(2).hebrew);
        assertEquals("ру", lesson.phrases.get(2).russian);
        assertEquals("тр", lesson.phrases.get(2).russianTranscription);
        // A lesson without Style gets sortOrder -1, and one without text elements has an empty
        // phrase list.
        assertEquals(-1, chapter.sections.get(0).subsections.get(1).sortOrder);
        assertEquals(0, chapter.sections.get(0).subsections.get(1).phrases.size());
    }

    @Test
    public void audioPathNeedsFolderSubfolderAndFile() throws Exception {
        // The first lesson has Folder, Subfolder and File for phrase a, and no File for phrase b.
        // The second lesson lacks Subfolder, and the second section lacks Folder.
        ChapterParser chapter = parse("<section><Title>С папкой</Title><Folder>F</Folder>"
                + "<subsection><Subtitle>1</Subtitle><Subfolder>S</Subfolder>"
                + text("<He>א</He><File>a</File>") + text("<He>ב</He>") + "</subsection>"
                + "<subsection><Subtitle>2</Subtitle>" + text("<He>ג</He><File>c</File>") + "</subsection></section>"
                + "<section><Title>Без папки</Title><subsection><Subtitle>3</Subtitle><Subfolder>S</Subfolder>"
                + text("<He>ד</He><File>d</File>") + "</subsection></section>");
        // The audio path is "MP3/" + Folder + "/" + Subfolder + "/" + File, e.g. F, S and a give
        // MP3/F/S/a.
        assertEquals("MP3/F/S/a", chapter.sections.get(0).subsections.get(0).phrases.get(0).audioPath);
        // If any of the three parts is missing, the path is the empty string.
        assertEquals("", chapter.sections.get(0).subsections.get(0).phrases.get(1).audioPath);
        assertEquals("", chapter.sections.get(0).subsections.get(1).phrases.get(0).audioPath);
        assertEquals("", chapter.sections.get(1).subsections.get(0).phrases.get(0).audioPath);
    }
}
