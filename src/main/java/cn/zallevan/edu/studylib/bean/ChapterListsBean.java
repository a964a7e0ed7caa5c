/*
 * Response for one page of materials; DiscussFragment appends data or replaces the list with it.
 */
package cn.zallevan.edu.studylib.bean;

import java.util.List;

/**
 * 资料列表接口返回
 */
public class ChapterListsBean extends CommonBean {
    private List<ChapterDisBean> data;

    public List<ChapterDisBean> getData() {
        return data;
    }
}
