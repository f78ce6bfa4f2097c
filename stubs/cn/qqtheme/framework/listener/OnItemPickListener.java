package cn.qqtheme.framework.listener;

/**
 * Stand-in for the wheel picker library's listener of a confirmed option: its index and value.
 */
public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
