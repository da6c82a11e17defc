/*
 * Builds a tree of Section, Subsection and Phrase objects from a tag-marked text asset, using
 * regular expressions instead of an XML parser. The constructor reads the whole asset into one
 * string and then nests matchers. Each section body is searched for its title, folder and
 * subsections, each subsection for its subtitle, style, subfolder and text blocks, and each text
 * block for the fields of one phrase. The section folder, subfolder and file name are joined into
 * each phrase's audio path. The result goes to the public sections list, which stays null when the
 * asset text is empty.
 */
package com.bellazo.chapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChapterParser {
    public List<Section> sections;
    public ChapterParser(String filePath, Context context) {
        String xmlContainer = readAssetFile(filePath, context);
        if (xmlContainer.isEmpty()) {
            //nothing to parse
        }
        else {
            ArrayList<Phrase> phrases = new ArrayList<Phrase>();




            // Tags match in any letter case, so <TITLE> and <title> are read the same way.
            int flags = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
            // Each pattern captures everything between its tags, across line breaks. The lazy *?
            // stops at the first closing tag, so repeated tags of one name match one at a time
            // rather than as one span from the first opening tag to the last closing tag.
            Pattern pattern = Pattern.compile("<section>((.|\\n|\\r)*?)</section>", flags);
            Pattern tagTitle= Pattern.compile("<Title>((.|\\n|\\r)*?)</Title>", flags);
            Pattern tagFolder = Pattern.compile("<Folder>((.|\\n|\\r)*?)</Folder>", flags);
            Pattern tagSubsection= Pattern.compile("<subsection>((.|\\n|\\r)*?)</subsection>", flags);

            Pattern pattern2Title = Pattern.compile("<Subtitle>((.|\\n|\\r)*?)</Subtitle>", flags);
            Pattern pattern2Style = Pattern.compile("<Style>((.|\\n|\\r)*?)</Style>", flags);
            Pattern pattern2Folder = Pattern.compile("<Subfolder>((.|\\n|\\r)*?)</Subfolder>", flags);
            Pattern pattern3 = Pattern.compile("<text>((.|\\n|\\r)*?)</text>", flags);
            Pattern pattern3He = Pattern.compile("<Hetrans>((.|\\n|\\r)*?)</Hetrans>", flags);
            Pattern pattern3He2 = Pattern.compile("<He>((.|\\n|\\r)*?)</He>", flags);
            Pattern tagRu = Pattern.compile("<Ru>((.|\\n|\\r)*?)</Ru>", flags);
            Pattern tagRuTrans = Pattern.compile("<RuTrans>((.|\\n|\\r)*?)</RuTrans>", flags);
            Pattern tagGender = Pattern.compile("<gender>((.|\\n|\\r)*?)</gender>", flags);
            Pattern tagFile = Pattern.compile("<File>((.|\\n|\\r)*?)</File>", flags);

            Matcher matcher = pattern.matcher(xmlContainer);
            sections = new ArrayList<Section>();
            while (matcher.find()) {
                // Every section must hold a Title, because group(1) throws IllegalStateException
                // when find fails; Folder may be absent and then falls back to an empty string.
                Matcher matcherTitle = tagTitle.matcher(matcher.group(1));
                matcherTitle.find();
                String titleStr = matcherTitle.group(1);

                //parse folder
                Matcher matcherFolder = tagFolder.matcher(matcher.group(1));
                String folderStr;
                if (matcherFolder.find()) {
                    folderStr = matcherFolder.group(1);
                } else {
                    folderStr = "";
                }


                // Subsections are searched only inside the current section body and are added in
                // file order.
                Matcher matcherSubs = tagSubsection.matcher(matcher.group(1));
                ArrayList<Subsection> subsections = new ArrayList<Subsection>();
                while (matcherSubs.find()) {

                    //parse subsection heading
                    String subSubSectionSubtitle;
                    Matcher matcher2 = pattern2Title.matcher(matcherSubs.group(1));
                    // A Subtitle is required in every subsection for the same reason as Title.
                    matcher2.find();
                    subSubSectionSubtitle = matcher2.group(1);
                    matcher2 = pattern2Style.matcher(matcherSubs.group(1));

                    //parse subsectionStyle
                    String subSubSectionStyleStr;
                    // A missing Style keeps "-1", which parses to -1, an empty Style tag keeps -1
                    // without parsing, and "2" gives 2. Non-numeric text throws
                    // NumberFormatException.
                    subSubSectionStyleStr = "-1";        //-1 for not specified style. default value
                    if (matcher2.find()) {
                        subSubSectionStyleStr = matcher2.group(1);
                    }

                    int subSubSectionStyle;
                    {
                        subSubSectionStyle = -1;
                        int sectionLength = subSubSectionStyleStr.length();
                        if (sectionLength != 0) {
                            subSubSectionStyle = Integer.parseInt(subSubSectionStyleStr);
                        }
                    }

                    //parse subfolder
                    matcher2 = pattern2Folder.matcher(matcherSubs.group(1));
                    String pathSubSubFolder;
                    if (matcher2.find()) {
                        pathSubSubFolder = matcher2.group(1);
                    } else {
                        pathSubSubFolder = "";
                    }

                    //parse the phrases of the subsection
                    matcher2 = pattern3.matcher(matcherSubs.group(1));
                    // A fresh list for each subsection gives every Subsection its own phrases.
                    phrases = new ArrayList<Phrase>();
                    while (matcher2.find()) {
                        String pathMp3;
                        String hebrew;
                        String russian;
                        String russianTranscription;


                        Matcher matcher3He = pattern3He.matcher(matcher2.group(1));
                        String HebrewStart = "";
                        if (matcher3He.find()) {
                            HebrewStart = matcher3He.group(1);
                        }


                        // Hetrans is preferred; when it is missing or empty, the He tag is read
                        // instead, and He must then be present.
                        if (HebrewStart.length() < 1) {                                               //no transcription: fall back to the plain Hebrew tag
                            matcher3He = pattern3He2.matcher(matcher2.group(1));
                            matcher3He.find();
                            HebrewStart = matcher3He.group(1);
                        }
                        hebrew = HebrewStart;


                        // RuTrans and Ru are required in every text block, just like Title.
                        Matcher matcherRuTrans = tagRuTrans.matcher(matcher2.group(1));
                        matcherRuTrans.find();
                        russianTranscription = matcherRuTrans.group(1);


                        Matcher matcherRu = tagRu.matcher(matcher2.group(1));
                        matcherRu.find();
                        russian = matcherRu.group(1);

                        Matcher matcherGender = tagGender.matcher(matcher2.group(1));
                        String gendOrig = "";
                        if (matcherGender.find()) {
                            gendOrig = matcherGender.group(1);
                        }
                        // Gender is -1 when the tag is absent or empty, and otherwise its parsed
                        // integer.
                        int genderType = gendOrig.length() == 0 ? -1 : Integer.parseInt(gendOrig);

                        Matcher matcherFile = tagFile.matcher(matcher2.group(1));
                        String embedOriginal = "";
                        if (matcherFile.find()) {
                            embedOriginal = matcherFile.group(1);
                        }

                        // A path is built only when all three parts are non-empty, so Folder "f1",
                        // Subfolder "s2" and File "a.mp3" give "MP3/f1/s2/a.mp3". If any part is
                        // missing the path stays empty, and PhraseDeck skips such phrases.
                        if ((folderStr.length() > 0) && (pathSubSubFolder.length() > 0) && embedOriginal.length() > 0) {
                            pathMp3 = "MP3/" + folderStr + "/" + pathSubSubFolder + "/" + embedOriginal;
                        } else {
                            pathMp3 = "";
                        }

                        //Create phraze and add into collection
                        phrases.add(new Phrase(hebrew, russian, russianTranscription, genderType, pathMp3));
                    }
                    //Construct subsections collection
                    subsections.add(new Subsection(phrases, subSubSectionSubtitle, subSubSectionStyle));
                }
                sections.add(new Section(subsections, titleStr));
            }
        }
    }

    /**
     * Sizes the buffer from available() and decodes with the platform default charset; any
     * exception is logged and null is returned.
     */
    private String readAssetFile(String filePath, Context context) {
        AssetManager assets = context.getAssets();
        // The asset stream is closed on both ways out, which also releases the readers around it.
        try (InputStream input = assets.open(filePath)) {
            DataInputStream dtin = new DataInputStream(input);
            byte[] byteData = new byte[input.available()];
            dtin.read(byteData);
            String strData = new String(byteData);
            return strData;
        } catch (Exception e) {
            Log.e(Log.class.getName(), "ee -> ReadFileException", e);
            return null;
        }
    }
}
