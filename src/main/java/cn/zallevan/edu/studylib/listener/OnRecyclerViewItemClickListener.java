/*
 * Callback for a list item click with its adapter position.
 */
package cn.zallevan.edu.studylib.listener;

import android.view.View;

/**
 * RecyclerView 列表项点击事件接口
 */
public interface OnRecyclerViewItemClickListener {
    void OnItemClick(View view, int position);
}
