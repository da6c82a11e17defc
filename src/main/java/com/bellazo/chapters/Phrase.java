package com.bellazo.chapters;

public class Phrase {
    public String hebrew;
    public String russian;
    public String russianTranslation;
    public int gender;
    public String audioPath;
    public boolean enabled;

    Phrase(String hebrew, String russian, String russianTranslation, int gender, String audioPath) {
        this.hebrew = hebrew;
        this.russian = russian;
        this.russianTranslation = russianTranslation;
        this.gender = gender;
        this.audioPath = audioPath;
        this.enabled = true;
    }
}
