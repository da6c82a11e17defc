/*
 * Holds one parsed phrase with its texts, gender code and audio path; enabled starts true and is
 * switched by Subsection to include or exclude the phrase from PhraseDeck.
 */
package com.bellazo.chapters;

public class Phrase {
    public String hebrew;
    public String russian;
    public String russianTranscription;
    public int gender;
    public String audioPath;
    public boolean enabled;

    Phrase(String hebrew, String russian, String russianTranscription, int gender, String audioPath) {
        this.hebrew = hebrew;
        this.russian = russian;
        this.russianTranscription = russianTranscription;
        this.gender = gender;
        this.audioPath = audioPath;
        this.enabled = true;
    }
}
