/*
 * Plain holder for one section header's place in the scrolling list: title, top offset, measured
 * height and section index.
 */
package com.bellazo.presenter;

public class SectionAnchor {
    public int top;
    public int height;
    public int sectionIndex;
    public String title;

    public SectionAnchor(String title, int top, int height, int sectionIndex) {
        this.top = top;
        this.height = height;
        this.title = title;
        this.sectionIndex = sectionIndex;
    }
}
