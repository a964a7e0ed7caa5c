/*
 * Shows one row per category name using the store_category_item layout. A holder cached in each
 * row's tag lets recycled rows skip the view lookup.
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

public class StoreCategoryAdapter extends BaseAdapter {

    /**
     * Categories in row order; getCount returns its size, so an empty list shows no rows.
     */
    private List<CategoryItemBean> listCategorys;

    public StoreCategoryAdapter(List<CategoryItemBean> listCategorys){
        this.listCategorys=listCategorys;
    }

    @Override
    public int getCount() {
        return listCategorys.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the category bean, so any code that needs the bean must index
        // the list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreCategoryView storeCategoryView;
        // A new row is inflated and its text view found once; a recycled row gets the same holder
        // back from its tag.
        if(convertView==null){
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.store_category_item,null);
            storeCategoryView=new StoreCategoryView();
            storeCategoryView.tvCategoryName=(TextView)convertView.findViewById(R.id.tvCategoryName);
            convertView.setTag(storeCategoryView);
        }else{
            storeCategoryView=(StoreCategoryView) convertView.getTag();
        }
        // An empty name clears the text, so a reused row does not keep another category's name.
        if(!StringUtils.isEmpty(listCategorys.get(position).getName())){
            storeCategoryView.tvCategoryName.setText(listCategorys.get(position).getName());
        }else{
            storeCategoryView.tvCategoryName.setText("");
        }
        return convertView;
    }

    class StoreCategoryView{
        TextView tvCategoryName;
    }
}
