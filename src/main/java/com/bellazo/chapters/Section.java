/*
 * Groups a titled list of subsections so that they can be switched together.
 */
package com.bellazo.chapters;

import java.util.List;

public class Section {
    public String title;
    public List<Subsection> subsections;
    private long wordCount;
    private long unitCount;

    Section(List<Subsection> subsections, String title){
        this.title = title;
        this.subsections = subsections;
        this.wordCount = 0;
        this.unitCount = 0;
        for (Subsection subsection : subsections) {
            this.wordCount += subsection.phrases.size();
            this.unitCount++;
        }
    }

    /**
     * If any subsection is partly or fully on, all are set to 0; only when all are already 0 are
     * they set to 2. Repeated calls therefore alternate between all off and all on, provided some
     * subsection has phrases.
     */
    public void updateUnitStates(){
        short state = 2;
        for(Subsection subsection : subsections){
            if(subsection.getState() > 0){
                state = 0;
                break;
            }
        }
        for(Subsection subsection : subsections){
            subsection.setState(state);
        }

    }
}
