/*
 * Draws phrases at random without repeats until every eligible phrase has come up, then starts a
 * new round. A phrase is eligible when it is enabled and its audio path is longer than one
 * character; for a whole chapter it must also sit in a subsection whose state is not 0.
 */
package com.bellazo.chapters;

import java.util.ArrayList;

public class PhraseDeck {
    private ArrayList<Phrase> allPhrases;
    private ArrayList<Phrase> remainingPhrases;
    public PhraseDeck(ChapterParser chapter){
        allPhrases = new ArrayList<Phrase>();
        remainingPhrases = new ArrayList<Phrase>();
        for(Section section : chapter.sections){
            for(Subsection subsection : section.subsections){
                if(subsection.getState() != 0){
                    for(Phrase phrase : subsection.phrases){
                        if(phrase.enabled && phrase.audioPath.length() > 1){
                            allPhrases.add(phrase);
                        }
                    }
                }
            }
        }
        remainingPhrases.addAll(allPhrases);
    }

    public PhraseDeck(Subsection subsection){
        allPhrases = new ArrayList<Phrase>();
        remainingPhrases = new ArrayList<Phrase>();
        for(Phrase phrase : subsection.phrases){
            if(phrase.enabled && phrase.audioPath.length() > 1){
                allPhrases.add(phrase);
            }
        }
        remainingPhrases.addAll(allPhrases);
    }

    public Phrase drawPhrase(){
        // The deck must hold at least one phrase, or get(0) throws IndexOutOfBoundsException.
        if(remainingPhrases.isEmpty()){
            remainingPhrases.addAll(allPhrases);
        }
        double rand = Math.random();
        // Math.random is below 1, so the index stays in range: with 3 phrases left, 0.7 gives
        // floor(2.1) = 2.
        int phraseNum = (int)Math.floor(rand * (double)remainingPhrases.size());
        Phrase out = remainingPhrases.get(phraseNum);
        remainingPhrases.remove(phraseNum);
        return out;
    }

    public int phraseCount() {
        return allPhrases.size();
    }

}
