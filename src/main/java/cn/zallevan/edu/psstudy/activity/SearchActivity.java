/*
 * Shows course categories as a grid and offers a keyword search; both lead to the course list
 * screen, one with a search extra and one with a categoryId extra. initDatas requests the category
 * groups, onSuccess passes the reply to the handler, and the handler flattens every group's items
 * into listItems before building the grid adapter from it. Item clicks index into the same
 * listItems, so grid positions and the list must stay in step.
 */
package cn.zallevan.edu.psstudy.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.psstudy.adapter.SearchCategoryAdapter;
import cn.zallevan.edu.studylib.base.activity.BaseActivity;
import cn.zallevan.edu.studylib.bean.CategoryItemBean;
import cn.zallevan.edu.studylib.bean.CategoryListsBean;
import cn.zallevan.edu.studylib.utils.LoadingUtils;
import cn.zallevan.edu.studylib.view.ClearEditText;

import com.zenmelin.base.util.StringUtils;
import com.zenmelin.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ClearEditText etClearSearch;
    private GridView gvCategorys;
    private Message msg;
    private CategoryListsBean categoryListsBean;
    private SearchCategoryAdapter searchCategoryAdapter;
    private List<CategoryItemBean> listItems;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initViews() {
        etClearSearch = (ClearEditText) findViewById(R.id.etClearSearch);
        gvCategorys = (GridView) findViewById(R.id.gvCategorys);
    }

    @Override
    public void initDatas() {
        // Created before the request, so the handler and item clicks always have a list to work
        // with.
        listItems = new ArrayList<>();
        sendParams(apiAskService.categoryLists(), LoadingUtils.SUBMITLOAD);
    }

    @Override
    public void setListener() {
        gvCategorys.setOnItemClickListener(this);
        etClearSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etClearSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        etClearSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME search action, or on an Enter key press (not its release) when a
                // key event is supplied. The event may be null for IME actions.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode()== KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if(!StringUtils.isEmpty(etClearSearch.getText().toString())){
                        intent = new Intent(SearchActivity.this, CourseListsActivity.class);
                        intent.putExtra("search", etClearSearch.getText().toString());
                        Jump(intent);
                    }else{
                        ToastUtils.show(SearchActivity.this, "搜索关键字不能为空！");
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }


    @Override
    public void onSuccess(Response response, int what) {
        super.onSuccess(response, what);
        msg = new Message();
        // Any other body keeps what at 0 and is ignored by the handler.
        if (response.body() instanceof CategoryListsBean) {
            msg.what = 1;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    categoryListsBean = (CategoryListsBean) msg.obj;
                    if (categoryListsBean != null) {
                        // Clearing first keeps a repeated reply from duplicating entries. Example:
                        // groups of 3 and 4 items give a grid of 7, positions 0 to 2 from the
                        // first group and 3 to 6 from the second.
                        listItems.clear();
                        if (categoryListsBean.getData() != null) {
                            for (int i = 0; i < categoryListsBean.getData().size(); i++) {
                                listItems.addAll(categoryListsBean.getData().get(i).getItems());
                            }
                            searchCategoryAdapter = new SearchCategoryAdapter(listItems);
                            gvCategorys.setAdapter(searchCategoryAdapter);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setDatas() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position maps to the same index in listItems, the list the adapter was built
        // from.
        intent = new Intent(this, CourseListsActivity.class);
        intent.putExtra("categoryId", listItems.get(position).getId());
        Jump(intent);
    }
}
