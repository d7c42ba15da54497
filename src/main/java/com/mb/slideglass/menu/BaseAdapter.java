package com.mb.slideglass.menu;

import android.view.View;

import java.util.List;

/**
 * HorizontalScrollMenu的适配器：菜单名称、每个菜单对应的内容View、切换菜单的回调
 */
public abstract class BaseAdapter {

    /** 菜单名称 */
    public abstract List<String> getMenuItems();

    /** 每个菜单对应的内容，个数与菜单相同 */
    public abstract List<View> getContentViews();

    /**
     * 切换到某个菜单时回调
     *
     * @param position 菜单位置
     * @param isManual 是否为点击菜单切换（否则为滑动内容或初次显示）
     */
    public abstract void onPageChanged(int position, boolean isManual);
}
