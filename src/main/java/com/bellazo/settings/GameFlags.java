package com.bellazo.settings;

public class GameFlags {
    public static boolean soundOn = true;
    public static boolean debugMode = false;
    public static boolean premium = false;
    public static int trainerLevel = 3;
    public static boolean trainerSoundUnlocked = false;
}
