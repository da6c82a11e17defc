/*
 * Process-wide mutable settings; PurchaseManager sets trainerSoundUnlocked after a successful
 * purchase.
 */
package com.bellazo.settings;

public class GameFlags {
    public static boolean hebrewFirst = true;
    public static boolean russianFirst = false;
    public static boolean hebrewOnly = false;
    public static int pauseSeconds = 3;
    public static boolean trainerSoundUnlocked = false;
}
