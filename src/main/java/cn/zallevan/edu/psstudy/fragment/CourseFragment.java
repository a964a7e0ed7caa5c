/*
 * Loads every course category and shows their items in one grid. Tapping an item opens the course
 * list for its id. initDatas sets up the header and sends the category request with the page
 * loading view; Refresh, which the loading view's retry calls, sends it again. onSuccess wraps the
 * response body in a Message for a Handler bound to the looper of the thread that created the
 * fragment. That handler copies each category's items, in order, into listItems and sets a new
 * adapter. The header's right button opens search.
 */
package cn.zallevan.edu.psstudy.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.psstudy.activity.CourseListsActivity;
import cn.zallevan.edu.psstudy.activity.SearchActivity;
import cn.zallevan.edu.psstudy.adapter.StoreCategoryAdapter;
import cn.zallevan.edu.studylib.base.fragment.BaseFragment;
import cn.zallevan.edu.studylib.bean.CategoryItemBean;
import cn.zallevan.edu.studylib.bean.CategoryListsBean;
import cn.zallevan.edu.studylib.utils.LoadingUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 课程分类：所有分类下的条目平铺在一个网格中，点击打开对应的课程列表。
 */
public class CourseFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private GridView gvCategorys;
    private StoreCategoryAdapter categoryAdapter;
    private CategoryListsBean categoryListsBean;
    private List<CategoryItemBean> listItems;

    @Override
    public void setContentView() {
        layout = R.layout.fragment_course;
    }

    @Override
    public void initViews() {
        gvCategorys = (GridView) view.findViewById(R.id.gvCategorys);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.course));
        setRightVisible(View.VISIBLE);
        setRightRes(R.drawable.ico_search);
        // listItems must exist before the response comes in, because the handler clears and fills
        // it and the click handler reads it.
        listItems = new ArrayList<>();
        getCategorys();
    }

    private void getCategorys() {
        // PAGELOAD makes BaseFragment show the loading view now and hide it when the request
        // succeeds.
        sendParams(apiAskService.categoryLists(), LoadingUtils.PAGELOAD);
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        gvCategorys.setOnItemClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onClickRight() {
        Jump(SearchActivity.class);
    }

    @Override
    public void Refresh() {
        getCategorys();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent = new Intent(getActivity(), CourseListsActivity.class);
        // position matches listItems because the adapter wraps that same list. The item id travels
        // under the "categoryId" extra.
        intent.putExtra("categoryId", listItems.get(position).getId());
        Jump(intent);
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        // super hides the page loading view for PAGELOAD before the body is handled.
        super.onSuccess(response, requestCode);
        msg = new Message();
        if (response.body() instanceof CategoryListsBean) {
            // Any other body type leaves what at 0, and the handler ignores it.
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    /**
     * The field is replaced for each response; the handler's own parameter of the same name hides
     * it.
     */
    private Message msg;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                categoryListsBean = (CategoryListsBean) msg.obj;
                // A nonzero state code or null data leaves the grid as it was.
                if (categoryListsBean != null && categoryListsBean.getStateCode() == 0 && categoryListsBean.getData() != null) {
                    // 按分类顺序平铺所有条目
                    listItems.clear();
                    for (int i = 0; i < categoryListsBean.getData().size(); i++) {
                        // A category with null items adds nothing. For example, categories [x, y],
                        // null and [z] give the grid x, y, z.
                        if (categoryListsBean.getData().get(i).getItems() != null) {
                            listItems.addAll(categoryListsBean.getData().get(i).getItems());
                        }
                    }
                    categoryAdapter = new StoreCategoryAdapter(listItems);
                    gvCategorys.setAdapter(categoryAdapter);
                }
            }
        }
    };
}
