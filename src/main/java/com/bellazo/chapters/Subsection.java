/*
 * Tracks whether a subsection's phrases are all off (0), partly on (1) or all on (2), and keeps
 * each phrase's enabled flag in step with that state.
 */
package com.bellazo.chapters;

import java.util.ArrayList;

public class Subsection {
    public String title;
    public int sortOrder;
    public ArrayList<Phrase> phrases;
    private short state;
    //0 - disable
    //1 - partly
    //2 - enable

    Subsection(ArrayList<Phrase> phrases, String title, int sortOrder){
        this.title = title;
        this.phrases = phrases;
        // A null list starts at state 0, and a non-null list starts at 2, even when it is empty.
        if(this.phrases != null){
            this.state = 2;
        }
        else{
            this.state = 0;
        }
        this.sortOrder = sortOrder;
    }

    public short getState(){
        return this.state;
    }

    public void setState(short state) {
        // A subsection without phrases always stays at 0. Otherwise 0 and 2 switch every phrase
        // off or on, and any other value records 1 without touching the flags.
        if(this.phrases.size() == 0){
            this.state = 0;
        }
        else {
            switch (state) {
                case 0:
                    this.state = 0;
                    for (Phrase phrase : this.phrases) {
                        phrase.enabled = false;
                    }
                    break;
                case 2:
                    this.state = 2;
                    for (Phrase phrase : this.phrases) {
                        phrase.enabled = true;
                    }
                    break;
                default:
                    this.state = 1;
                    break;
            }
        }
    }

    public short refreshState(){
        int enabledCount = 0;
        for(Phrase phrase : this.phrases){
            enabledCount = phrase.enabled ? enabledCount+1 : enabledCount;
        }
        // Derives the state from the flags and stores it, so 2 of 3 enabled gives 1.
        if(enabledCount == 0){
            this.state = 0;
        }
        else if(enabledCount == this.phrases.size()){
            this.state = 2;
        }
        else{
            this.state = 1;
        }
        return this.state;
    }
}
