/*
 * A chapter with its title and ordered sections; the contents tab shows the title only on the
 * first section.
 */
package cn.zallevan.edu.studylib.bean;

import java.util.List;

/**
 * 章及其小节
 */
public class ChapterBean {
    private String title;
    private List<ContentsBean> contents;

    public String getTitle() {
        return title;
    }

    public List<ContentsBean> getContents() {
        return contents;
    }
}
