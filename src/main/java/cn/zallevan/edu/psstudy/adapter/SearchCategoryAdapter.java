/*
 * Shows one text row per category name, inflated from search_category_item. Recycled rows reuse a
 * view holder that is kept as each row's tag.
 */
package cn.zallevan.edu.psstudy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.studylib.bean.CategoryItemBean;

import com.zenmelin.base.util.StringUtils;

import java.util.List;

public class SearchCategoryAdapter extends BaseAdapter {

    /**
     * Categories shown one per row; the adapter reads whatever this list holds when rows are
     * drawn.
     */
    private List<CategoryItemBean> listcates;

    public  SearchCategoryAdapter(List<CategoryItemBean> listcates){
        this.listcates=listcates;
    }

    @Override
    public int getCount() {
        return listcates.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the category bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Category_item category_item;
        // A new row is inflated and its text view looked up; a recycled row brings its holder back
        // through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.search_category_item, null);
            category_item = new Category_item();
            category_item.tvCategory = (TextView) convertView.findViewById(R.id.tvCategory);
            convertView.setTag(category_item);
        } else {
            category_item = (Category_item) convertView.getTag();
        }
        // An empty name clears the text, so a reused row does not keep another category's name.
        if (!StringUtils.isEmpty(listcates.get(position).getName())) {
            category_item.tvCategory.setText(listcates.get(position).getName());
        } else {
            category_item.tvCategory.setText("");
        }
        return convertView;
    }

    /**
     * Holder for the row's text view, stored as the row's tag.
     */
    class Category_item{
        TextView tvCategory;
    }
}
