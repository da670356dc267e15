/*
 * Backs an expandable list whose groups are ApplicationEntity items and whose children are their
 * menu entries. The constructor copies every menu entry into menuEntities, a per-group list of new
 * MenuEntity objects, and getChild and getChildView read from that copy. Group counts, child
 * counts and group titles come straight from entity. Group rows show a title and an arrow that
 * points down when expanded and right when collapsed. Child rows show the menu name and
 * description and an icon loaded by ImageLoader.
 */
package com.dalmevio.chow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ApplicationEntity;
import com.dalmevio.chow.entity.MenuEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandableListView的适配器
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    /**********属性**********/
    private List<ApplicationEntity> entity;
    private Context mContext;
    /**
     * Starts as an empty list; getSellected returns this same list object.
     */
    public List<String> selectedId;
    /**
     * Reassigned for each group in the constructor; once the loop ends it points at the last
     * group's list.
     */
    private List<MenuEntity> menus;
    /**
     * Copied menu entries indexed by group and then child, shaped like entity's menus at
     * construction time.
     */
    private List<List<MenuEntity>> menuEntities;
    private DisplayImageOptions imageLoaderOptions;

    /**
     * One holder class serves both row kinds: group rows fill only textView and image_logo, while
     * child rows look up all five fields.
     */
    class ViewHolder {
        TextView tv_placeholder;
        ImageView image_logo, iv_select;
        TextView textView, tv_desc;
    }

    public ExpandableListAdapter(Context mContext, List<ApplicationEntity> entity) {
        this.mContext = mContext;
        this.entity = entity;
        selectedId = new ArrayList<String>();
        menuEntities = new ArrayList<>();
        for (int i = 0; i < entity.size(); i++) {
            menus = new ArrayList<>();
            for (int j = 0; j < entity.get(i).getMenu().size(); j++) {
                // Children are shown from these new objects built by setter calls, not from the
                // source menu entries.
                MenuEntity menuEntity = new MenuEntity();
                menuEntity.setName(entity.get(i).getMenu().get(j).getName());
                menuEntity.setDesc(entity.get(i).getMenu().get(j).getDesc());
                menuEntity.setAction(entity.get(i).getMenu().get(j).getAction());
                menuEntity.setId(entity.get(i).getMenu().get(j).getId());
                menuEntity.setIcon(entity.get(i).getMenu().get(j).getIcon());
                menuEntity.setChecked(entity.get(i).getMenu().get(j).isChecked());
                menus.add(menuEntity);
            }
            menuEntities.add(menus);
        }
        imageLoaderOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .showImageOnLoading(R.drawable.no).showImageForEmptyUri(R.drawable.no).showImageOnFail(R.drawable.no)
                .build();
    }

    // 获取分组个数
    @Override
    public int getGroupCount() {
        return entity.size();
    }

    // 获取每个分组中子项个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // Takes the size from the source menu list rather than from the copy in menuEntities.
        return entity.get(groupPosition).getMenu().size();
    }

    // 获取分组对象
    @Override
    public Object getGroup(int groupPosition) {

        return entity.get(groupPosition);
    }

    // 获取子项对象
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return menuEntities.get(groupPosition).get(childPosition);
    }

    // 获取分组id
    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    // 获取子项id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // 子项不用处理，所以他的id就用它本身的Position即可
        return childPosition;
    }

    // 分组和子项是否持有稳定的ID, 就是说底层数据的改变会不会影响到它们。
    @Override
    public boolean hasStableIds() {
        return false;
    }

    // 获取分组视图
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the root layout params of item_expandable are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expandable, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
            // 箭头
            holder.image_logo = (ImageView) convertView.findViewById(R.id.iv_arrowicon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (isExpanded) {
            // 大箭头
            holder.image_logo.setImageResource(R.drawable.arrow_down);
        } else {
            holder.image_logo.setImageResource(R.drawable.arrow_right);
        }
        holder.textView.setText(entity.get(groupPosition).getTitle());
        return convertView;
    }

    // 获取子项视图
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expandable_child, null);
            holder = new ViewHolder();
            holder.tv_placeholder = (TextView) convertView.findViewById(R.id.tv_placeholder);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_text_desc);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
            // In the child layout the view with this id holds the menu icon loaded below.
            holder.image_logo = (ImageView) convertView.findViewById(R.id.iv_arrowicon);
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Icon, name and description are set on every bind, so a recycled child row shows this
        // position's entry.
        ImageLoader.getInstance().displayImage(menuEntities.get(groupPosition).get(childPosition).getIcon(), holder.image_logo,
                imageLoaderOptions);
        holder.textView.setText(menuEntities.get(groupPosition).get(childPosition).getName());
        holder.tv_desc.setText(menuEntities.get(groupPosition).get(childPosition).getDesc());
        return convertView;
    }

    // 子项是否可选
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive the list's child click events.
        return true;
    }

    /**
     * Returns the live selectedId list, not a copy.
     */
    public List<String> getSellected() {
        return selectedId;
    }

}
